/*
 * Shows a form's blocks as a read-only tree table and can export it to a pipe-separated text file.
 * StormTreeTable is its own root, and its children are the wrapped top-level blocks that have
 * children. Nested blocks follow getChilds, while a block without child blocks opens onto the rows
 * of a TableModelIntegrado, found in FormularioModel.getReg4recibi() under codformulario + "_" +
 * cod_bloque, each row wrapped as a DatosMatriz leaf. Column 0 is the tree and the other columns
 * follow fm.getHeaders(). showDemo builds a modal dialog around a MyTreeTable and connects both
 * export menu items to a single listener.
 */
package treetable;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.Headers;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.utils.MatrizDispersa;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import belbebex.BloqueExt;
import belbebex.bloque;

import jalritor.UserBloqueTreeModel;
import jalritor.ui.JTreeTable;
import jalritor.ui.TreeTableModel;
import jalritor.ui.TreeTableModelAdapter;

import util.log.JalriTorLogger;

public class StormTreeTable implements TreeTableModel {
	/**
	 * Background for rows whose tree column holds a bloque, applied by the String renderer.
	 */
	private static java.awt.Color bg_color = new java.awt.Color( 120, 140, 252 );
	/**
	 * Screen format with grouping and two decimals; the renderer strips a trailing ".00", so
	 * 1234567.0 shows as "1,234,567" and 12.5 as "12.50".
	 */
	private static java.text.DecimalFormat dformat = new java.text.DecimalFormat("###,###,###,###,###,##0.00");
	/**
	 * Export format without grouping separators, so 1500.0 is written as "1500" once the ".00" is
	 * removed.
	 */
	private static java.text.DecimalFormat ldformat = new java.text.DecimalFormat("########################0.00");
	private FormularioModel fm;
	/**
	 * Top-level blocks, already wrapped and filtered; child index i of the root is element i.
	 */
	ArrayList<bloque> bloques;
	/**
	 * Wraps every block from the tree model in a BloqueExt and keeps only those reporting
	 * children, so childless top-level blocks never appear.
	 */
	public StormTreeTable(UserBloqueTreeModel ubtm, FormularioModel fm){
		ArrayList<bloque> tmpBloques = ubtm.getBloques();
		ArrayList<bloque> model = new ArrayList<bloque>();
		for(bloque b:tmpBloques){
			BloqueExt bx = new BloqueExt( b, null );
			if(bx.getChildCount()>0){
				model.add(bx);
			}
		}
		this.bloques = model;
		this.fm = fm;
	}
	public Object getRoot() {
		return this;
	}

	public Object getChild(Object parent, int index) {
		// The model itself is the root; getRoot returns this and resetTree hides it.
		if(parent.equals(this)){
			return bloques.get(index);
		}else if(parent instanceof bloque){
			bloque b = (bloque)parent;
			// A block with no child blocks exposes its data rows: each index becomes a new
			// DatosMatriz paired with the block and its registered table model.
			if(b.getChildCount()==0){
				TableModelIntegrado datos = (TableModelIntegrado)FormularioModel.getReg4recibi().get(fm.getCodformulario()+"_"+b.getCod_bloque());
				return new DatosMatriz(b, datos, index);
			}else{
				return b.getChilds().get(index);
			}
		}
		return null;
	}

	/**
	 * Counts must agree with getChild: the root gives the top-level blocks, a block with children
	 * gives their number, and a childless block gives its table rows minus one.
	 */
	public int getChildCount(Object parent) {
		int count = 0;
		if(parent.equals(this)){
			count = bloques.size();
		}else if(parent instanceof bloque){
			bloque bl = (bloque) parent;
			count= bl.getChildCount();
			if(count==0){
				TableModelIntegrado datos = (TableModelIntegrado)FormularioModel.getReg4recibi().get(fm.getCodformulario()+"_"+bl.getCod_bloque());
				// With no table model registered under the key the block shows no rows. Otherwise
				// the last row is left out of the leaves because getValueAt shows it on the
				// block's own line, so 4 rows give leaves "Fila 1" to "Fila 3".
				if(datos == null){
					return 0;
				}else{
					// quitar la ultima fila del calculo
				count = datos.getRowCount()-1;
				}
			}
		}
		return count;
	}

