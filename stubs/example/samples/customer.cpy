      * Sample record: every usage type, REDEFINES, OCCURS DEPENDING ON.
       01  CUSTOMER-REC.
           05  CUST-ID          PIC 9(6).
           05  CUST-NAME        PIC X(10).
           05  BALANCE          PIC S9(5)V99 COMP-3.
           05  CREDIT-LIMIT     PIC S9(7)V99.
           05  ADJUSTMENT       PIC S9(3) SIGN LEADING SEPARATE.
           05  VISITS           PIC 9(4) COMP.
           05  POINTS           PIC S9(9) BINARY.
           05  BONUS            PIC 9(4) COMP-4.
           05  RATE             COMP-1.
           05  SCORE            COMP-2.
           05  TAX              PIC 9(3)V9 PACKED-DECIMAL.
           05  NICKNAME         PIC N(4).
           05  CONTACT          PIC X(8).
           05  PHONE REDEFINES CONTACT.
               10  AREA-CODE    PIC 9(3).
               10  LOCAL-NO     PIC 9(5).
           05  ORDER-COUNT      PIC 9(2).
           05  ORDERS OCCURS 0 TO 3 TIMES DEPENDING ON ORDER-COUNT.
               10  ORDER-NO     PIC 9(4).
               10  ORDER-AMT    PIC 9(3)V99 COMP-3.
