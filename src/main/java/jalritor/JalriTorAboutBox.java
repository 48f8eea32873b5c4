/*
 * Builds the "Acerca de" dialog: a bold title over a two-column grid of captions and value labels,
 * with the image label on the left and a Cerrar button at the bottom right. The value labels are
 * public and start empty. The owner fills them, then shows the dialog, and setVisible(true)
 * repacks so the window fits the new texts. Closing only hides the dialog, so the same instance
 * and its filled labels can be shown again.
 */
package jalritor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Ventana "Acerca de": la ventana principal llena los rotulos de version, fechas de los archivos
 * basicos y de configuracion, la URL y la imagen.
 */
public class JalriTorAboutBox extends JDialog {

    private final JLabel appTitleLabel = new JLabel("Storm User");
    public JLabel appVersionLabel = new JLabel();
    public JLabel appDateTimeLabel = new JLabel();
    public JLabel basicosLabel = new JLabel();
    public JLabel configuracionesLabel = new JLabel();
    public JLabel urlLabel = new JLabel();
    public JLabel imageParamLabel = new JLabel();

    public JalriTorAboutBox(JFrame parent) {
        super(parent, "Acerca de Storm User");
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(Font.BOLD, 14f));

        // GridLayout(0, 2) allows any number of rows in two columns. Adding labels in
        // caption/value pairs keeps each value beside its caption, and adding them out of pairs
        // would shift every later row.
        JPanel datos = new JPanel(new GridLayout(0, 2, 8, 4));
        datos.add(new JLabel("Versión:"));
        datos.add(appVersionLabel);
        datos.add(new JLabel("Fecha de la versión:"));
        datos.add(appDateTimeLabel);
        datos.add(new JLabel("Archivos básicos:"));
        datos.add(basicosLabel);
        datos.add(new JLabel("Configuraciones:"));
        datos.add(configuracionesLabel);
        datos.add(new JLabel("URL:"));
        datos.add(urlLabel);

        JPanel centro = new JPanel(new BorderLayout(0, 8));
        centro.add(appTitleLabel, BorderLayout.NORTH);
        centro.add(datos, BorderLayout.CENTER);

        JButton cerrar = new JButton("Cerrar");
        cerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, so the labels keep their texts for the next showing.
                setVisible(false);
            }
        });
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(cerrar);

        JPanel contenido = new JPanel(new BorderLayout(12, 12));
        contenido.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        contenido.add(imageParamLabel, BorderLayout.WEST);
        contenido.add(centro, BorderLayout.CENTER);
        contenido.add(botones, BorderLayout.SOUTH);
        setContentPane(contenido);
        setResizable(false);
        // This pack sizes the dialog to the still-empty labels; the repack in setVisible corrects
        // the size once the texts are set.
        pack();
    }

    /** Ajusta el tamano a los textos que la ventana principal acaba de poner. */
    public void setVisible(boolean b) {
        // Repacks only when showing; hiding leaves the size unchanged.
        if (b) {
            pack();
        }
        super.setVisible(b);
    }

    public JLabel getAppTitleLabel() {
        return appTitleLabel;
    }
}
