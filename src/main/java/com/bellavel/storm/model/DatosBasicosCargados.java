/*
 * Holds the reference data for the application in one lazily built instance: validation
 * expressions, areas, periodicities, entities, a report list and a cache of parameter lists.
 * getInstance creates the instance and registers it before running the loaders, because each
 * loader writes into it through getDbc. The lists are filled on demand by getListado. A list is
 * read from the database when the current thread has a connection in connections, and from an XML
 * resource under /user_files/listas otherwise. The static mapListas separately records which list
 * code each form cell currently depends on.
 */
package com.bellavel.storm.model;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.StrArea;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.user.CargaBdXML;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.ListaJTable;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.JNLPServiceManager;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VariablesAplicacion;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.privemex.util.Util;

import belbebex.Periodicidad;
import belbebex.entidad;
import belbebex.parametro;

/**
 * Guarda en memoria los parametros basicos que se utilizan en el aplicativo
 *
 */
public class DatosBasicosCargados {

	/**
	 * When a connection is set for the current thread, the constructor skips the JNLP file fetch
	 * and "P" lists are read from the database.
	 */
	public static ThreadLocal<Connection> connections = new ThreadLocal<Connection>();
	/**
	 * Built on the first formularioContainsEvents call that finds the index file, and reused after
	 * that.
	 */
	private static ArrayList<String> formularioEvents;
    private Vector<Object> listaInformesP;
    private Vector<Periodicidad> listaPeriodicidades;
    /**
     * Cache keyed like "P 12": a prefix, a space and a list code.
     */
    private HashMap<Object,Vector<Object>> listados;
    /**
     * Keys are strtipexp + "_" + stridexp, so an expression of type 2 with id 5 is stored under
     * "2_5".
     */
    private HashMap<Object, ExpresionesVO> exp = null;
    private ArrayList<StrArea> areas;
    private Vector<entidad> entidades;
	private static DatosBasicosCargados dbc = null;
    
    /**
     * Keys are formulario_bloque_fila_columna; values are list codes.
     */
    private static HashMap<String, Integer> mapListas = new HashMap<String, Integer>();
    
    
    
	/**
	 * Returns a new empty vector when loadPeriodicidades failed and never set one.
	 */
	public Vector<Periodicidad> getListaPeriodicidades() {
    	if(listaPeriodicidades==null) listaPeriodicidades = new Vector<Periodicidad>(); 
		return listaPeriodicidades;
	}

	public void setListaPeriodicidades(Vector listaPeriodicidades) {
		this.listaPeriodicidades = listaPeriodicidades;
	}

	private DatosBasicosCargados() {
		
		if(connections.get()!=null) return;
		JNLPServiceManager jns = new JNLPServiceManager();
		jns.getFile("userFiles/basicos.jar");
	}

	/**
	 * listados starts empty, and getListado fills it lazily as keys are requested.
	 */
	public static DatosBasicosCargados getInstance() {
		
		if(getDbc()!=null) return getDbc();
		setDbc(new DatosBasicosCargados());
		CargaBdXML cargaBD = new CargaBdXML();
		
		getDbc().setExp(new HashMap<Object, ExpresionesVO>());
		loadExpresiones();
		loadAreas();
		loadPeriodicidades();
		getDbc().loadEntidades();
		getDbc().setListaInformesP(cargaBD.cargar_elemento(7, 1, null));
		HashMap listaParam = new HashMap();
		
		getDbc().setListados(listaParam);
		return getDbc();
	}

	private synchronized static DatosBasicosCargados getDbc() {
		return dbc;
	}

	private synchronized static void setDbc(DatosBasicosCargados dbc) {
		DatosBasicosCargados.dbc = dbc;
	}

