/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.analysis;

import net.sf.cb2xml.sablecc.node.*;

/** A visitor of the syntax tree: Node.apply calls the case method of the node's class. */
public interface Analysis {

    void caseStart(Start node);

    void caseAItem(AItem node);

    void caseAStandaloneItem(AStandaloneItem node);

    void caseASingleClauseSequence(ASingleClauseSequence node);

    void caseASequenceClauseSequence(ASequenceClauseSequence node);

    void caseAPictureClauseClause(APictureClauseClause node);

    void caseAPictureClause(APictureClause node);

    void caseAUsageClauseClause(AUsageClauseClause node);

    void caseASignClauseClause(ASignClauseClause node);

    void caseAOccursClauseClause(AOccursClauseClause node);

    void caseARedefinesClauseClause(ARedefinesClauseClause node);

    void caseAValueClause(AValueClause node);

    void caseAAlphanumericLiteralLiteral(AAlphanumericLiteralLiteral node);

    void caseANumberLiteral(ANumberLiteral node);

    void caseANumericLiteralLiteral(ANumericLiteralLiteral node);

    void caseAOtherLiteral(AOtherLiteral node);

    void caseToken(Token node);
}
