/*
 * Builds an XML report from the captured cell matrices of a list of forms, writes a user summary,
 * packages the report, and can also read such a report back. generaArchivoXML writes a header
 * record, then for each form with data a type-2 record followed by its type-4 cell records, and
 * finally a type-9 closing record; it then patches the header's record count and moves the
 * temporary file into place. comprimir then writes info.txt from generaResumen, writes checksum
 * files and the compressed .str file, and deletes the intermediate files. For loading, cargaXML
 * recovers the report type, cut-off date and periodicity, and escribirDatos passes either the
 * registros or the file to TemplateParser. The consecutivo counter and the ftosEnviados map carry
 * state from one step to the next.
 */
package com.bellavel.user.util;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.util.VersionUtilities;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.codec.digest.DigestUtils;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.privemex.util.Util;

import valneRen.TemplateParser;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

import selvovia.str_stormzip;

public class ManejarArchivos {
	/**
	 * List of FormularioModel objects, walked in order both when writing the XML and when listing
	 * the forms that were left out.
	 */
	private ArrayList formatos;

	private DatosDiligenciamiento datosDilig;

	/**
	 * Running sequence number shared by every record written. After generaArchivoXML it equals the
	 * total number of records, header and closing record included.
	 */
	private int consecutivo;

	/**
	 * When set, escribirDatos evaluates these objects one by one instead of parsing the file.
	 */
	private Vector registros;

	private boolean correcto;

	private double versionApl;

	/**
	 * Passed to TemplateParser. It is only updated when the parser reports a file that is not an
	 * old-format one.
	 */
	private boolean versionAntigua;

	/**
	 * Maps each form number that got at least one cell record to its "code  name" label. It is
	 * rebuilt on every generaArchivoXML run and read by generaResumen.
	 */
	private LinkedHashMap ftosEnviados;

	/**
	 * Set by comprimir just before info.txt is written. While it is null, the generation-time line
	 * is left out of the summary.
	 */
	private String fechaSTR;

	private String nombreArch;

	private String nitso;

	/**
	 * Set by cargaXML. escribirDatos fills it in with a default when it is still null.
	 */
	private String pathArchivo;

	public LinkedHashMap getFtosEnviados() {
		return ftosEnviados;
	}

	public ManejarArchivos(ArrayList argFormatos, DatosDiligenciamiento argDatoDilig) {
		formatos = argFormatos;
		datosDilig = argDatoDilig;
		consecutivo = 0;
	}