	/**
	 * Any failure is swallowed. Because the list is set only after the loop, a partial read leaves
	 * no periodicities at all, not the entries read before the error.
	 */
	private static void loadPeriodicidades() {
		
		try {
			
			Vector<Periodicidad> listaPeriodicidades = new Vector<Periodicidad>();
			
			InputStream entrada = ResourceLoader.getResourceAsStream("/user_files/str_periodicidad.xml");
			Document doc = null;
			try {
				doc = Util.streamToDocument(entrada);
				entrada.close();
				List children = doc.getRootElement().getChildren();
				for (int i = 0; i < children.size(); i++) {
					Element e = (Element) children.get(i);
					listaPeriodicidades.add(new Periodicidad(Integer.parseInt(e.getAttributeValue("codper")), e.getAttributeValue("nombre")));
				}
				getDbc().setListaPeriodicidades(listaPeriodicidades);
			} catch (Exception e) {
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * The list is created first, so a failed read still leaves a usable list.
	 */
	private static void loadAreas() {
		
		getDbc().setAreas(new ArrayList<StrArea>());
		
		try {		
			InputStream entrada = ResourceLoader.getResourceAsStream("/user_files/str_areas.xml");
			Document doc = null;
			try {
				doc = Util.streamToDocument(entrada);
				entrada.close();
				List<Object> children = doc.getRootElement().getChildren();
				for (int i = 0; i < children.size(); i++) {
					Element e = (Element) children.get(i);
					StrArea area = new StrArea();
					area.setStrnomare(e.getAttributeValue("strnomare"));
					area.setStrcodare(Integer.parseInt(e.getAttributeValue("strcodare")));
					getDbc().areas.add(area);
				}
			} catch (Exception e1) {
				// If reading or parsing fails, one default area with code 1 is added after any
				// areas already read before the error.
				StrArea area = new StrArea();
				area.setStrnomare("Area Default");
				area.setStrcodare(1);
				getDbc().areas.add(area);
			}

		} catch (Throwable e) {
			BaseUserLogger.mainLogger.error("", e);
		}
	}

	private static void loadExpresiones() {

		try {
			InputStream entrada = ResourceLoader.getResourceAsStream("/user_files/str_expresiones.xml");
			Document doc = null;
			try
			{
				// A missing resource leaves exp empty, and getExpresionesVO then returns null for
				// every key.
				if(entrada!=null) {
					doc = Util.streamToDocument(entrada);
					entrada.close();
					List children = doc.getRootElement().getChildren();
					for(int i = 0; i < children.size(); i++) {
						Element e = (Element) children.get(i);
						ExpresionesVO expvo = new ExpresionesVO();
						expvo.setStrdescripcion(e.getAttributeValue("strdescripcion"));
						expvo.setStridexp(Integer.parseInt(e.getAttributeValue("stridexp")));
						expvo.setStrtipexp(Integer.parseInt(e.getAttributeValue("strtipexp")));
						expvo.setStrexpresion(Pattern.compile(e.getAttributeValue("strexpresion")));
						// An entry with the same type and id as an earlier one replaces it.
						getDbc().exp.put(expvo.getStrtipexp()+"_"+expvo.getStridexp(), expvo);
					}
				}
			}
			catch(Exception e) {
				BaseUserLogger.mainLogger.error("", e);
			}
		}
		catch(Throwable e) {
			BaseUserLogger.mainLogger.error("", e);
		}

	}

	public Vector getListaInformesP() {
		return listaInformesP;
	}

	public void setListaInformesP(Vector listaInformesP) {
		this.listaInformesP = listaInformesP;
	}

	public HashMap getListados() {
		return listados;
	}

	public void setListados(HashMap listados) {
		this.listados = listados;
	}
	
	/**
	 * Lookup order is cache, then database, then XML file. For "P 12", the database step runs only
	 * when the thread has a connection, and it queries code "12". Its result is never null, so
	 * with a connection the XML step is skipped. The empty vector from the last step is not
	 * cached, so a later call tries again.
	 */
	public Vector getListado(String key) {
		
		Vector ret = listados.get(key);
		if(ret==null && connections.get()!=null && key.startsWith("P")) {
			ret = loadListadoDB(key.split(" ")[1]);
			listados.put(key, ret);
		}
		if(ret==null) { // No encontro la lista en cache, se busca el listado independiente
			ret = getListadoIndependiente(key);
			if(ret!=null) listados.put(key, ret);
		}
		if(ret==null) ret = new Vector();
		return ret;
	}

	/**
	 * Carga una lista desde la base de datos
	 * @param codlis
	 * @return
	 */
	private Vector loadListadoDB(String codlis) {
		
		// Element 0 is a blank "" entry, and the parameters follow from position 1. On a SQL or
		// number error, the entries read so far are still returned.
		Vector listado = new Vector();
		Connection conn = connections.get();
		try {
			PreparedStatement st = conn.prepareStatement("select * from str_tra_listparam where strcodlis=? order by strcodpar asc");
			st.setInt(1, Integer.parseInt(codlis));
			ResultSet rs = st.executeQuery();
			int index = 0;
			listado.add("");
			while(rs.next()) {
				parametro p = new parametro();
				p.setCod_lis(Integer.parseInt(codlis));
				p.setIndex(index++);
				p.setCod_param(rs.getInt("strcodpar"));
				p.setCod_param(rs.getString("strcodpar"));
				p.setNombre(rs.getString("strnompar"));
				listado.add(p);
			}
			st.close();
		} catch(SQLException | NumberFormatException e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		return listado;
	}

	/**
	 * Reads the <param> elements with codparam, nombre and codlisdep attributes, in the layout
	 * that ParametrosIndependientes writes. Any error returns null.
	 */
	private Vector getListadoIndependiente(String key) {
		
		try {
			String[] partes = key.split(" ");
			InputStream ie = ResourceLoader.getResourceAsStream("/user_files/listas/"+partes[1]+".xml");
			
			// A missing file returns null, and getListado then falls back to an empty vector.
			if(ie==null) return null;
			SAXBuilder builder = new SAXBuilder();
			Element root = builder.build(ie).getRootElement();
			
			List childs = root.getChildren("param");
			Vector listado = new Vector();
			listado.add("");
			for(int i=0;i<childs.size();i++) {
				Element param = (Element) childs.get(i);
				int codListDep = 0;
				if(param.getAttributeValue("codlisdep")!=null) {
					codListDep = Integer.parseInt(param.getAttributeValue("codlisdep"));
				}
				parametro p = new parametro();
				p.setNombre(param.getAttributeValue("nombre"));
				p.setCod_lis(Integer.parseInt(partes[1]));
				// A numeric codparam uses the int setter, and anything else is kept as text.
				try {
					p.setCod_param(Integer.parseInt(param.getAttributeValue("codparam")));
				}catch(Exception err) {
					p.setCod_param(param.getAttributeValue("codparam"));
				}
				
				
				// i+1 matches the position in the vector, because of the leading blank entry.
				p.setIndex(i+1);
				p.setCodlisdep(codListDep);
				listado.add(p);
			}
			ie.close();
			listados.put(key, listado);
			return listado;
		}
		catch (Exception e) {
		}
		return null;
	}

	
	/**
	 * Starts at 1 to skip the blank entry. The match is case-insensitive on the code text, and
	 * null means not found.
	 */
	public parametro getParametroFromList(String codParam,int codList) {
		
		Vector lista = getListado("P "+codList);
		for(int index = 1; index < lista.size(); index++) {
			parametro param = (parametro) lista.get(index);
			if(param.getCod_param().equalsIgnoreCase(codParam)) return param;
		}
		return null;
	}

	/**
	 * Returns true only when the cell is already mapped to the same list code; otherwise it stores
	 * the new code and returns false. For example, 7 then 7 gives false then true, and a later 9
	 * gives false and stores 9.
	 */
	public static boolean setListDep(String formulario, String bloque, String fila, String columna, int codlistD) {
		String key = formulario+"_"+bloque+"_"+fila+"_"+columna;
		Integer codListA = mapListas.get(key);
		if(codListA!=null)
			if(codListA.intValue()==codlistD)
				return true;
		mapListas.put(key, codlistD);
		return false;
	}

	/**
	 * -1 means that no list is recorded for the cell.
	 */
	public static int getListDep(String formulario, String bloque, String fila, String columna) {
		Integer codList = mapListas.get(formulario+"_"+bloque+"_"+fila+"_"+columna);
		if(codList==null) return -1;
		else {
			return codList;
		}
	}

	/**
	 * Recibe una lista, o una tabla o que ya esta precargada en memoria
	 * @param celda: su strSigno tiene la definicion de la lista (podria ser una tabla), tiene un espacio y luego el numero de la lista o un identificador de tabla
	 * Esto con el fin de identificar que lista o tabla se desea recibir. Es lista si empieza por P,
	 * en otro caso es tabla y el identificador contiene _ para separar sus tres partes, la ultima es la columna
	 * Por ejemplo: F 1_20_30
	 * @throws Exception 
	 */
	public List getListado(ValidaCeldaVO celda) throws Exception {
		
		// For lists, the code comes from getCodList, not from the text of strSigno.
		if(celda.getStrSigno().startsWith("P")) {
			return getListado("P "+celda.getCodList());
		}
		// "F 1_20_30" gives ["1","20","30"]. The table is found under "1_20" in reg4recibi, and 30
		// is mapped to a model column.
		String[] FBC = celda.getStrSigno().split(" ")[1].split("_");
		TableModelIntegrado tb = (TableModelIntegrado) FormularioModel.getReg4recibi().get(FBC[0]+"_"+FBC[1]);
		int column = Integer.parseInt(FBC[2]);
		return new ListaJTable(tb, tb.getFm().getColumnaIndex(column));
	}

	public static void clear() {
		mapListas.clear();
	}

	public static HashMap getMapListas() {
		return mapListas;
	}

	/**
	 * Lists skip their blank entry at 0, while tables start at 0. A table searched with
	 * non-numeric text matches when the part of the name after the first colon ends with codParam:
	 * "03: Bogota" matches "Bogota", and a name without a colon is used whole. In every other
	 * case, the codes match when both parse to the same number ("05" and "5.0"), or when their
	 * text is equal ignoring case.
	 */
	public parametro getParametroFromList(String codParam,ValidaCeldaVO celda) {

		List lista = null;
		
		try {
			lista = getListado(celda);
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		if(lista==null) return null;
		int inicial = 0;
		if(celda.getStrSigno().startsWith("P")) {
			inicial = 1;
		}
		Double paramValue = null;
		try {
			paramValue = Double.parseDouble(codParam);
		}
		catch(Exception e) {}
		
		for(int index = inicial; index < lista.size(); index++) {
			parametro param = (parametro) lista.get(index);
			String id = param.getCod_param();
			if(inicial!=1 && paramValue==null) { // Si la formula consulta la tabla por la columna NOM, y no es un dato numerico
				String n = param.getNombre();
				n = n.substring(n.indexOf(":")+1).trim();
				if(n.endsWith(codParam)) return param;
			}
			else {
				try {
					if(Double.parseDouble(id)==Double.parseDouble(codParam)) return param;
				}
				catch(Exception e) {}
				if(id.equalsIgnoreCase(codParam)) return param;
				if(param.getCod_param().equalsIgnoreCase(codParam)) return param;
			}
		}
		return null;
	}

	public HashMap getExp() {
		return exp;
	}

	public void setExp(HashMap exp) {
		this.exp = exp;
	}

	/**
	 * Type 1 looks up "1_" + strcarper, and any other type looks up "2_" + strformat. The result
	 * is null when the expressions are not loaded or the key is absent.
	 */
	public ExpresionesVO getExpresionesVO(ValidaCeldaVO vc, int tipo) {
		

		if (exp != null) {
			ExpresionesVO expvo;
			if (tipo == 1) {
				expvo = exp.get("1_" + vc.getStrcarper());
			} else {
				expvo = exp.get("2_" + vc.getStrformat());
			}
			return expvo;
		}
		return null;
	}

	/**
	 * @return the areas
	 */
	public ArrayList<StrArea> getAreas() {
		return areas;
	}

	/**
	 * @param areas the areas to set
	 */
	public void setAreas(ArrayList<StrArea> areas) {
		this.areas = areas;
	}

	/**
	 * @return the entidades
	 */
	public Vector<entidad> getEntidades() {
		return entidades;
	}
	
	/**
	 * Reads entidad objects from a file under the application base path. The read stops at the
	 * first object that is not an entidad, or when the decoder has no more objects. Any other
	 * error silently keeps whatever was read.
	 */
	private void loadEntidades() {

		entidades = new Vector<entidad>();
		String ruta = VariablesAplicacion.getBase() + "/JalriTor/strEntidades/str_entidad.xml";
		try {
			XMLDecoder d = new XMLDecoder(new BufferedInputStream(new FileInputStream(ruta)));
			boolean fin = false;
			while (!fin) {
				try {
					entidades.add((entidad) d.readObject());
				} catch (ClassCastException | ArrayIndexOutOfBoundsException e1) {
					fin = true;
				}
			}
			d.close();
		} catch (Exception e) {
		}

	}
	
	public static boolean formularioContainsEvents(String strcodfor) {
		
		if(formularioEvents==null) {
			InputStream entrada = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/index.xml");
			Document doc = null;
			try
			{
				// Without an index file, the answer is whether <strcodfor>.xml exists, and nothing
				// is cached, so later calls check again.
				if(entrada==null) {
					entrada = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/"+strcodfor+".xml");
					if(entrada==null) return false;
					entrada.close();
					return true;
				}
				doc = Util.streamToDocument(entrada);
				entrada.close();
			}
			catch(Exception e) { // no pudo leer el xml de formatos con eventos, se asume que no tiene eventos por defecto
			}
			// If the index could not be parsed, the cached list stays empty and every later call
			// returns false.
			formularioEvents = new ArrayList<String>();
			if(doc!=null) {
				List<Element> formularios = doc.getRootElement().getChildren("formulario");
				for(Element f : formularios) {
					formularioEvents.add(f.getAttributeValue("strcodfor"));
				}
			}
		}
		
		return formularioEvents.contains(strcodfor);
	}
}
