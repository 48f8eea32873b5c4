package jalritor;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.DisplayHTMLManager;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.RenderUp;
import com.bellavel.user.tablemodel.change.TablaRenderer;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.VersionUtilities;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import org.jdom.xpath.XPath;
import org.privemex.util.Util;

import selvovia.Eventos.BloqueosManager;
import belbebex.bloque;

import util.componentes.ButtonList;
import util.images.ImageProcessor;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements
		ComponentListener, WindowListener, WindowFocusListener,
		ActualizaInterfaz, TableModelListener {
	private ArrayList<UpdateInterfaceListener> updateList = new ArrayList<UpdateInterfaceListener>();
	private DatosDiligenciamiento de = new DatosDiligenciamiento();
	private DisplayHTML winPrinter;

	/**
	 * Permite establecer si estan disponibles los componentes o no
	 * 
	 * @param status
	 *            Estado true o false
	 */
	public void actualizarInterfazDependiendoDelFormulario(boolean status) {
		mainPanel.setVisible(status);
		cerrarDili.setEnabled(status);
		tArea.setText(VersionUtilities.getAliasArea());
		if (listFormularios.getSelectedItem() instanceof FormularioModel) {
			updateTitleBloque((FormularioModel) listFormularios
					.getSelectedItem());
		}
		vArea.setText(de.getNomArea());

		if (!mainPanel.isVisible()) {
			bNuevo.setEnabled(true);
			mAutorizacion.setEnabled(true);
			bAbrir.setEnabled(true);
			bImportar.setEnabled(true);
			mAbrirInforme.setEnabled(true);
			mNuevoInforme.setEnabled(true);
			mImportar.setEnabled(true);
			mCambiarUsuario.setEnabled(true);

			bGuardar.setEnabled(false);
			bImprimir.setEnabled(false);
			bExportar.setEnabled(false);
			bloadPlano.setEnabled(false);
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
			basignar.setEnabled(false);
			basignarTodo.setEnabled(false);
			bvalidar.setEnabled(false);
			bvalidarTodo.setEnabled(false);
			bgenerarStr.setEnabled(false);
			mGuardarInforme.setEnabled(false);
			mExportar.setEnabled(false);
			bl.setVisible(false);
			mOcultarMostrarColumnas.setEnabled(false);
			mMostrarColumnas.setEnabled(false);
			mFiltrar.setEnabled(false);
			bFiltrar.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
			mCambiarUsuario.setEnabled(true);
			pmxml.removeAll();
			for (int i = 0; i < updateList.size(); i++)
				updateList.get(i).updateInterface(status);
			return;
		}
		try {
			actualizarButtonList();
		} catch (Exception ex) {
			JalriTorLogger.mainLogger.error("",ex);
		}
		bNuevo.setEnabled(!status);
		mAutorizacion.setEnabled(!status);
		bAbrir.setEnabled(!status);
		bImportar.setEnabled(!status);
		mAbrirInforme.setEnabled(!status);
		mCambiarUsuario.setEnabled(!status);
		mNuevoInforme.setEnabled(!status);
		mImportar.setEnabled(!status);
		mOcultarMostrarColumnas.setEnabled(true);
		mCambiarUsuario.setEnabled(!status);
		bGuardar.setEnabled(true);
		bImprimir.setEnabled(true);
		bExportar.setEnabled(true);
		bloadPlano.setEnabled(true);
		binsertar.setEnabled(true);
		mInsertarFilas.setEnabled(true);
		beliminar.setEnabled(true);
		basignar.setEnabled(true);
		basignarTodo.setEnabled(true);
		bvalidar.setEnabled(true);
		bvalidarTodo.setEnabled(true);
		bgenerarStr.setEnabled(true);
		mGuardarInforme.setEnabled(true);
		mExportar.setEnabled(true);
		mFiltrar.setEnabled(true);
		bFiltrar.setEnabled(true);
		mQuitarFiltro.setEnabled(true);

		FormularioModel fm = (FormularioModel) listFormularios
				.getSelectedItem();
		if (fm.isJerarquico()) {
			bExportar.setEnabled(false);
			mExportar.setEnabled(false);
		}
		btnTree.setVisible(fm.isJerarquico());
		TableModelIntegrado model;
		if (listaBloques.getSelectionPath() != null
				&& listaBloques.getSelectionPath().getLastPathComponent() != null) {
			int indexBL = fm.getListas_bloques().indexOf(
					listaBloques.getSelectionPath().getLastPathComponent());
			if (indexBL < 0)
				indexBL = 0;
			model = fm.getModels()[indexBL];
		} else {
			model = null;
		}
		vFormulario.setText(fm.toString());
		vBloque
				.setText(listaBloques.getSelectionPath() == null ? "--"
						: listaBloques.getSelectionPath()
								.getLastPathComponent().toString());
		vInforme.setText(getDe().getNominf());
		vEntidad.setText("[" + getDe().getNit() + "] "
				+ getDe().getNomEmpresa());
		vPeriodicidad.setText(getDe().getNomPeriodicidad());
		vFecha.setText(dateToStr(getDe().getFecCort()));
		TitledBorder tb = (TitledBorder) panelContenido.getBorder();
		tb.setTitle(getDe().getNominf());
		if (model == null
				|| !fm
						.isDinamic(fm.getListas_bloques().indexOf(
								listaBloques.getSelectionPath()
										.getLastPathComponent()))) {
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
			mFiltrar.setEnabled(false);
			bFiltrar.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
		} else {
			bloque selectedNode = (bloque) listaBloques
					.getLastSelectedPathComponent();
			binsertar.setEnabled(selectedNode.getChildCount() > 0 ? false
					: true);
			mInsertarFilas.setEnabled(selectedNode.getChildCount() > 0 ? false
					: true);
			if (model != null
					&& model
							.isRow999999()
					&& model.getRowCount() == 2
					|| (model != null && !model
							.isRow999999()
							&& model.getRowCount() == 1))
				beliminar.setEnabled(false);
			else
				beliminar.setEnabled(true);
			if (model != null && model.isNotRow10()) {
				binsertar.setEnabled(false);
				mInsertarFilas.setEnabled(false);
				beliminar.setEnabled(false);
			}
		}

		if (BloqueosManager.existFormato(String
				.valueOf(((FormularioModel) listFormularios.getSelectedItem())
						.getCodformulario()))) {
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
		} else {
			if (model == null
					|| !BloqueosManager.existBloque(fm.getCodformulario() + "_"
							+ (fm.getListas_bloques().indexOf(
									listaBloques.getSelectionPath()
											.getLastPathComponent()) + 1)))
				;
			else {
				binsertar.setEnabled(false);
				mInsertarFilas.setEnabled(false);
				beliminar.setEnabled(false);
			}
		}

		if (model != null
				&& fm.isBloqueFiltrado(fm.getListas_bloques().indexOf(
						listaBloques.getSelectionPath()
								.getLastPathComponent()))) {
			beliminar.setEnabled(false);
			lFiltrosActivos.setVisible(true);
			mQuitarFiltro.setEnabled(true);
			bNoFiltrar.setEnabled(true);
		} else {
			lFiltrosActivos.setVisible(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
		}

		if (fm.isColumnsHidden()) {
			mMostrarColumnas.setEnabled(true);
			lColumnasOcultas.setVisible(true);
			ipMostrarColumnas.setEnabled(true);
		} else {
			mMostrarColumnas.setEnabled(false);
			lColumnasOcultas.setVisible(false);
			ipMostrarColumnas.setEnabled(false);
		}

		for (int i = 0; i < updateList.size(); i++)
			updateList.get(i).updateInterface(status);
	}

	/**
	 * Genera una vista previa del formulario actual
	 */
	public void vistaPreviaFormatos() {
		FormularioModel fm = (FormularioModel) listFormularios
				.getSelectedItem();

		String msg = "";

		if (fm.isColumnsHidden()) {
			msg = "Existen columnas ocultas, que no se mostrarán en la impresión";
		}
		if (fm.isExistBloqueFiltrado()) {
			String tmp = "Existen filtros para los bloques de este formulario, no se mostrarán todos los datos";
			if (msg.length() > 0)
				msg += "\n";
			msg += tmp;
		}
		if (msg.length() > 0)
			JOptionPane.showMessageDialog(this, msg, "Storm User",
					JOptionPane.INFORMATION_MESSAGE);

		int codFormulario = Integer.parseInt(fm.getCodformulario());
		try {
			String ruta = ConfiguracionInicial.getRuta();
			ruta += "/JalriTor";
			Properties prop = new Properties();
			InputStream in = this.getClass().getClassLoader()
					.getResourceAsStream("user_files/basicos.txt");
			if (in != null)
				prop.load(in);
			String name = prop.getProperty("Date", "2007-12-01") + "_"
					+ prop.getProperty("Time", "00:00:00").replaceAll(":", "");
			prop.clear();
			if (in != null)
				in.close();
			String nomInf = getDe().getNominf();
			String nomPer = getDe().getNomPeriodicidad();
			Date fecCort = getDe().getFecCort();
			String nomEntidad = getDe().getNomEmpresa();
			String codEntidad = getDe().getNit() + "";

			InputStream fi = ResourceLoader
					.getResourceAsStream("/user_files/formatos/"
							+ codFormulario
							+ ".xml");
			Document doc = Util.streamToDocument(fi);
			fi.close();
			Element datos = new Element("datos");
			Element root = new Element("root");
			root.setAttribute("columnas", "6");
			root.setAttribute("nomInf", nomInf + "");
			root.setAttribute("nomPer", nomPer + "");
			root.setAttribute("fecCort", dateToStr(fecCort));
			root.setAttribute("nomEntidad", nomEntidad + "");
			root.setAttribute("codEntidad", codEntidad);
			root.setAttribute("aliasNomInf", VersionUtilities.getAliasInforme());
			root.setAttribute("prefijo", "file:///"
					+ new File(ruta + "/imgs").toString() + "/"
					+ codFormulario + "_" + name);
			root.addContent(datos);
			Element old = doc.getRootElement();
			doc.setRootElement(new Element("clear"));
			root.addContent(old);
			Document docRoot = new Document(root);
			XPath search = XPath.newInstance("root/formato/bloques/bloque");
			XPath searchCol = XPath
					.newInstance("root/formato/columnas/columna[@vis='S']");
			List lc = searchCol.selectNodes(docRoot);
			for (int i = 0; i < lc.size(); i++) {
				Element columna = (Element) lc.get(i);
				columna.setAttribute("vis", fm.getVisibles()[i] ? "S" : "N");
			}
			List resultado = search.selectNodes(docRoot);
			for (int i = 0; i < resultado.size(); i++) {
				Element bloque = (Element) resultado.get(i);
				TableModelIntegrado md = (TableModelIntegrado) FormularioModel
						.getReg4recibi().get(
								codFormulario + "_"
										+ bloque.getAttributeValue("codunca"));
				if (md == null)
					continue;
				Element bl = new Element("bloque");
				bl.setAttribute("codunca", bloque.getAttributeValue("codunca"));
				datos.addContent(bl);
				int countRows = md.getRowCount();
				JTextField acomode = new JTextField();
				for (int indexRow = 0; indexRow < countRows; indexRow++) {
					int filaI = new Integer(md.getRealFila(indexRow));
					Iterator cols = md.getColums(filaI);
					Element fila = new Element("row");
					fila.setAttribute("codfila", filaI + "");
					bl.addContent(fila);
					while (cols != null && cols.hasNext()) {
						String value = "";
						int columnaJ = Integer.parseInt(cols.next().toString());
						Object dato = md.getCell(filaI, columnaJ);
						int index_bloque = md.getBloque();
						int id_fila = filaI;
						if (filaI != TableModelIntegrado.FILA999999) {
							if (md.getFm().isDinamic(
									fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()))) {
								id_fila = 10;
							}
						}
						ValidaCeldaVO celda = (ValidaCeldaVO) md.getFm()
								.getDefinicion()[index_bloque].getCell(id_fila,
								columnaJ);
						if (celda == null) {
							continue;
						}
						value = TablaRenderer.valueFormat(dato, celda, acomode);
						if (value == null) {
							continue;
						}
						Element columna = new Element("column");
						columna.setAttribute("codcolumna", columnaJ + "");
						columna.setAttribute("value", value);
						fila.addContent(columna);
					}
				}
			}
			File f1 = new File(ruta + "/imgs");
			f1.mkdirs();
			f1 = new File(ruta + "/imgs/" + codFormulario + "_" + name);
			if (!f1.exists()) {
				f1.createNewFile();
				search = XPath.newInstance("root/formato/columnas/columna");
				resultado = search.selectNodes(docRoot);
				Font font = new Font(null, Font.PLAIN, 10);
				for (int i = 0; i < resultado.size(); i++) {
					Element e = (Element) resultado.get(i);
					String fileName = codFormulario + "_" + name + "_"
							+ e.getAttributeValue("codcolumna");
					String text = e.getAttributeValue("codcolumna") + " "
							+ e.getAttributeValue("nombre");
					ImageProcessor imageProcessor = new ImageProcessor(ruta
							+ "/imgs/" + codFormulario + "_" + name, fileName);
					imageProcessor
							.text2Image(text, font, 2, 122, "png",
									ruta + "/imgs", false,
									new Color(0x999999),
									Color.BLACK);
				}
			}
			File file = new File(ruta + "/out.html");
			file.delete();
			try {
				InputStream tmpI = this.getClass().getClassLoader()
						.getResourceAsStream("xsl/informePrint.xsl");
				InputStreamReader reader = new InputStreamReader(tmpI,
						"ISO-8859-1");
				TransformerFactory tf = TransformerFactory.newInstance();
				StreamResult sr = new StreamResult(file);
				Transformer xslt = tf.newTransformer(new StreamSource(reader));
				xslt.transform(new JDOMSource(root), sr);
				tmpI.close();
			} catch (Exception e) {
				JalriTorLogger.mainLogger.error("",e);
			}
			winPrinter = DisplayHTMLManager.getInstance(this, true);
			winPrinter.setAnchoxAlto(800, 900);
			winPrinter.setTitle("IMPRESI\u00d3N DE FORMULARIO : " + old.getAttributeValue("nombre"));
			winPrinter.setEncoding("ISO-8859-1");
			winPrinter.setFile(file);
			winPrinter.setVisible(true);
		} catch (Exception err) {
			JalriTorLogger.mainLogger.error("",err);
			JOptionPane.showMessageDialog(null,
					"Error Al intentar imprimir");
		}

	}

	/**
	 * Fija dos tablas de columnas para scrollear independientemente
	 * 
	 * @param main
	 *            Tabla general sin las columnas fijas
	 * @param fixed
	 *            Tabla con columnas fijas
	 */
	public void fixedColumnScrollPane(final JTable main,
			final JTable fixed) {
		fixed.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
		main.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
		fixed.setSelectionModel(main.getSelectionModel());
		main.getColumnModel().addColumnModelListener(
				new TableColumnModelListener() {
					public void columnAdded(TableColumnModelEvent e) {
					}

					public void columnMarginChanged(ChangeEvent e) {
					}

					public void columnMoved(TableColumnModelEvent e) {
					}

					public void columnRemoved(TableColumnModelEvent e) {
					}

					public void columnSelectionChanged(ListSelectionEvent e) {
						if (main != null) {
							SwingUtilities.getWindowAncestor(main).repaint();
							try {
								FormularioModel fm = (FormularioModel) listFormularios
										.getSelectedItem();
								for (int i = 0; i < main.getColumnCount(); i++) {
									TableColumn colMod = main
											.getColumn(main.getColumnName(i));
									fm
											.getWidths()[i] = colMod.getWidth();
								}
							} catch (Exception expe) {
							}
						}
					}
				});
		main.getTableHeader().setDefaultRenderer(new RenderUp());
		fixed.getTableHeader().setDefaultRenderer(new RenderUp(false));
		fixed.getTableHeader().setReorderingAllowed(false);
		main.getTableHeader().setReorderingAllowed(false);
		fixed.getTableHeader().setResizingAllowed(true);
		fixed.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		main.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public String getFilenameLog() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(getDe().getFecCort().getTime());
		String ruta = ConfiguracionInicial.getRuta();
		ruta += "/JalriTor/";
		String nomArchivo = ruta + "log/respuestas/"
				+ Util.rellenoToLeft("" + getDe().getCotiin(),
						'0', 2)
				+ "_"
				+ Util.rellenoToLeft("" + getDe().getNit(),
						'0', 9)
				+ "_"
				+ cal.get(Calendar.YEAR)
				+ Util
						.rellenoToLeft("" + (cal.get(Calendar.MONTH) + 1), '0',
								2)
				+ Util.rellenoToLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0',
						2) + ".log";
		return nomArchivo;
	}

	// Variables declaration - do not modify
	private JButton bAbrir;
	private JButton bExportar;
	private JButton bFiltrar;
	private JButton bGuardar;
	private JButton bImportar;
	private JButton bImprimir;
	private JButton bNoFiltrar;
	private JButton bNuevo;
	private JButton basignar;
	private JButton basignarTodo;
	private JButton beliminar;
	private JButton bgenerarStr;
	private JButton binsertar;
	private JButton bloadPlano;
	private JPanel btnTree;
	private JButton bvalidar;
	private JButton bvalidarTodo;
	private JMenuItem cerrarDili;
	private JMenuItem ipMostrarColumnas;
	private JLabel lColumnasOcultas;
	private JLabel lFiltrosActivos;
	private JComboBox listFormularios;
	private JTree listaBloques;
	private JMenuItem mAbrirInforme;
	private JMenuItem mAutorizacion;
	private JMenuItem mCambiarUsuario;
	private JMenuItem mExportar;
	private JMenuItem mFiltrar;
	private JMenuItem mGuardarInforme;
	private JMenuItem mImportar;
	private JMenuItem mInsertarFilas;
	private JMenuItem mMostrarColumnas;
	private JMenuItem mNuevoInforme;
	private JMenu mOcultarMostrarColumnas;
	private JMenuItem mQuitarFiltro;
	private JPanel mainPanel;
	private JPanel panelContenido;
	private JLabel tArea;
	private JLabel vArea;
	private JLabel vBloque;
	private JLabel vEntidad;
	private JLabel vFecha;
	private JLabel vFormulario;
	private JLabel vInforme;
	private JLabel vPeriodicidad;
	private ButtonList bl;
	private JPopupMenu pmxml;

	// End of variables declaration

}
