<?xml version="1.0" encoding="UTF-8"?>
<!-- One layer of REDEFINES a pass: the outermost item marked redefined="true" and the following
     siblings that redefine it become the options of a <choice> in its place. Items inside the
     redefined item keep their marks for the next pass. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="item[@redefined='true'][not(ancestor::item[@redefined='true'])]">
    <choice name="{@name}">
      <xsl:copy>
        <xsl:apply-templates select="@*[name() != 'redefined']|node()"/>
      </xsl:copy>
      <xsl:apply-templates select="following-sibling::item[@redefines = current()/@name]" mode="option"/>
    </choice>
  </xsl:template>

  <!-- the redefining items move into the choice -->
  <xsl:template match="item[@redefines = preceding-sibling::item[@redefined='true']/@name][not(ancestor::item[@redefined='true'])]"/>

  <xsl:template match="item" mode="option">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
