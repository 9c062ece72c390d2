<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes the schema of the copybook XML (REDEFINES already resolved into choices): items with
     children become groups, the others fields whose type is their usage ("display" when none);
     each carries its OCCURS as min/max occurs and its meta type, entries "LABEL:data^". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="namespaceCB"/>
  <xsl:param name="schemaName"/>

  <xsl:key name="item" match="item" use="@name"/>
  <xsl:key name="depended" match="item" use="@depending-on"/>

  <xsl:template match="/copybook">
    <schema name="{$schemaName}" namespace="{$namespaceCB}">
      <xsl:apply-templates select="item|choice"/>
    </schema>
  </xsl:template>

  <xsl:template match="choice">
    <choice name="{@name}">
      <xsl:apply-templates select="item"/>
    </choice>
  </xsl:template>

  <xsl:template match="item[item|choice]">
    <group name="{@name}">
      <xsl:call-template name="common"/>
      <xsl:apply-templates select="item|choice"/>
    </group>
  </xsl:template>

  <xsl:template match="item">
    <field name="{@name}" type="display">
      <xsl:if test="@usage">
        <xsl:attribute name="type"><xsl:value-of select="@usage"/></xsl:attribute>
      </xsl:if>
      <xsl:call-template name="common"/>
    </field>
  </xsl:template>

  <xsl:template name="common">
    <xsl:if test="@occurs">
      <xsl:attribute name="maxOccurs"><xsl:value-of select="@occurs"/></xsl:attribute>
      <xsl:attribute name="minOccurs">
        <xsl:choose>
          <xsl:when test="@occurs-min"><xsl:value-of select="@occurs-min"/></xsl:when>
          <xsl:when test="@depending-on">0</xsl:when>
          <xsl:otherwise><xsl:value-of select="@occurs"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
    </xsl:if>
    <xsl:attribute name="metaType">
      <xsl:if test="@picture"><xsl:value-of select="concat('PIC:', @picture, '^')"/></xsl:if>
      <xsl:value-of select="concat('STL:', @storage-length, '^DSL:', @display-length, '^')"/>
      <xsl:if test="key('depended', @name)"><xsl:value-of select="concat('FPS:', @position, '^')"/></xsl:if>
      <xsl:if test="@signed"><xsl:value-of select="concat('SGN:', @signed, '^')"/></xsl:if>
      <xsl:if test="@sign-position"><xsl:value-of select="concat('SGP:', @sign-position, '^')"/></xsl:if>
      <xsl:if test="@depending-on"><xsl:value-of select="concat('DPS:', key('item', @depending-on)/@position, '^')"/></xsl:if>
      <xsl:if test="@redefines"><xsl:value-of select="concat('RDF:', @redefines, '^')"/></xsl:if>
      <xsl:if test="not(ancestor::item) and $schemaName != ''"><xsl:value-of select="concat('SCH:', $schemaName, '^')"/></xsl:if>
    </xsl:attribute>
  </xsl:template>
</xsl:stylesheet>
