<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1"/>
  <xsl:param name="fecCort"/>
  <xsl:param name="nomSoc"/>
  <xsl:template match="/java">
    <html>
      <body>
        <h3><xsl:value-of select="$nomSoc"/> - <xsl:value-of select="$fecCort"/></h3>
        <table border="1">
          <tr><th>Renglón</th><th>Columna</th><th>Valor</th></tr>
          <xsl:for-each select="reg[@tip_reg='4']">
            <tr><td><xsl:value-of select="@num_renglon"/></td><td><xsl:value-of select="@num_columna"/></td><td><xsl:value-of select="@texto_rep"/></td></tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
