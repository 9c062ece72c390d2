/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.analysis;

import net.sf.cb2xml.sablecc.node.*;

/** Walks the tree depth first, calling inX before a node's children and outX after them. */
public class DepthFirstAdapter implements Analysis {

    public void defaultIn(Node node) {
    }

    public void defaultOut(Node node) {
    }

    @Override
    public void caseToken(Token node) {
    }

    public void inStart(Start node) {
        defaultIn(node);
    }

    public void outStart(Start node) {
        defaultOut(node);
    }

    /**
     * In this stub the walk runs over the item list alone and no case method applies a node's
     * token children, so tokens are never visited. SableCC's generated adapter instead visits the
     * root production and then the EOF token, and its case methods apply each token child too.
     */
    @Override
    public void caseStart(Start node) {
        inStart(node);
        for (AItem item : node.getItems()) {
            item.apply(this);
        }
        outStart(node);
    }

    public void inAItem(AItem node) {
        defaultIn(node);
    }

    public void outAItem(AItem node) {
        defaultOut(node);
    }

    @Override
    public void caseAItem(AItem node) {
        inAItem(node);
        if (node.getClauseSequence() != null) {
            node.getClauseSequence().apply(this);
        }
        outAItem(node);
    }

    public void inAStandaloneItem(AStandaloneItem node) {
        defaultIn(node);
    }

    public void outAStandaloneItem(AStandaloneItem node) {
        defaultOut(node);
    }

    @Override
    public void caseAStandaloneItem(AStandaloneItem node) {
        inAStandaloneItem(node);
        if (node.getClauseSequence() != null) {
            node.getClauseSequence().apply(this);
        }
        outAStandaloneItem(node);
    }

    public void inASingleClauseSequence(ASingleClauseSequence node) {
        defaultIn(node);
    }

    public void outASingleClauseSequence(ASingleClauseSequence node) {
        defaultOut(node);
    }

    @Override
    public void caseASingleClauseSequence(ASingleClauseSequence node) {
        inASingleClauseSequence(node);
        node.getClause().apply(this);
        outASingleClauseSequence(node);
    }

    public void inASequenceClauseSequence(ASequenceClauseSequence node) {
        defaultIn(node);
    }

    public void outASequenceClauseSequence(ASequenceClauseSequence node) {
        defaultOut(node);
    }

    @Override
    public void caseASequenceClauseSequence(ASequenceClauseSequence node) {
        inASequenceClauseSequence(node);
        node.getClause().apply(this);
        if (node.getClauseSequence() != null) {
            node.getClauseSequence().apply(this);
        }
        outASequenceClauseSequence(node);
    }

    public void inAPictureClauseClause(APictureClauseClause node) {
        defaultIn(node);
    }

    public void outAPictureClauseClause(APictureClauseClause node) {
        defaultOut(node);
    }

    @Override
    public void caseAPictureClauseClause(APictureClauseClause node) {
        inAPictureClauseClause(node);
        node.getPictureClause().apply(this);
        outAPictureClauseClause(node);
    }

    public void inAPictureClause(APictureClause node) {
        defaultIn(node);
    }

    public void outAPictureClause(APictureClause node) {
        defaultOut(node);
    }

    /**
     * The generated adapter would apply the picture token between these two calls; this stub skips
     * it, so a subclass must read the token itself, as CopyBookAnalyzer does in inAPictureClause.
     */
    @Override
    public void caseAPictureClause(APictureClause node) {
        inAPictureClause(node);
        outAPictureClause(node);
    }

    public void inAUsageClauseClause(AUsageClauseClause node) {
        defaultIn(node);
    }

    public void outAUsageClauseClause(AUsageClauseClause node) {
        defaultOut(node);
    }

    @Override
    public void caseAUsageClauseClause(AUsageClauseClause node) {
        inAUsageClauseClause(node);
        outAUsageClauseClause(node);
    }

    public void inASignClauseClause(ASignClauseClause node) {
        defaultIn(node);
    }

    public void outASignClauseClause(ASignClauseClause node) {
        defaultOut(node);
    }

    @Override
    public void caseASignClauseClause(ASignClauseClause node) {
        inASignClauseClause(node);
        outASignClauseClause(node);
    }

    public void inAOccursClauseClause(AOccursClauseClause node) {
        defaultIn(node);
    }

    public void outAOccursClauseClause(AOccursClauseClause node) {
        defaultOut(node);
    }

    @Override
    public void caseAOccursClauseClause(AOccursClauseClause node) {
        inAOccursClauseClause(node);
        outAOccursClauseClause(node);
    }

    public void inARedefinesClauseClause(ARedefinesClauseClause node) {
        defaultIn(node);
    }

    public void outARedefinesClauseClause(ARedefinesClauseClause node) {
        defaultOut(node);
    }

    @Override
    public void caseARedefinesClauseClause(ARedefinesClauseClause node) {
        inARedefinesClauseClause(node);
        outARedefinesClauseClause(node);
    }

    public void inAValueClause(AValueClause node) {
        defaultIn(node);
    }

    public void outAValueClause(AValueClause node) {
        defaultOut(node);
    }

    @Override
    public void caseAValueClause(AValueClause node) {
        inAValueClause(node);
        node.getLiteral().apply(this);
        outAValueClause(node);
    }

    public void inAAlphanumericLiteralLiteral(AAlphanumericLiteralLiteral node) {
        defaultIn(node);
    }

    public void outAAlphanumericLiteralLiteral(AAlphanumericLiteralLiteral node) {
        defaultOut(node);
    }

    @Override
    public void caseAAlphanumericLiteralLiteral(AAlphanumericLiteralLiteral node) {
        inAAlphanumericLiteralLiteral(node);
        outAAlphanumericLiteralLiteral(node);
    }

    public void inANumberLiteral(ANumberLiteral node) {
        defaultIn(node);
    }

    public void outANumberLiteral(ANumberLiteral node) {
        defaultOut(node);
    }

    @Override
    public void caseANumberLiteral(ANumberLiteral node) {
        inANumberLiteral(node);
        outANumberLiteral(node);
    }

    public void inANumericLiteralLiteral(ANumericLiteralLiteral node) {
        defaultIn(node);
    }

    public void outANumericLiteralLiteral(ANumericLiteralLiteral node) {
        defaultOut(node);
    }

    @Override
    public void caseANumericLiteralLiteral(ANumericLiteralLiteral node) {
        inANumericLiteralLiteral(node);
        outANumericLiteralLiteral(node);
    }

    public void inAOtherLiteral(AOtherLiteral node) {
        defaultIn(node);
    }

    public void outAOtherLiteral(AOtherLiteral node) {
        defaultOut(node);
    }

    @Override
    public void caseAOtherLiteral(AOtherLiteral node) {
        inAOtherLiteral(node);
        outAOtherLiteral(node);
    }
}
