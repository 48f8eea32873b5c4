<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- Vista previa de impresion (NewJFrame.vistaPreviaFormatos). Entrada:
     <root nomInf nomPer fecCort nomEntidad codEntidad aliasNomInf prefijo>
       <datos><bloque codunca><row codfila><column codcolumna value/></row></bloque></datos>
       <formato codfor nombre><columnas><columna codcolumna nombre vis/></columnas>
         <bloques><bloque codunca nombre><filas><fila codfila nombre/></filas></bloque></bloques></formato>
     </root>
     Tambien muestra un informe guardado (<java><reg tip_reg=".." .../></java>). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1"/>

  <xsl:template match="/root">
    <html><body>
      <h2><xsl:value-of select="@aliasNomInf"/>: <xsl:value-of select="@nomInf"/></h2>
      <p>Entidad: <xsl:value-of select="@codEntidad"/> - <xsl:value-of select="@nomEntidad"/><br/>
         Periodicidad: <xsl:value-of select="@nomPer"/><br/>
         Fecha de corte: <xsl:value-of select="@fecCort"/></p>
      <h3>Formulario <xsl:value-of select="formato/@codfor"/> - <xsl:value-of select="formato/@nombre"/></h3>
      <xsl:variable name="cols" select="formato/columnas/columna[@vis='S']"/>
      <xsl:variable name="datos" select="datos"/>
      <xsl:for-each select="formato/bloques/bloque">
        <xsl:variable name="def" select="."/>
        <h4>[<xsl:value-of select="@codunca"/>] <xsl:value-of select="@nombre"/></h4>
        <table border="1" cellspacing="0" cellpadding="2">
          <tr><th>Fila</th>
            <xsl:for-each select="$cols"><th><xsl:value-of select="@codcolumna"/>&#160;<xsl:value-of select="@nombre"/></th></xsl:for-each>
          </tr>
          <xsl:for-each select="$datos/bloque[@codunca=$def/@codunca]/row">
            <xsl:variable name="r" select="."/>
            <tr>
              <td><xsl:value-of select="@codfila"/>&#160;<xsl:value-of select="$def/filas/fila[@codfila=$r/@codfila]/@nombre"/></td>
              <xsl:for-each select="$cols">
                <td><xsl:value-of select="$r/column[@codcolumna=current()/@codcolumna]/@value"/>&#160;</td>
              </xsl:for-each>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:for-each>
    </body></html>
  </xsl:template>

  <xsl:template match="/java">
    <xsl:variable name="cab" select="*[@tip_reg='1']"/>
    <html><body>
      <h2>Informe <xsl:value-of select="$cab/@tip_informe"/></h2>
      <p>Entidad: <xsl:value-of select="$cab/@cod_entidad"/><br/>
         Periodicidad: <xsl:value-of select="$cab/@periodicidad"/><br/>
         Fecha de corte: <xsl:value-of select="$cab/@l_fec_reporta"/></p>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>Formulario</th><th>Bloque</th><th>Fila</th><th>Columna</th><th>Valor</th></tr>
        <xsl:for-each select="*[@tip_reg='4']">
          <tr><td><xsl:value-of select="@num_formato"/></td><td><xsl:value-of select="@num_ucaptura"/></td>
            <td><xsl:value-of select="@num_renglon"/></td><td><xsl:value-of select="@num_columna"/></td>
            <td><xsl:value-of select="@texto_rep"/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
