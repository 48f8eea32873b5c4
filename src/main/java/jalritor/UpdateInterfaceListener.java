package jalritor;

/**
 * Lo que la ventana principal avisa a los plugins registrados.
 */
public interface UpdateInterfaceListener {

    /** La ventana habilito (true) o deshabilito (false) las opciones que dependen del formulario abierto. */
    void updateInterface(boolean status);

    /** La ventana principal recibio el foco: el plugin debe soltar el suyo. */
    void focusLost();
}
