/*
 * Solves the VALIDAFKEXT formula function. It takes the list name from the second value and the
 * code from the first. It opens user_files/listas/<codlist>.xml as a resource and returns Boolean
 * TRUE when the code search finds at least one match in that list.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * VALIDAFKEXT(valor, codlist): VERDADERO si el codigo existe en user_files/listas/&lt;codlist&gt;.xml.
 */
public class ValidaFKeyManager extends SolucionadorBase {

	public ValidaFKeyManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 2);
		String codlist = texto(valores, 1);
		// The list is looked up as a resource through ResourceLoader. A null stream means there is
		// no such list, and that is reported as a parser error rather than as FALSE.
		java.io.InputStream ie = com.bellavel.user.util.ResourceLoader.getResourceAsStream("/user_files/listas/" + codlist + ".xml");
		if (ie == null) {
			throw new STORMParserException("VALIDAFKEXT: no existe la lista " + codlist);
		}
		try {
			// Any match counts: a result list of size one or more gives TRUE, and an empty one
			// gives FALSE.
			boolean existe = com.bellavel.user.ui.BuscarCoincidenciasEnXMLListadoCodigo.buscarCodigo(ie, texto(valores, 0)).size() > 0;
			ie.close();
			return Boolean.valueOf(existe);
		} catch (java.io.IOException e) {
			// Read errors become a STORMParserException that keeps the original exception as its
			// cause.
			throw new STORMParserException("VALIDAFKEXT: " + e.getMessage(), e);
		}
	}
}