	/**
	 * Only DatosMatriz nodes are leaves, so a childless block with no table still shows as an
	 * expandable node with no rows.
	 */
	public boolean isLeaf(Object node) {
		if(node instanceof DatosMatriz){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Only the tree column is editable, which lets the tree cell editor receive clicks; setValueAt
	 * ignores any value, so no data changes through the view.
	 */
	public boolean isCellEditable(Object node, int column) {
		return column==0;
		}
	public void setValueAt(Object aValue, Object node, int column) {}
	/**
	 * Data rows report their stored row index; any other child reports 0.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		if(child instanceof DatosMatriz){
			return ((DatosMatriz)child).getIndex();
		}
		return 0;
	}
	
	/**
	 * Registration is ignored, so the model fires no change events and the view is not told when
	 * the underlying data changes.
	 */
	public void addTreeModelListener(javax.swing.event.TreeModelListener l) {}
	public void removeTreeModelListener(javax.swing.event.TreeModelListener l){}
	
	/**
	 * One extra column in front of the headers holds the tree; header i appears as column i+1.
	 */
	public int getColumnCount() {
		return fm.getHeaders().length+1;
	}

	public String getColumnName(int column) {
		if(column == 0){
			return "CUENTA";
		}else{
			// The name is "codCol nombre", the same text showDemo builds to find columns to hide.
			Headers header = fm.getHeaders()[column-1];
			return header.getCodCol()+" "+header.getNombre();
		}
	}

	/**
	 * TreeTableModel marks column 0 for the tree renderer and editor; the rest use the String
	 * renderer installed in MyTreeTable.
	 */
	public Class getColumnClass(int column) {
		return column==0?TreeTableModel.class:String.class;
	}

	public Object getValueAt(Object node, int column) {
		if(node.equals(this)){
			return this;
		}else if(node instanceof bloque){
			bloque bl = (bloque)node;
			// Column 0 returns the block itself, which is how the renderer recognises block rows.
			if(column == 0){
				return bl;
			}else{
				try{
					
				int fila = 0;
				TableModelIntegrado datos = (TableModelIntegrado)FormularioModel.getReg4recibi().get(fm.getCodformulario()+"_"+bl.getCod_bloque());
				// For a childless block the line shows the table's last row, the one left out of
				// the leaves; a block with children reads row 0 of its own table if one is
				// registered. An empty table gives fila -1 and an empty cell.
				if(bl.getChildCount()==0){
					// Revizar si la fila es -1
					if(datos == null){
						return "";
					}else{
						fila = datos.getRowCount()-1;
					if(fila==-1)return "";
					}
				}
				return datos==null?"":datos.getValueAt(fila, column-1);
				}catch(Exception e){
					// Any exception while reading the block's table is logged here.
					JalriTorLogger.mainLogger.error("",e);
				}
			}
		}else if(node instanceof DatosMatriz){
			// The tree column gets the DatosMatriz itself, whose toString gives the "Fila n"
			// label.
			if(column == 0){
				return node;
			}
			DatosMatriz dm = (DatosMatriz)node;
			TableModelIntegrado matriz = dm.getDatos();
			
			
			Object dato = matriz.getValueAt(dm.getIndex(), column-1);
			String signo = matriz.getFm().getSigno(dm.getIndex(), column-1, matriz.getBloque());
			// A non-empty string in a column whose sign starts with "+", "-" or "T" becomes a
			// Double so the renderer formats it, e.g. "1500" becomes 1500.0 and shows as "1,500".
			// Text that does not parse stays as the original string.
			if(dato!=null && dato.toString().length()>0 && !(dato instanceof Number) && signo!=null && (signo.startsWith("+") || signo.startsWith("-") || signo.startsWith("T"))){
				try{
					dato = Double.parseDouble(dato.toString());
				}catch(NumberFormatException nfe){
					// No hacer nada
				}
			}

			
			return dato;
		}
		// Reached for any node type not handled above.
		return "Clase no valida :" + node.getClass().getName()+" --- "+ node;
	}
	/**
	 * Builds and returns the modal preview dialog without making it visible.
	 */
	public static JDialog showDemo(UserBloqueTreeModel model, final FormularioModel fm, JFrame owner) {
		final JDialog frame = new JDialog(owner, "Vista previa: "+fm.getNombre(), true);
		StormTreeTable stt = new StormTreeTable( model, fm );
		// MyTreeTable is an inner class, so it is created through the model instance; resetTree
		// then rebuilds its tree renderer and adapter on the same model.
		MyTreeTable treeTable = stt.new MyTreeTable( stt );
		treeTable.resetTree( stt );
		treeTable.getColumnModel().getColumn(0).setPreferredWidth( 300 );
		treeTable.getColumnModel().getColumn(0).setMinWidth( 300 );
		Headers h[] = fm.getHeaders();
		// Header i is table column i+1, found by the same "codCol nombre" text as getColumnName.
		// Locked columns are collapsed to zero width rather than removed, so column indices stay
		// aligned with the model.
		for(int i = 0; i < h.length; i++){
			if(fm.isColumnaBloqueada(i)){
				String colName = h[i].getCodCol()+" "+h[i].getNombre();
				TableColumn colMod = treeTable.getColumn(colName);
				if(colMod != null){
				colMod.setPreferredWidth( 0 );
				colMod.setMinWidth( 0 );
				colMod.setMaxWidth( 0 );
				}
			}
		}
		// Closing only hides the dialog.
		frame.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent we){
					frame.setVisible(false);
				}
			});
		JMenuBar menuBar = new JMenuBar();
		JMenu options = new JMenu("Opciones");
		menuBar.add(options);
		final JMenuItem exportPlain = new JMenuItem("Exportar datos a archivo plano", new ImageIcon( fm.getClass().getResource( "/jalritor/resources/logos/botones/export.gif" ) ) );
		final JMenuItem exportAllPlain = new JMenuItem("Exportar todo a archivo plano", new ImageIcon( fm.getClass().getResource( "/jalritor/resources/logos/botones/export.gif" ) ) );
		options.add(exportPlain);
		options.add(exportAllPlain);
		ActionListener al = new ActionListener(){

			public void actionPerformed( ActionEvent event ) {
				// Both menu items share this listener; any source other than exportPlain also
				// exports block rows.
				boolean all = !event.getSource().equals(exportPlain);
				JFileChooser jfc = new JFileChooser();
				jfc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
				int opcion = jfc.showSaveDialog(frame);
				if(opcion == JFileChooser.APPROVE_OPTION && jfc.getSelectedFile()!=null){
					File parentFile = jfc.getSelectedFile();
					// The file is named after the form code inside the chosen directory; an
					// existing file is replaced only after a Yes answer.
					File file = new File(parentFile,  fm.getCodformulario()+".txt");
					if(file.exists()){
						int resp = JOptionPane.showConfirmDialog(frame, "El archivo "+ file.getName()+ " ya existe, sobreescribirlo?", "Storm User", JOptionPane.YES_NO_OPTION);
						if(resp != JOptionPane.YES_OPTION)return;
					}
					// Counts come from the table as displayed, so only expanded rows are exported;
					// showDemo expands all rows before returning.
					int rows = treeTable.getRowCount();
					int cols = treeTable.getColumnCount();
					String cuenta = "";
					try{
						FileOutputStream fout = new FileOutputStream(file);
						PrintStream out = new PrintStream(fout, true, "ISO8859-1");
						for(int i = 0; i < rows; i++){
							boolean number = false;
							String first = treeTable.getValueAt(i, 0).toString();
							// A label not starting with "Fila" marks a block row. The first
							// space-separated word of that label becomes the account written at
							// the start of this row and of every following data row. In data-only
							// mode block rows are skipped but still set the account.
							if(!first.startsWith( "Fila" )){
								cuenta = first.split( " " )[0];
								if(!all){
									continue;
								}
							}
							out.print(cuenta);
							for(int j = 1; j < cols; j++){
								// Only columns flagged visible are written, each preceded by "|",
								// so a line reads like "cuenta|v1|v2"; a null value leaves just
								// the separator.
								if(fm.getVisibles()[j-1]){
								out.print("|");
								Object value = treeTable.getValueAt(i, j);
								if(value != null){
									number = value instanceof Number;
									MatrizDispersa def = fm.getDefinicion()[0];
									Headers header = fm.getHeaders()[j-1];
									// Number formatting depends on the column's sign in the
									// FILA999999 row of the first definition, not on the value's
									// type; signs "+", "-" and "T" select the export format.
									ValidaCeldaVO celda = (ValidaCeldaVO)def.getCell(TableModelIntegrado.FILA999999, header.getCodCol());
									number = celda!=null && (celda.getStrSigno().equals("+") || celda.getStrSigno().equals( "-" ) || celda.getStrSigno().equals( "T" ) );
									if(!number){
										out.print(value);
									}else{
										// For example, 1500.0 gives "1500.00", trimmed to "1500",
										// while 12.5 stays "12.50".
										String s = ldformat.format( Double.parseDouble( value.toString() ) );
										if(s.endsWith( ".00" )){
											s = s.substring( 0, s.length()-3 );
										}
										out.print(s);
									}
									
								}
							}
							}
							out.println();
						}
						
						// PrintStream does not throw on write errors, so checkError is what turns
						// a failed write into the error dialog below.
						if(out.checkError()){
							throw new IOException("Error al escribir "+file.getAbsolutePath());
						}
						fout.close();
					}catch(Exception iox){
						JalriTorLogger.mainLogger.error("",iox);
						JOptionPane.showMessageDialog(frame, "No se pudo generar el archivo plano en:\n"+file.getAbsolutePath(),  "Storm User", JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					JOptionPane.showMessageDialog(frame, "Archivo plano generado correctemente en:\n"+file.getAbsolutePath(),  "Storm User", JOptionPane.INFORMATION_MESSAGE);
				}
			}};
		
		exportPlain.addActionListener( al );
		exportAllPlain.addActionListener( al );
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add( new JScrollPane( treeTable ) );
		frame.pack();
		// Runs after pack so the tree has its rows; expandAll then opens every level.
		treeTable.expandAll();
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Width is the screen width minus 50 pixels; height is fixed at 600.
		frame.setMinimumSize( new java.awt.Dimension( screenSize.width-50, 600 ) );
		frame.setPreferredSize( new java.awt.Dimension( screenSize.width-50, 600 ) );
		return frame;
	}
	
	/**
	 * JTreeTable subclass that installs the String-column renderer and forwards plain clicks to
	 * the tree.
	 */
	public class MyTreeTable extends JTreeTable {
		private static final long serialVersionUID = 3457265548184453049L;

		public MyTreeTable( StormTreeTable treeTableModel ){
			super(treeTableModel);
			setDefaultRenderer( String.class, new DefaultTableCellRenderer() {
				@Override
				public Component getTableCellRendererComponent(
						JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component component = super
					.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
					// A bloque in column 0 marks a block row: highlighted background, bold
					// 10-point font, right alignment and grouped number text, e.g. 2500.0 shows as
					// "2,500".
					if (table.getValueAt(row, 0) instanceof bloque){
						setBackground( bg_color );
						Font f = component.getFont();
						Font nf = new Font(f.getName(), Font.BOLD, 10);
						setFont( nf );
						this.setHorizontalAlignment( JLabel.RIGHT );
						JLabel l = (JLabel)component;
						
						if (value != null && value instanceof Number) {
							String text = dformat.format( (Double) value );
							if(text.endsWith( ".00" )){
								text = text.substring( 0, text.length()-3 );
							}
							
							l.setText( text );
						}
					}
					else {
						// Data rows: numbers get the table background, right alignment and the
						// same format; other values show their text.
						try {
							String text = value!=null?value.toString():"";
							if (value != null && value instanceof Number) {
								component.setBackground(table.getBackground());
									Double.parseDouble( value.toString() );
								this.setHorizontalAlignment( JLabel.RIGHT );
								text = dformat.format( (Double) value );
								if(text.endsWith( ".00" )){
									text = text.substring( 0, text.length()-3 );
								}
							} 
							JLabel l = (JLabel)component;
							l.setText( text );
						} catch (Exception e) {
							// Number format errors are not logged; in every error case the raw
							// text is shown.
							if(! (e instanceof NumberFormatException) ){
								JalriTorLogger.mainLogger.error("",e);
							}
							JLabel l = (JLabel)component;
							l.setText(value==null?"":value.toString() );
						}
					}
					// Selection colour overrides the block background.
					if (isSelected) {
						component.setBackground(table.getSelectionBackground());
					}
					return component;
				}

			});
		}
		/**
		 * Replaces both the tree renderer and the adapter that turns the tree's visible rows into
		 * table rows, so the two stay built on the same model.
		 */
		public JTree resetTree( TreeTableModel treeTableModel ){
			tree = new TreeTableCellRenderer(treeTableModel);
			super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

			// Force the JTable and JTree to share their row selection models.
			ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
			tree.setSelectionModel(selectionWrapper);
			setSelectionModel(selectionWrapper.getListSelectionModel());

			// Rows default to 18 pixels when the tree has no positive row height.
			if (tree.getRowHeight() < 1) {
				setRowHeight(18);
			}
			
			// Default renderer shows the tree and editor allows table based editing.
			setDefaultRenderer(TreeTableModel.class, tree);
			setDefaultEditor(TreeTableModel.class,new TreeTableCellEditor());
			setShowGrid(true);
			setIntercellSpacing(new java.awt.Dimension(1, 1));
			// No root node will be show.
			tree.setRootVisible(false);
			// Root handles let top-level blocks expand even though the root is hidden.
			tree.setShowsRootHandles(true);
			// The cast relies on the tree using a DefaultTreeCellRenderer; icons are removed for
			// open, closed and leaf nodes.
			DefaultTreeCellRenderer r = (DefaultTreeCellRenderer)tree.getCellRenderer();
			r.setOpenIcon( null );
			r.setClosedIcon( null );
			r.setLeafIcon( null );
			return tree;
		}
		/**
		 * Clicks with no modifiers, or plain button-1 clicks, are copied to the tree so it can
		 * expand and collapse nodes. Editing starts only at three or more clicks, or when the
		 * event is null.
		 */
		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				// How many clicks do we require?
				final int CLICK_COUNT_TO_START = 3;
				MouseEvent me = (MouseEvent) e;
				// Let the tree handle the mouse event.
				if (me.getModifiers() == 0
						|| ((me.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON1_DOWN_MASK)) != 0
								&& (me.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK
										| InputEvent.ALT_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK
										| InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
										| InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK
										| InputEvent.BUTTON3_DOWN_MASK)) == 0)) {
					int rowAtPoint = MyTreeTable.this.rowAtPoint(me.getPoint());
					// Scans columns from the right for the tree column and forwards the event
					// once; x is shifted by that cell's left edge so the coordinates are relative
					// to the tree.
					for (int counter = getColumnCount()-1; counter >= 0; counter--) {
						if (TreeTableModel.class == getColumnClass(counter)) {
							MouseEvent newME = new MouseEvent(tree, me.getID(),
									me.getWhen(), me.getModifiers(),
									me.getX() - getCellRect(rowAtPoint, counter, true).x,
									me.getY(), me.getClickCount(), me.isPopupTrigger());	
							tree.dispatchEvent(newME);
							break;
						}
					}
				}
				if (me.getClickCount() >= CLICK_COUNT_TO_START) {
					return true;
				}
				return false;
			}
			if (e == null) {
				return true;
			}
			return false;
		}
		public JTree getTree(){ 
			return tree;
		}
		/**
		 * tree.getRowCount is read again on every pass, so rows exposed by expanding a parent are
		 * reached later in the same loop and every level ends expanded.
		 */
		public void expandAll(){
			for(int row = 0; row < tree.getRowCount(); row++){
				tree.expandRow( row );
			}
		}
	}
	/**
	 * Label of the hidden root node.
	 */
	public String toString(){
		return "-";
	}
	/**
	 * Edits are discarded, matching setValueAt.
	 */
	public void valueForPathChanged( TreePath path, Object newValue ) {
	}
}
