/*
 * A modal dialog that also serves as the table cell editor for cells that take a value from a
 * list. The user types a pattern, searches the XML listing for the cell's list code, and picks a
 * result, which is written straight into the table. setCelda and setTable must be called before
 * editing starts: the editor reads celda for the title, and setSelection writes into table.
 * Because the dialog is modal, opening the editor blocks until the dialog is hidden. The value
 * goes in through table.setValueAt and is not returned as the editor value. The static codlist
 * remembers which list the shown results belong to.
 */
package com.bellavel.user.ui;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.user.tablemodel.change.UserComboModel;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FrameBusqueda extends javax.swing.JDialog implements TableCellEditor,KeyListener,
	MouseListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Every constructor call overwrites this, so it holds the most recently built dialog.
	 */
	private static FrameBusqueda fBusqueda;
	private JTable table;
	private ValidaCeldaVO celda;
	private int fila;
	private int columna;
	/**
	 * Starts at -1, so the first setCelda always resets the results and the search text.
	 */
	private static int codlist=-1;
	
	private JButton buscarButton;
	private JLabel clicInfo;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JList resultadosList;
	private JTextField textBusqueda;
	
	public FrameBusqueda(javax.swing.JFrame parent) {
		super(parent);
		initComponents();
		// La ventana no se puede redimensionar
		this.setResizable(false);
		// Modal, so setVisible(true) in the editor method does not return until the user picks a
		// value or closes the dialog.
		this.setModal(true);
		fBusqueda=this;
		buscarButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				actionBuscar();
			}
		});
		// In the results list, Enter or a double click picks the selected value.
		resultadosList.addKeyListener(this);
		resultadosList.addMouseListener(this);
		KeyListener teclasBusqueda= new KeyListener(){

			public void keyPressed(KeyEvent e) {
				
			}

			// In the search box, Enter runs the search and Escape closes the dialog.
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER){
					actionBuscar();
				} else if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
					setVisible(false);
				}
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		};
		textBusqueda.addKeyListener(teclasBusqueda);
		// Escape also closes the dialog when the dialog itself has focus.
		this.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				
			}

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
					setVisible(false);
				}
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		});
	}
	
	protected void actionBuscar() {
		try {
			String text=textBusqueda.getText();
			// An empty search box does nothing.
			if (text.length()>0) {
				// The pattern is wrapped in '*' on both sides when missing, so "abc" and "*abc"
				// both become "*abc*".
				if (!text.startsWith("*")){
					text="*"+text;
				}
				if (!text.endsWith("*")){
					text+="*";
				}
				// The listing file is named by the cell's list code, for example code 12 reads
				// "/user_files/listas/12.xml".
				InputStream entrada=ResourceLoader.getResourceAsStream( "/user_files/listas/"+celda.getCodList()+".xml");
				ArrayList resultados=BuscarCoincidenciasEnXMLListadoCodigo.buscar(entrada,text);
				// The blank entry goes in before the model is built, so it is always row 0, and
				// picking it writes " " into the cell.
				resultados.add(0," ");
				UserComboModel modelCombo = new UserComboModel(resultados);
				resultadosList.setModel(modelCombo);
		        resultadosList.setToolTipText("Doble click para seleccionar");
				entrada.close();				
				// la primera entrada es el elemento vacío añadido arriba
				if (resultados.size() <= 1) {
					JOptionPane.showMessageDialog(this, "No se encontraron coincidencias", "Storm User", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch (Exception e){
			
		}
	}
	
	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		textBusqueda = new JTextField();
		buscarButton = new JButton();
		jScrollPane2 = new JScrollPane();
		resultadosList = new JList();
		clicInfo = new JLabel();

		// Closing the window disposes the dialog, while Escape only hides it.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Buscar valor en la lista"));
		jScrollPane1.setViewportView(textBusqueda);

		buscarButton.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/buscar.gif")));

		jScrollPane2.setViewportView(resultadosList);

		clicInfo.setFont(new java.awt.Font("Microsoft Sans Serif",1,11));
		clicInfo.setText("PARA SELECCIONAR PULSE DOBLE CLIC ");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jPanel1Layout.createSequentialGroup()
			.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(buscarButton, GroupLayout.PREFERRED_SIZE, 40, Short.MAX_VALUE))
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane2, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
			.add(jPanel1Layout.createSequentialGroup()
			.add(72, 72, 72)
			.add(clicInfo, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(83, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
			.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(buscarButton, 0, 0, Short.MAX_VALUE)
			.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.RELATED)
			.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
			.add(7, 7, 7)
			.add(clicInfo)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.LEADING)
		.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
			.addContainerGap()
			.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap()));
		layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
			.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap()));

		// pack sizes the dialog from the layout before centerComponentScreen reads its width and
		// height.
		pack();
	}

	/**
	 * Runs the dialog alone on the event thread, with no owner.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				FrameBusqueda inst = new FrameBusqueda(null);
				inst.setVisible(true);
			}
		});
	}

	//escritura y lectura de atributos
	public JButton getBuscarButton() {
		return buscarButton;
	}

	public JList getResultadosList() {
		return resultadosList;
	}

	public JTextField getTextBusqueda() {
		return textBusqueda;
	}
	
	public static FrameBusqueda getFBusqueda(){
		// Builds the shared dialog on first use when none has been constructed yet.
		if (fBusqueda==null)
			fBusqueda = new FrameBusqueda(null);
		return fBusqueda;
	}

	/*
	 * METODOS PARA LA IMPLEMENTACION DE TABLECELLEDITOR
	 */
	public Component getTableCellEditorComponent(JTable argTable, Object value, boolean isSelected, int row, int column) {
		// The row and column are kept so setSelection knows which cell to write.
		fila=row;
		columna=column;
		centerComponentScreen(this);		
		this.setTitle("Buscar "+celda.getDescripcion());
		// The dialog blocks here, since it is modal; by the time this returns, any pick has
		// already been written to the table.
		this.setVisible(true);
		
		return null;
	}

	public void addCellEditorListener(CellEditorListener arg0) {
	}

	public void cancelCellEditing() {
		BaseUserLogger.mainLogger.info("cancelCellEditing");
	}

	public Object getCellEditorValue() {
                return null;
	}

	public boolean isCellEditable(EventObject arg0) {
		return true;
	}

	public void removeCellEditorListener(CellEditorListener arg0) {
		BaseUserLogger.mainLogger.info("removeCellEditorListener");
	}

	public boolean shouldSelectCell(EventObject arg0) {
		BaseUserLogger.mainLogger.info("shouldSelectCell");
		return false;
	}

	public boolean stopCellEditing() {
                return false;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public ValidaCeldaVO getCelda() {
		return celda;
	}

	public void setCelda(ValidaCeldaVO celda,String value) {
		// Results and text are reset only when the list code changes. Opening a second cell with
		// the same code keeps the previous search and results and ignores value.
		if (celda.getCodList()!=codlist) {
			codlist=celda.getCodList();
			UserComboModel modelCombo = new UserComboModel(new ArrayList());
			resultadosList.setModel(modelCombo);
			if (value==null) {
				this.textBusqueda.setText("");
			} else {
				this.textBusqueda.setText(value);
			}
		}
		this.celda = celda;
	}

        /**
         * A dialog taller than the screen is first cut to the screen height minus 10 and then
         * centered. For example, a 400-high dialog on a 1080-high screen gets y = 340. Width is
         * not clamped, so a dialog wider than the screen gets a negative x.
         */
        public void centerComponentScreen(Component fr){
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		if (screen.height<fr.getHeight()){
			fr.setBounds(fr.getX(), fr.getY(), fr.getWidth(), (int)(screen.getHeight()-10));
		}
        int x = (screen.width-fr.getWidth())/2;
        int y = (screen.height-fr.getHeight())/2;
        fr.setBounds(x, y, fr.getWidth(), fr.getHeight());
        }

	public void keyPressed(KeyEvent e) {
		
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ENTER){
			setSelection();
		} else if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
			setVisible(false);
		}
	}
	
	private void setSelection() {
		Object seleccion=resultadosList.getSelectedValue();
		// With nothing selected, Enter or a double click leaves the dialog open.
		if (seleccion==null) {
			return;
		}
		String valor=seleccion.toString();
		// The item's toString text is written into the cell saved by the editor method, using the
		// table set through setTable.
		table.setValueAt(valor, fila, columna);
		setVisible(false);			
	}

	public void keyTyped(KeyEvent e) {}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
		// Only a double click picks a value; a single click just selects the row.
		if (e.getClickCount()==2){
			setSelection();
		}
	}
}
