<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="fecCort"/>
  <xsl:param name="nomSoc"/>
  <xsl:template match="/java">
    <valores fecCort="{$fecCort}" nomSoc="{$nomSoc}">
      <xsl:for-each select="reg[@tip_reg='4']">
        <valor renglon="{@num_renglon}" columna="{@num_columna}"><xsl:value-of select="@texto_rep"/></valor>
      </xsl:for-each>
    </valores>
  </xsl:template>
</xsl:stylesheet>
