package util.componentes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Boton de la barra de herramientas que al pulsarlo despliega una lista de opciones (un menu
 * emergente) debajo de el.
 */
public class ButtonList extends JButton {

  private JPopupMenu popupMenu;

  public ButtonList(Icon icon) {
    super(icon);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Opens the menu just below the button's left edge. A missing or empty menu makes the
        // click do nothing.
        if (popupMenu != null && popupMenu.getComponentCount() > 0) {
          popupMenu.show(ButtonList.this, 0, getHeight());
        }
      }
    });
  }

  public void setPopupMenu(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }
}
