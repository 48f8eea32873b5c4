/*
 * Writes each line of the context's response log to a file named from cotiIn, the NIT and the
 * cut-off date. It does nothing when the NIT or the cut-off date is missing.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.ConfiguracionInicial;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import org.privemex.util.Util;

/**
 * Escribe el log de respuestas de la ejecucion (una linea por error) en
 * &lt;ruta&gt;/JalriTor/log/respuestas/&lt;cotiin&gt;_&lt;nit&gt;_&lt;AAAAMMDD&gt;.log,
 * el archivo que la ventana muestra despues de validar o asignar.
 */
public class ComponenteFinalizerUser implements Componente {

	public ComponenteFinalizerUser() {
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		if (contexto.getNit() == null || contexto.getFecCort() == null) {
			return 0;
		}
		// Both codes are left-padded with zeros, e.g. cotiIn 5 and NIT 12345 give "05_000012345_"
		// followed by the date as yyyyMMdd.
		File archivo = new File(ConfiguracionInicial.getRuta() + "/JalriTor/log/respuestas/"
				+ Util.rellenoToLeft("" + contexto.getCotiIn(), '0', 2) + "_" + Util.rellenoToLeft(contexto.getNit(), '0', 9) + "_"
				+ new SimpleDateFormat("yyyyMMdd").format(contexto.getFecCort()) + ".log");
		// Creates any missing directories so the writer can open the file.
		archivo.getParentFile().mkdirs();
		// FileWriter without append truncates an earlier log of the same name. An empty log leaves
		// an empty file.
		PrintWriter out = new PrintWriter(new FileWriter(archivo));
		for (String linea : contexto.getLog()) {
			out.println(linea);
		}
		out.close();
		return 0;
	}

	public String getDescripcionComponente() {
		return "Escribe el log de respuestas";
	}

	public String getNombreComponente() {
		return "FinalizerUser";
	}
}
