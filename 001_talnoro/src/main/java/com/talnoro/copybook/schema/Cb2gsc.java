package com.talnoro.copybook.schema;

import com.talnoro.utils.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.cb2xml.CopyBookAnalyzer;
import net.sf.cb2xml.DebugLexer;
import net.sf.cb2xml.sablecc.lexer.Lexer;
import net.sf.cb2xml.sablecc.node.Start;
import net.sf.cb2xml.sablecc.parser.Parser;
import net.sf.cb2xml.sablecc.parser.ParserException;
import net.sf.cb2xml.util.XmlUtils;

import org.w3c.dom.Document;

/**
 * Converts copybook source to XML with cb2xml and then to a gsc schema file with XSLT stylesheets.
 * Static methods only.
 */
public class Cb2gsc {

    /**
     * Converts a copybook document into an XML document.
     * <P>
     * cb2xml has some difficulty with the consecutive - characters sometimes used
     * in commenting out lines in a copybook, these will be replaced by a single _ character.
     * <p>
     *
     * @param document copybook document
     * @param name name of the copybook document
     * @param debugMode set to true to output the contents of the lexer buffer if a ParseException occurs.
     * @return converted document
     * @throws java.lang.Exception
     */
    public static Document convert( String document, String name, boolean debugMode )
        throws Exception
    {
        // Hyphen pairs are replaced left to right: "----" becomes "__" and "---" becomes "_-".
        document = document.replace( "--", "_" ); //$NON-NLS-1$ //$NON-NLS-2$
        Document d = null;
        Lexer lexer = null;
        try {
            StringReader sr = new StringReader( document );
            PushbackReader pbr = new PushbackReader( sr, 1000 );
            if ( debugMode ) {
                System.err.println( "*** debug mode ***" ); //$NON-NLS-1$
                lexer = new DebugLexer( pbr );
            } else {
                lexer = new Lexer( pbr );
            }
            Parser parser = new Parser( lexer );
            Start ast = parser.parse();
            CopyBookAnalyzer copyBookAnalyzer = new CopyBookAnalyzer( name, parser );
            ast.apply( copyBookAnalyzer );
            d = copyBookAnalyzer.getDocument();
        } catch ( ParserException pe ) {
            System.err.println( "*** fatal copybook parse error ***" ); //$NON-NLS-1$
            System.err.println( pe.getMessage() );
            if ( debugMode ) {
                System.err.println( "=== buffer dump start ===" ); //$NON-NLS-1$
                // This cast holds only because debugMode chose DebugLexer above.
                System.err.println( ( (DebugLexer)lexer ).getBuffer() );
                System.err.println( "=== buffer dump end ===" ); //$NON-NLS-1$
            }
            // Rethrown after logging. Other exception types propagate without this output.
            throw pe;
        }
        return d;
    }

    /**
     * Converts the content of a cpy file and store the result in a gsc file.
     *
     * @param xmlbook copybook content already in memory
     * @param namespace namespace
     * @param copybookName name of the copybook
     * @param gscFile gsc file where to put resulting xml data
     * @param inDebug if true, method will write messages for debugging purposes
     * @param resourceRefClass the calling class when converting from cpy to gsc the getResourceURL is based on the calling class so it should be passed prior method can be invoked
     * @throws java.lang.Exception can be thrown by cb2gsc, xslt transform or file input/output (indicating conversion problems)
     */
    public static void createGscFile(String xmlbook, String namespace, String copybookName, File gscFile, boolean inDebug, Class<?> resourceRefClass) throws Exception {
        Document document = Cb2gsc.convert(xmlbook, copybookName, inDebug);
        // Example of the padding below: "<!--x-->" becomes "<!-- x -->".
        String xmlOut = XmlUtils.domToString(document).toString();
        // pad the xml comment delimiters with spaces
        xmlOut = xmlOut.replace("<!--", "<!-- ").replace("-->", " -->"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        URL sRedefinesUrl = GeneralUtils.getResourceURL("xslt/CB_Redefines.xsl", resourceRefClass); //$NON-NLS-1$
        URL sSchemaUrl    = GeneralUtils.getResourceURL("xslt/CB_Schema.xsl", resourceRefClass); //$NON-NLS-1$
        Reader sRedefines;
        // The schema stylesheet is used once, for the final transform. The redefines stylesheet is
        // reopened on each pass, and closed after it, because a transform consumes its Reader.
        Reader sSchema = new InputStreamReader(sSchemaUrl.openStream());
        Reader sIn = new StringReader(xmlOut);
        Writer sOut = new StringWriter();

        String[][] xslParam = null;
        int nbSpaces = 3;

        // apply the redefines transformation repeatedly, as a same element
        // may be redefined several times
        int maxRedefines = 5;
        // The loop stops after 5 passes even if redefined="true" remains, and the last pass's
        // output is then used as is. xslParam is still null here, so the redefines passes get no
        // parameters.
        for (int i1=0; i1<maxRedefines; i1++)
        {
            sRedefines = new InputStreamReader(sRedefinesUrl.openStream());
            sOut = new StringWriter();
            XslTransform.transformXml(new StreamSource(sIn),new StreamSource(sRedefines),xslParam, new StreamResult(sOut),nbSpaces);
            sRedefines.close();
            xmlOut = sOut.toString();

            // check if all redefined elements got found.
            // If not, apply one more round of transformation
            if (xmlOut.indexOf("redefined=\"true\"") < 0) //$NON-NLS-1$
                break; // nope, all elements found...
            sIn = new StringReader(xmlOut);
        }
        // here, we get the xml file as a string. We wrap it in a Reader to be used
        // as an input, for an output we need a String wrapped into a Writer (which
        // has for only purpose to write its data into a string
        Reader sIn2 = new StringReader(sOut.toString());

        // createNewFile does nothing if the file exists. FileWriter then truncates it, so an
        // existing gsc file is overwritten.
        gscFile.createNewFile();
        Writer sOut2 = new FileWriter(gscFile);

        // Setup the xsl translation parameters for schema generation

        // find about the memory space we need for the parameter array
        int nbParam = 0;
        // Slot layout: with both values, namespaceCB is at 0 and schemaName at 1. With only
        // copybookName, schemaName is at 0. With neither, xslParam stays null.
        if (namespace!=null) nbParam++;
        if (copybookName !=null) nbParam++;
        // if we have some parameters, we declare the table
        // (in java, two-dimensional arrays are actually arrays of arrays,
        // so xslParam is an array of 2-element arrays)
        if (nbParam>0)
            xslParam = new String[nbParam][2];
        // now, set the corresponding properties in the table
        if (namespace != null )
        {
            xslParam[0][0] = "namespaceCB"; //$NON-NLS-1$
            xslParam[0][1] = namespace;
        }
        if (copybookName != null )
        {
            xslParam[nbParam-1][0] = "schemaName"; //$NON-NLS-1$
            xslParam[nbParam-1][1] = copybookName;
        }

        // generate the schema into the gsc file
        try {
            XslTransform.transformXml(new StreamSource(sIn2),new StreamSource(sSchema),xslParam, new StreamResult(sOut2),nbSpaces);
        } finally {
            sSchema.close();
            sOut2.close();
        }
    }

    /**
     * Static utility class; not instantiable.
     */
    private Cb2gsc() {}
}
