/*
 * Builds JDOM trees from XML files, JDBC result sets or lists of beans, and transforms them with
 * an XSL stylesheet into HTML. ResultSet and list input becomes a results element and goes to
 * process(Element), which loads the stylesheet from fileXslName. process(Element, Element) adds
 * the headers map under parameter_page and writes to the file named by fileOutPutName.
 * process(Element, Element, OutputStream) then runs the transform. Every process overload catches
 * any Throwable, prints it and returns false, so callers learn of failure only through the
 * boolean.
 */
package com.bellavel.gdoc.common.util.xml;

import com.bellavel.gdoc.common.util.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;

public class XmlXslUtilities {
		
	/**
	 * Relative default paths resolve against the working directory; the output file is replaced on
	 * every process(Element, Element) call.
	 */
	private String fileOutPutName = "html/default.html";
	private String fileXslName = "xsl/default.xsl";
	/**
	 * Each key becomes a child element name under parameter_page, with the value's toString as its
	 * text; null or empty skips this step.
	 */
	private HashMap headers = new HashMap();
	
	public boolean process(Element xml, Element xsl, OutputStream out) {
		try {
			// A new Transformer is compiled from the stylesheet tree on every call, so the
			// instance can be given a different stylesheet each time.
			Transformer tr = TransformerFactory.newInstance().newTransformer(new JDOMSource(xsl));
			parseXMLtoXSL(xml,tr,out);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean process(Element xml, Element xsl) {
		FileOutputStream fo = null;
		try {
			File f = new File(fileOutPutName);
			// Deleting and recreating the file makes the output start empty, not appended to
			// earlier output.
			if(f.exists()) f.delete();
			f.createNewFile();
			fo = new FileOutputStream(f);
			if(headers != null && headers.size() > 0) {
				Iterator it = headers.keySet().iterator();
				// An existing parameter_page child is reused, and header elements are appended
				// after whatever it already holds.
				Element e = xml.getChild("parameter_page");
				if(e == null) {
					e = new Element("parameter_page");
					xml.addContent(e);
				}
				while(it.hasNext()) {
					String key = it.next().toString();
					Element p = new Element(key);
					String value = headers.get(key).toString();
					p.setText(value);
					e.addContent(p);
				}
			}
			// On failure the finally block still closes the stream, leaving a partial or empty
			// output file.
			if(!process(xml,xsl,fo)) return false;
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}finally{
			if(fo != null) {
				try {
					fo.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	public boolean process(Element xml) {
		try {
			Element xsl = loadXmlFromFile(fileXslName);
			return process(xml,xsl);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean process(String xmlFile, String xslFile) {
		try {
			Element xsl = loadXmlFromFile(xslFile);
			Element xml = loadXmlFromFile(xmlFile);
			return process(xml,xsl);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean process(String xmlFile) {
		try {
			Element xml = loadXmlFromFile(xmlFile);
			return process(xml);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Example: columns ID and NAME with rows (1, null) and (2, "x") give <results total="2"><row
	 * id="1" name=""/><row id="2" name="x"/></results>. Column names are lowercased for attribute
	 * names, and SQL NULL becomes an empty string. The rows are read only forward, so the result
	 * set is consumed.
	 */
	public boolean process(ResultSet rs, boolean encabezados) {
		try {
			if(rs==null) return false;
			ResultSetMetaData meta = rs.getMetaData();
			int size = meta.getColumnCount();
			Element root = new Element("results");
			int total = 0;
			while(rs.next()) {
				total++;
				Element xml = new Element("row");
				for(int i=1;i<=size;i++) {
					String valor = rs.getString(i);
					xml.setAttribute(meta.getColumnName(i).toLowerCase(),valor != null ? valor : "");
				}
				root.addContent(xml);
			}
			// key and alias are both the lowercased column name, and parameter_page is placed
			// after the rows.
			if(encabezados) {
				Element e = new Element("parameter_page");
				Element columna = new Element("columns");
				e.addContent(columna);
				root.addContent(e);
				for(int j=0;j<meta.getColumnCount();j++) {
					Element row = new Element("row");
					row.setAttribute("key", meta.getColumnName(j+1).toLowerCase());
					row.setAttribute("alias", meta.getColumnName(j+1).toLowerCase());
					columna.addContent(row);
				}
			}
			root.setAttribute("total", total + "");
			return process(root);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The columns come from the first element's class: each public no-argument method starting
	 * with "get", except getClass. For example, getFirstName yields the field name "firstname".
	 * Every element must support those methods, otherwise invoke throws and the call returns
	 * false. Field order follows getMethods, which has no fixed order. An empty list still
	 * transforms a bare results element with no total attribute.
	 */
	public boolean process(ArrayList list, boolean encabezados) {
		try {
			Element root = new Element("results");
			if(list.size() > 0) {
				Object o = list.get(0);
				Method methods[] = o.getClass().getMethods();
				ArrayList methods_list = new ArrayList();
				ArrayList methods_names = new ArrayList();
				Element xml;
				Element val;
				String name;
				Method method;
				for (int i=0;i<methods.length;i++){
				  if(methods[i].getName().startsWith("get") && methods[i].getParameterTypes().length==0){
					  name = methods[i].getName().toLowerCase().substring(3);
					  if(!name.equals("class")) {
					     methods_names.add(name);
					     methods_list.add(methods[i]);
					  }
				  }
				}
				for(int i=0;i<list.size();i++) {
					xml = new Element("row");
					for(int j=0;j<methods_list.size();j++) {
						method = (Method) methods_list.get(j);
						String valor = "";
						// A null return becomes an empty field text; other values use toString.
						Object ret = method.invoke(list.get(i));
						if(ret != null) valor = ret.toString();
						val = new Element("field");
						val.setAttribute("name", methods_names.get(j).toString());
						val.setText(valor);
						xml.addContent(val);
					}
					root.addContent(xml);
				}
				root.setAttribute("total", list.size()+"");
				if(encabezados) {
					Element e = new Element("parameter_page");
					Element columna = new Element("columns");
					e.addContent(columna);
					root.addContent(e);
					for(int j=0;j<methods_names.size();j++) {
						Element row = new Element("row");
						row.setAttribute("key", methods_names.get(j).toString());
						row.setAttribute("alias", methods_names.get(j).toString());
						columna.addContent(row);
					}
				}
			}
			return process(root);
		}catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public void parseXMLtoXSL(Element xml, Transformer tr, OutputStream out)
	throws Exception{
		// UTF-8 here sets the byte encoding of the written output, independent of the input's
		// encoding.
		tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		tr.setOutputProperty(OutputKeys.STANDALONE, "yes");
		Properties format = new Properties();
		tr.setOutputProperties(format);
		tr.transform(new JDOMSource(xml), new StreamResult(out));
	}
	
	public Element loadXmlFromFile(String fileName) 
	throws JDOMException,IOException{
		// The input is decoded as UTF-8 through a Reader, so any encoding named in the XML
		// declaration is not used for decoding.
		FileInputStream input = new FileInputStream(fileName);
		InputStreamReader rd = new InputStreamReader(input,"utf8");
		SAXBuilder builder = new SAXBuilder();
		// external entities are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Element e = builder.build(rd).getRootElement();
		input.close();
		return e;
	}
	
	public String getFileString(String filename) throws IOException{
		FileInputStream input = null;
		try{
			input = new FileInputStream(filename);
			File file = new File(filename);
			InputStreamReader rd = new InputStreamReader(input,"utf8");
			// The buffer is sized to the file's byte length, which is enough for UTF-8 text
			// because each character takes at least one byte. Example: a 10-byte file holding two
			// 2-byte characters reads 8 chars. An empty file gives a zero-length buffer, read
			// returns 0, and the result is "".
			char cbuf[] = new char[(int)file.length()];
			int tot = rd.read(cbuf);
			return new String(cbuf,0,tot);
		}finally{
			if(input != null) {
				input.close();
			}
		}
		
	}
	
	/**
	 * Demonstrates the chain: transform an XML file with a stylesheet into the output file, then
	 * send that file to the Windows HTML print.
	 */
	public static void main(String[] args) {
		XmlXslUtilities xs = new XmlXslUtilities();
		xs.setFileOutPutName("C:\\Documents and Settings\\usuario\\Escritorio\\excel javascript\\dhtmlxGrid\\samples\\out.html");
		xs.process("C:\\Documents and Settings\\usuario\\Escritorio\\excel javascript\\dhtmlxGrid\\samples\\1505.xml",
				   "C:\\Documents and Settings\\usuario\\Escritorio\\excel javascript\\dhtmlxGrid\\samples\\index.xsl");
		File f = new File(xs.getFileOutPutName());
		Downloader.printHtmlPage(f);
	}

	public HashMap getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap headers) {
		this.headers = headers;
	}

	public String getFileOutPutName() {
		return fileOutPutName;
	}

	public String getFileXslName() {
		return fileXslName;
	}

	public void setFileXslName(String fileXslName) {
		this.fileXslName = fileXslName;
	}
	
	/**
	 * Writes the element to standard output with XMLOutputter's default format; write errors are
	 * only printed.
	 */
	public void printXML(Element xml) {
		XMLOutputter xmlout = new XMLOutputter();
		try {
			xmlout.output(xml, System.out);
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setFileOutPutName(String fileOutPutName) {
		this.fileOutPutName = fileOutPutName;
	}	
	
}