	/**
	 * Writes the whole report to a temp file and returns true only after the final file has been
	 * renamed into place. Any Throwable is logged and turns into false, with correcto left false.
	 */
	public boolean generaArchivoXML(String argPath) {
		ftosEnviados = new LinkedHashMap();
		LinkedHashMap ftosCargados = new LinkedHashMap();
		OutputStreamWriter writer = null;
		long maxBlock = 10000L;
		FileOutputStream outStream = null;
		try {

			// The output goes to a temp file first, so an existing report is only replaced once
			// the new one is complete.
			File tmpFile = File.createTempFile("str", "xml");
			outStream = new FileOutputStream(tmpFile);
			writer = new OutputStreamWriter(outStream, "UTF-8");
			Element xmlRegistro4 = new Element("reg");
			xmlRegistro4.setAttribute("tip_reg", "4");

			XMLOutputter outputter = new XMLOutputter();

			StringBuilder sb = new StringBuilder("");

			correcto = false;

			str_registro_2 old_reg_2 = null;

			String nombreArchivo = lfx_formato_nombre(false);

			String pathArchivo = getOutPath() + argPath + nombreArchivo;

			// obtenerRegistro1 increments consecutivo from 0, so the header gets sequence 1.
			// consecutivo is then set to 1 explicitly, so numbering restarts at 1 even if an
			// earlier run moved the counter.
			str_registro_1 reg_1 = obtenerRegistro1();

			str_registro_9 reg_9 = new str_registro_9();

			consecutivo = 1;
			reg_9.tip_reg = 9;
			reg_1.reg_enviados = consecutivo;

			// The root element is written by hand so its version attributes can sit on the opening
			// tag. The header record in this string carries the ten-zero reg_enviados placeholder
			// that is overwritten at the end.
			String str_reg1 = new StringBuilder("<java ").append(obtenerVersion()).append(">")
					.append(getRegistro_dom(reg_1, outputter)).toString();

			writer.write(str_reg1);

			// Obtengo ubicacion donde es conocida la cantidad de registros enviados ...
			// para luego ser reemplazados con el numero real ...
			int indexWriteTotal = str_reg1.indexOf("0000000000");
			// Without the placeholder the final count could not be patched in, so error 18 aborts
			// the run.
			if (indexWriteTotal < 0)
				throw new BaseUserException(18, null);

			str_registro_2 reg_2;
			int indColum, codCol;

			for (int indFto = 0; indFto < formatos.size(); indFto++) {
				// RECORRIDO DE LOS FORMULARIOS

				FormularioModel ftoActual = (FormularioModel) formatos.get(indFto);

				// Keyed by the code as a String; the cell loop looks labels up here through
				// String.valueOf of the form number.
				ftosCargados.put(ftoActual.getCodformulario(),
						ftoActual.getCodformulario() + "  " + ftoActual.getNombre());

				reg_2 = obtenerReg2(Integer.parseInt(ftoActual.codformulario));

				// The type-2 record stays pending and is only written just before the form's first
				// cell record, so forms without data produce no type-2 record.
				old_reg_2 = reg_2;

				MatrizDispersa matrizActual;
				String llaveFtoBlq;
				int partial_reg4 = 0;

				for (int indBloque = 0; indBloque < ftoActual.getListas_bloques().size(); indBloque++) {
					// RECORRIDO DE LOS BLOQUES
					llaveFtoBlq = ftoActual.getCodformulario() + "_" + ftoActual.getBloqueId(indBloque);

					// Matrices are looked up in FormularioModel's shared map under "code_blockId".
					// A missing matrix leaves filas null and the block is skipped.
					matrizActual = (MatrizDispersa) FormularioModel.getReg4recibi().get(llaveFtoBlq);

					ArrayList filas = matrizActual == null ? null : matrizActual.getOrderRowsKeys();

					for (int indFila = 0; filas != null && indFila < filas.size(); indFila++) {
						// RECORRIDO LOS RENGLONES

						int codFila = ((Integer) filas.get(indFila)).intValue();

						ArrayList columnas = matrizActual.getOrderColumnsKeys(codFila);
						for (indColum = 0; indColum < columnas.size(); indColum++) {
							// RECORRIDO LOS COLUMNAS

							codCol = ((Integer) columnas.get(indColum)).intValue();

							str_registro_4 reg_4 = obtenerReg4(matrizActual, codFila, codCol);

							if (reg_4 != null) {
								if (old_reg_2 != null) {
									// The pending type-2 record takes the next sequence number
									// ahead of the cell that triggered it, then is cleared so it
									// is written only once per form.
									old_reg_2.secuencia = ++consecutivo;
									String str_reg2 = getRegistro_dom(old_reg_2, outputter);
									sb.append(str_reg2);
									old_reg_2 = null;
								}

								reg_4.setSecuencia(++consecutivo);

								String str_reg4 = getRegistro_dom(reg_4, xmlRegistro4, outputter);

								sb.append(str_reg4);
								partial_reg4++;
								if (!ftosEnviados.containsKey(reg_4.getFto_numero())) {
									ftosEnviados.put(reg_4.getFto_numero(),
											ftosCargados.get(String.valueOf(reg_4.getFto_numero())));
								}
								// Buffered records are flushed to the writer once the buffer
								// passes 10000 characters, which keeps memory bounded for large
								// forms.
								if (sb.length() > maxBlock) {
									writer.write(sb.toString());
									sb.setLength(0);
									sb.append("");
								}

							}

						}
					}
					partial_reg4 = 0;
				}
			}

			// Example: one form with three cells gives header 1, type-2 record 2, cells 3 to 5 and
			// closing record 6, so the patched count is 6.
			reg_9.secuencia = ++consecutivo;

			String str_reg9 = getRegistro_dom(reg_9, outputter);

			if (sb.length() > 0)
				writer.write(sb.toString());

			writer.write(str_reg9);
			writer.write("</java>");
			// Both streams are closed before the file is reopened for random access, so all
			// buffered text is on disk before the patch.
			writer.close();
			outStream.close();
			// Mode "rws" writes the patched bytes and metadata synchronously.
			RandomAccessFile raf = new RandomAccessFile(tmpFile, "rws");

			// The count replaces the ten placeholder characters in place, so this string has to
			// stay exactly ten characters long.
			String cantidad_registros = Util.rellenoToLeft(String.valueOf(consecutivo), '0', 10);

			raf.seek(indexWriteTotal);
			raf.write(cantidad_registros.getBytes());
			raf.close();
			File archivoFinal = new File(pathArchivo);
			// An old report that cannot be deleted is only logged; the rename result that follows
			// decides success.
			if (archivoFinal.exists() && !archivoFinal.delete())
				BaseUserLogger.mainLogger.info("No se pudo borrar : " + archivoFinal);
			boolean renombrado = tmpFile.renameTo(archivoFinal);
			if (!renombrado) {
				correcto = false;
				throw new BaseUserException(19, null, archivoFinal);
			}
			correcto = true;
			return correcto;

		} catch (Throwable err) {
			BaseUserLogger.mainLogger.error("", err);
			return false;
		} finally {
			// On success the writer is already closed. This close matters on the error paths.
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					BaseUserLogger.mainLogger.error("", e);
				}

		}
	}

	/**
	 * Escribe en info.txt el resumen de los formularios incluidos y no
	 * incluidos en el archivo generado.
	 */
	public void generaArcFormatos(String argPath) {
		FileOutputStream fos = null;
		try {
			// info.txt is written into the same output subdirectory as the report, using the text
			// from generaResumen.
			fos = new FileOutputStream(new File(getOutPath() + argPath + "/info.txt"));
			String listaFormatos = generaResumen();
			fos.write(listaFormatos.getBytes());
		} catch (FileNotFoundException e) {
			BaseUserLogger.mainLogger.error("", e);
		} catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e1) {
				BaseUserLogger.mainLogger.error("", e1);
			}
		}

	}

	/**
	 * Genera el resumen de la informacion para el usuario
	 * 
	 * @return el texto del resumen
	 */
	public String generaResumen() {
		// Reads ftosEnviados, so generaArchivoXML must have run on this instance first.
		StringBuffer sb = new StringBuffer();
		sb.append("C\u00f3digo y Nombre de la Entidad: " + datosDilig.getNit() + " " + datosDilig.getNomEmpresa());
		sb.append("\nC\u00f3digo y Nombre de ").append(VersionUtilities.getAliasInforme()).append(
				":   " + datosDilig.getCotiin() + " " + datosDilig.getNominf());
		if (fechaSTR != null) {
			sb.append("\nFecha y Hora de generaci\u00f3n archivo STR: " + fechaSTR);

		}
		sb.append("\n\n");
		Iterator iter = ftosEnviados.values().iterator();
		// When no cell was written at all, the summary only says the report has no filled-in
		// forms.
		if (ftosEnviados.values().size() <= 0) {
			sb.append("El ").append(VersionUtilities.getAliasInforme()).append(
					" generado no contiene formularios diligenciados.");
		} else {
			String nomFto;
			sb.append("Formularios incluidos\n");
			ArrayList formulariosInc = new ArrayList();
			while (iter.hasNext()) {
				nomFto = (String) iter.next();
				// The form code is the text before the first space of the "code  name" label.
				formulariosInc.add(nomFto.split(" ")[0]);
				sb.append("  ").append(nomFto).append("\n");
			}
			// Example: 5 forms with 3 included gives this header followed by the 2 missing forms.
			// When the counts match, the header is left out.
			if (formulariosInc.size() != formatos.size()) {
				sb.append("\nFormularios no incluidos\n");
			}
			for (int i = 0; i < formatos.size(); i++) {
				FormularioModel f = (FormularioModel) formatos.get(i);
				if (formulariosInc.indexOf(f.getCodformulario()) < 0) {
					sb.append("  ").append(f.getCodformulario() + " " + f.getNombre()).append("\n");
				}
			}
			sb.append("\nSi esta seguro que desea generar el archivo STR "
					+ "con estas caracter\u00edsticas pulse el bot\u00f3n " + "Aceptar\n"
					+ "En caso contrario pulse el bot\u00f3n Cancelar y diligencie la informaci\u00f3n faltante.");
		}
		return sb.toString();
	}

	public String lfx_formato_nombre(boolean arg_excel) {
		String ls_nombre = "";

		// Name layout is a two-digit report type, "_", a nine-digit NIT, "_", then yyyyMMdd with
		// an optional HHmmss and an extension; for example, report type 7 starts the name with
		// "07_".
		String ls_tip_inf = formato_numero(2, datosDilig.getCotiin());

		StringBuilder sbTipInf = new StringBuilder();
		sbTipInf.append(ls_nombre);
		sbTipInf.append(ls_tip_inf);
		sbTipInf.append("_");
		ls_nombre = sbTipInf.toString();

		StringBuilder sbNit = new StringBuilder();
		sbNit.append(ls_nombre);
		// The NIT must parse as a long; otherwise NumberFormatException propagates.
		sbNit.append(formato_numero(9, Long.parseLong(datosDilig.getNit())));
		sbNit.append("_");
		ls_nombre = sbNit.toString();

		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(datosDilig.getFecCort().getTime());

		String ls_ano = "" + cal.get(java.util.Calendar.YEAR);
		StringBuilder sbAno = new StringBuilder();
		sbAno.append(ls_nombre);
		sbAno.append(ls_ano);
		ls_nombre = sbAno.toString();

		// Calendar.MONTH is zero-based, hence the +1.
		String ls_mes = "" + formato_numero(2, cal.get(java.util.Calendar.MONTH) + 1);
		StringBuilder sbMes = new StringBuilder();
		sbMes.append(ls_nombre);
		sbMes.append(ls_mes);
		ls_nombre = sbMes.toString();

		String ls_dia = formato_numero(2, cal.get(java.util.Calendar.DAY_OF_MONTH));
		StringBuilder sbDia = new StringBuilder();
		sbDia.append(ls_nombre);
		sbDia.append(ls_dia);
		ls_nombre = sbDia.toString();

		// The time part is only added when the cut-off has a non-midnight time. cargaXML depends
		// on this when it decides whether a name carries a time.
		if (cal.get(java.util.Calendar.HOUR_OF_DAY) != 0 || cal.get(java.util.Calendar.MINUTE) != 0
				|| cal.get(java.util.Calendar.SECOND) != 0) {
			StringBuilder sbHora = new StringBuilder();
			sbHora.append(ls_nombre);
			sbHora.append(formato_numero(2, cal.get(java.util.Calendar.HOUR_OF_DAY)));
			sbHora.append(formato_numero(2, cal.get(java.util.Calendar.MINUTE)));
			sbHora.append(formato_numero(2, cal.get(java.util.Calendar.SECOND)));
			ls_nombre = sbHora.toString();
		}

		if (arg_excel) {
			StringBuilder sbExt = new StringBuilder();
			sbExt.append(ls_nombre);
			sbExt.append(".xlsx");
			ls_nombre = sbExt.toString();
		} else {
			StringBuilder sbExt = new StringBuilder();
			sbExt.append(ls_nombre);
			sbExt.append(".xml");
			ls_nombre = sbExt.toString();

		}

		return ls_nombre;
	}

	/**
	 * Left-pads with zeros and never truncates: (9, 12345) gives "000012345", and (2, 123) stays
	 * "123".
	 */
	public String formato_numero(int arg_longitud, long arg_numero) {
		String ls_numero = String.valueOf(arg_numero);
		int dif_num_car = arg_longitud - ls_numero.length();
		for (int i = 0; i < dif_num_car; i++)
			ls_numero = "0" + ls_numero;
		return ls_numero;
	}

	/**
	 * Builds the header record. It consumes the next sequence number, so it must run before any
	 * other record is numbered.
	 */
	private str_registro_1 obtenerRegistro1() {
		str_registro_1 lrReg_1;

		lrReg_1 = new str_registro_1();

		lrReg_1.secuencia = ++consecutivo;
		lrReg_1.tip_reg = 1;
		lrReg_1.periodicidad = datosDilig.getPeriodicidad();
		lrReg_1.tip_entidad = 50;
		lrReg_1.cod_entidad = Long.parseLong(datosDilig.getNit());
		lrReg_1.setFec_reporta(datosDilig.getFecCort());
		lrReg_1.l_fec_reporta = datosDilig.getFecCort().getTime();
		lrReg_1.clave_bd = null;
		lrReg_1.tip_informe = datosDilig.getCotiin();
		return lrReg_1;
	}

	/**
	 * Returns null when the cell is missing or has a null sign or null value, and callers skip
	 * null.
	 */
	public str_registro_4 obtenerReg4(MatrizDispersa argMatrizActual, int fila, int columna) {
		str_registro_4 reg_4;

		reg_4 = null;

		Tipo4 celda = (Tipo4) argMatrizActual.getCell(fila, columna);

		if (celda != null) {
			if (celda.getSigno() == null || celda.getValor_rep() == null) {
				reg_4 = null;
			} else {
				reg_4 = new str_registro_4();
				reg_4.setFto_numero(celda.getNum_formato());
				reg_4.setNum_columna(celda.getNum_columna());
				reg_4.setNum_formato(celda.getNum_formato());
				reg_4.setNum_renglon(celda.getNum_renglon());
				reg_4.setNum_ucaptura(celda.getNum_ucaptura());
				reg_4.setSigno(celda.getSigno());

				reg_4.setTexto_rep(celda.getValor_rep());

				// Only signs starting with '-', '+' or 'T' get a numeric value. For example, "+"
				// with "12.5" gives 12.5 and "+" with "abc" gives 0; every other sign gives 0,
				// while the raw text is always kept in texto_rep.
				switch (celda.getSigno().trim().charAt(0)) {
				case '-':
				case '+':
				case 'T':
					try {
						reg_4.setValor_rep(Double.parseDouble(celda.getValor_rep()));
					} catch (NumberFormatException e) {
						reg_4.setValor_rep(0);
					}

					break;
				default:
					reg_4.setValor_rep(0);
				}
				reg_4.setTip_reg(4);

			}
		}
		return reg_4;
	}

	/**
	 * Type-2 record with fixed defaults apart from the form number and currency. Its sequence is
	 * assigned when it is written.
	 */
	private str_registro_2 obtenerReg2(int argFto) {
		str_registro_2 reg2 = new str_registro_2();
		reg2.apunta_fin = 0;
		reg2.apunta_ini = 0;
		reg2.ciiu = "00000";
		reg2.fto_puc = argFto;
		reg2.moneda = datosDilig.getCodMoneda();
		reg2.tip_informacion = 1;
		reg2.tip_patrimo = 0;
		reg2.tip_reg = 2;
		return reg2;
	}

	/**
	 * Recovers report data from a name of the form made by lfx_formato_nombre; the name needs at
	 * least three "_"-separated parts. The stored path and name are then used by escribirDatos.
	 */
	public boolean cargaXML(String argPathArchivo, String argNombreArc, String argNitso) throws Exception {
		pathArchivo = argPathArchivo;
		nombreArch = argNombreArc;
		nitso = argNitso;
		String[] partes = nombreArch.split("_");
		int index = nombreArch.indexOf("_");
		// The report type is the text before the first "_".
		int informe = Integer.parseInt(nombreArch.substring(0, index));

		// The date starts after the last "_": year at offsets 0 to 4, month at 4 to 6, day at 6 to
		// 8.
		index = nombreArch.lastIndexOf("_") + 1;
		String fecha = nombreArch.substring(index, index + 4) + "-" + nombreArch.substring(index + 4, index + 6) + "-"
				+ nombreArch.substring(index + 6, index + 8);
		// "yyyyMMdd.xml" is exactly 12 characters, so only names that carry HHmmss are longer and
		// have their time read.
		if (partes[2].length() > 12) {
			fecha += " " + nombreArch.substring(index + 8, index + 10) + ":" + nombreArch.substring(index + 10, index
					+ 12) + ":" + nombreArch.substring(index + 12, index + 14);
		} else {
			fecha += " 00:00:00";
		}
		// Periodicity comes from the file content rather than the name, and this call also sets
		// versionApl and possibly versionAntigua.
		datosDilig.setPeriodicidad(obtenerPeriodicidadDeXml(new File(pathArchivo + nombreArch)));
		datosDilig.setCotiin(informe);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		datosDilig.setFecCort(df.parse(fecha));

		return true;
	}

	private int obtenerPeriodicidadDeXml(File file) throws Exception {
		BuscarPeriodicidadParser bp = new BuscarPeriodicidadParser(file);
		bp.preParseo();
		setVersionApl(bp.getVersionApp());
		// Old-format files leave versionAntigua at its previous value. For newer files, a version
		// below the minimum marks the file as old.
		if (!bp.isOldVersion()) {
			if (getVersionApl() < VersionUtilities.getMinVersion()) {
				versionAntigua = true;
			} else {
				versionAntigua = false;
			}
		}
		return bp.getPeriodicidad();
	}

	/**
	 * Loads the record data into a TemplateParser and always returns true; parser failures
	 * propagate as exceptions.
	 */
	public boolean escribirDatos(FramedeEspera frameEspera) throws Exception {
		TemplateParser tmpl_parse = new TemplateParser();

		// Without a prior cargaXML, both the path and the name default to the name built from the
		// current filing data.
		if (pathArchivo == null) {
			String nombreArchivo = lfx_formato_nombre(false);
			String argPath = "inf_enviados/";
			pathArchivo = argPath + nombreArchivo;
		}

		if (nombreArch == null) {
			nombreArch = lfx_formato_nombre(false);
		}
		if (registros != null) {
			tmpl_parse.setFormatos(formatos);
			tmpl_parse.setVersionAntigua(versionAntigua);
			for (Object reg : registros) {
				tmpl_parse.valorarObj(reg);
			}
		} else {
			// The file name is appended unless the path already ends with "xml", that is, already
			// names the file.
			tmpl_parse.getObjetos(pathArchivo + (pathArchivo.endsWith("xml") ? "" : nombreArch), formatos, versionAntigua, frameEspera);
		}
		// The version reported by the parser overwrites any value set by cargaXML.
		setVersionApl(tmpl_parse.getVersionApl());

		return true;
	}

	public boolean comprimir(String arg_directorio, String nombre_archivo) {
		boolean es_correcto = true;

		// fechaSTR must be set before generaArcFormatos, because generaResumen reads it into
		// info.txt.
		fechaSTR = getFechHoraActual("yyyy-MM-dd HH:mm");

		generaArcFormatos(arg_directorio);
		// The .str name keeps the text before the first '.', so "x.xml" becomes "x.str". A name
		// without a dot throws here.
		String nom_arc = nombre_archivo.substring(0, nombre_archivo.indexOf(".")) + ".str";

		// Se genera el Hash del archivo original

		generaArcHash(getOutPath() + arg_directorio + nombre_archivo, getOutPath() + arg_directorio + "/checksum");

		// Generación del Hash del archivo Info
		generaArcHash(getOutPath() + arg_directorio + "/info.txt", getOutPath() + arg_directorio + "/checksuminfo");

		// Comprime el archivo original
		str_stormzip.comprimir_arc(arg_directorio + nombre_archivo, getOutPath() + arg_directorio + nombre_archivo,
				getOutPath() + arg_directorio + nom_arc, true,
				getOutPath() + arg_directorio);

		// The report, info.txt and both checksum files are deleted after compression. Failed
		// deletes are only logged, and the method returns true either way.
		File arc_borrar = new File(getOutPath() + arg_directorio + nombre_archivo);
		if (arc_borrar.delete()) {

		} else {
			BaseUserLogger.mainLogger.info(" no se pudo borrar : " + arc_borrar.getAbsolutePath());
		}
		arc_borrar = new File(getOutPath() + arg_directorio + "/checksum");
		if (arc_borrar.delete()) {

		} else {
			BaseUserLogger.mainLogger.info(" no se pudo borrar : " + arc_borrar.getAbsolutePath());
		}
		arc_borrar = new File(getOutPath() + arg_directorio + "/info.txt");
		if (arc_borrar.delete()) {

		} else {
			BaseUserLogger.mainLogger.info(" no se pudo borrar : " + arc_borrar.getAbsolutePath());
		}
		arc_borrar = new File(getOutPath() + arg_directorio + "/checksuminfo");
		if (arc_borrar.delete()) {

		} else {
			BaseUserLogger.mainLogger.info(" no se pudo borrar : " + arc_borrar.getAbsolutePath());
		}
		return es_correcto;
	}

	public Vector getRegistros() {
		return registros;
	}

	public void setRegistros(Vector registros) {
		this.registros = registros;
	}

	public ArrayList getFormatos() {
		return formatos;
	}

	public void setFormatos(ArrayList formatos) {
		this.formatos = formatos;
	}

	/**
	 * Returns the base directory followed by "/JalriTor/", with its trailing slash. Every call
	 * creates the three standard subdirectories if they are missing.
	 */
	public static String getOutPath() {
		String ruta = VariablesAplicacion.getBase();
		ruta += "/JalriTor/";
		new File(ruta + "inf_actuales").mkdirs();
		new File(ruta + "inf_enviados").mkdirs();
		new File(ruta + "inf_excel").mkdirs();
		return ruta;
	}

	public boolean isCorrecto() {
		return correcto;
	}

	public void setCorrecto(boolean correcto) {
		this.correcto = correcto;
	}

	/**
	 * One Element is reused for all cell records. Every attribute except tip_reg is overwritten on
	 * each call, so no value leaks between cells.
	 */
	private String getRegistro_dom(str_registro_4 registro, Element element, XMLOutputter outputter) {
		element.setAttribute("secuencia", String.valueOf(registro.getSecuencia()));

		element.setAttribute("num_formato", String.valueOf(registro.getNum_formato()));
		element.setAttribute("num_columna", String.valueOf(registro.getNum_columna()));
		element.setAttribute("num_ucaptura", String.valueOf(registro.getNum_ucaptura()));
		element.setAttribute("num_renglon", String.valueOf(registro.getNum_renglon()));
		element.setAttribute("signo", String.valueOf(registro.getSigno()));
		element.setAttribute("valor_rep", String.valueOf(registro.getValor_rep()));
		element.setAttribute("texto_rep", String.valueOf(registro.getTexto_rep()));
		return outputter.outputString(element);
	}

	/**
	 * Builds a fresh element for header, type-2 and closing records.
	 */
	private String getRegistro_dom(Object arg_obj, XMLOutputter outputter) {

		Element element = new Element("reg");
		if (arg_obj instanceof str_registro_2) {
			str_registro_2 registro = (str_registro_2) arg_obj;
			element.setAttribute("secuencia", String.valueOf(registro.getSecuencia()));
			element.setAttribute("tip_reg", String.valueOf(registro.getTip_reg()));
			element.setAttribute("moneda", String.valueOf(registro.getMoneda()));
			element.setAttribute("fto_puc", String.valueOf(registro.getFto_puc()));
			element.setAttribute("tip_informacion", String.valueOf(registro.getTip_informacion()));
		} else if (arg_obj instanceof str_registro_1) {
			str_registro_1 registro = (str_registro_1) arg_obj;
			element.setAttribute("secuencia", String.valueOf(registro.getSecuencia()));
			element.setAttribute("tip_reg", String.valueOf(registro.getTip_reg()));
			element.setAttribute("cod_entidad", String.valueOf(registro.getCod_entidad()));
			element.setAttribute("l_fec_reporta", dateToStr(registro.getFec_reporta()));
			// reg_enviados is always the ten-zero placeholder here. generaArchivoXML finds it with
			// indexOf and overwrites it with the real count.
			element.setAttribute("reg_enviados", "0000000000");
			element.setAttribute("tip_entidad", String.valueOf(registro.getTip_entidad()));
			element.setAttribute("tip_informe", String.valueOf(registro.getTip_informe()));
			element.setAttribute("periodicidad", String.valueOf(registro.getPeriodicidad()));
		} else if (arg_obj instanceof str_registro_9) {
			str_registro_9 registro = (str_registro_9) arg_obj;
			element.setAttribute("secuencia", "" + registro.getSecuencia());
			element.setAttribute("tip_reg", "" + registro.getTip_reg());
		} else
			BaseUserLogger.mainLogger.info("Error tipo no conocido ... ");
		return outputter.outputString(element);
	}

	public String elementToString(Element element) {
		XMLOutputter out = new XMLOutputter();
		String xml = out.outputString(element);
		return xml;
	}

	/**
	 * Obtiene la version de la aplicacion
	 * 
	 * @return la version de la aplicacion
	 */
	private String obtenerVersion() {
		// Builds the attribute text for the root element from up to three property sources, using
		// defaults for missing keys. Any exception ends the build early and returns the attributes
		// gathered so far, possibly none.
		StringBuffer sb = new StringBuffer();

		try {

			InputStream in = getClass().getClassLoader().getResourceAsStream("version.properties");
			Properties prop = new Properties();
			prop.load(in);
			String versionApp = prop.getProperty("version", "2.1.0");
			sb.append("versionApp=\"").append(versionApp).append("\" ");
			String versionTimeApp = prop.getProperty("Date", "2007-11-26") + " "
					+ prop.getProperty("Time", "10:00:00");
			sb.append("versionTimeApp=\"").append(versionTimeApp).append("\" ");
			in.close();
			in = ResourceLoader.getResourceAsStream("/user_files/basicos.txt");
			// Clearing between sources keeps the keys of one file from standing in for a missing
			// file later on.
			prop.clear();
			if (in != null)
				prop.load(in);
			String basicosVersion = prop.getProperty("Date", "2007-12-01") + " "
					+ prop.getProperty("Time", "00:00:00");
			sb.append("basicosVersion=\"").append(basicosVersion).append("\" ");
			prop.clear();
			if (in != null)
				in.close();

			in = getClass().getClassLoader().getResourceAsStream("user_files/" + datosDilig.getCodArea() + ".txt");
			if (in != null)
				prop.load(in);
			String timeAreaJar = prop.getProperty("Date", "2007-12-01") + " " + prop.getProperty("Time", "00:00:00");
			sb.append("areaVersion=\"").append(timeAreaJar).append("\" ");
			sb.append("areaRegistrada=\"").append(datosDilig.getCodArea()).append("\" ");
			if (in != null)
				in.close();

		} catch (Exception e) {
			// Returns the attributes built before the failure.
			return sb.toString();
		}
		return sb.toString();
	}

	/**
	 * Formats as yyyy/MM/dd HH:mm:ss, with two-digit fields, in the default time zone.
	 */
	public static String dateToStr(Date date) {

		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(date.getTime());
		String ls_nombre = cal.get(java.util.Calendar.YEAR) + "/"
				+ Util.rellenoToLeft("" + (cal.get(java.util.Calendar.MONTH) + 1), '0', 2) + "/"
				+ Util.rellenoToLeft("" + cal.get(java.util.Calendar.DAY_OF_MONTH), '0', 2);

		StringBuilder sbFecha = new StringBuilder();
		sbFecha.append(ls_nombre);
		sbFecha.append(" ");
		sbFecha.append(Util.rellenoToLeft("" + cal.get(java.util.Calendar.HOUR_OF_DAY), '0', 2));
		sbFecha.append(":");
		sbFecha.append(Util.rellenoToLeft("" + cal.get(java.util.Calendar.MINUTE), '0', 2));
		sbFecha.append(":");
		sbFecha.append(Util.rellenoToLeft("" + cal.get(java.util.Calendar.SECOND), '0', 2));
		ls_nombre = sbFecha.toString();
		return ls_nombre;
	}

	/**
	 * Writes the SHA-1 digest of the file's bytes to arcDestino. Returns false after logging any
	 * I/O error.
	 */
	private boolean generaArcHash(String nombre_archivo, String arcDestino) {
		try {
			FileInputStream entrada = new FileInputStream(nombre_archivo);
			String checksum = new String(DigestUtils.sha1(entrada));
			entrada.close();

			FileOutputStream fos = new FileOutputStream(new File(arcDestino));
			fos.write(checksum.getBytes());
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			BaseUserLogger.mainLogger.error("", e);
		} catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		return false;
	}

	/**
	 * The switch always picks 10. For example, (2, 12345) gives 1234 + 2 = 1236.
	 */
	private long getNuevoNumRen(int adicionCero, long argNumRen) {
		int divisor = 1;
		switch (1) {
		case 1:
			divisor = 10;
			break;
		default:
			break;
		}
		long elRen = argNumRen / divisor + adicionCero;
		return elRen;
	}

	/**
	 * Formats the current time with the given pattern, for example "yyyy-MM-dd HH:mm" for the
	 * summary.
	 */
	private String getFechHoraActual(String elPatron) {
		// Crea el objeto para almacenar el formato que nos interesa
		SimpleDateFormat sf = new SimpleDateFormat(elPatron);
		// Obtenemos la Fecha Actual
		return sf.format(new Date());

	}

	/**
	 * Holds the version last taken from a parser, set by cargaXML and again by escribirDatos.
	 */
	public double getVersionApl() {
		return versionApl;
	}

	public void setVersionApl(double versionApl) {
		this.versionApl = versionApl;
	}
}
