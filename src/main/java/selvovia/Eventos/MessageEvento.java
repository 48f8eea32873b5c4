/*
 * Cell event that shows args[0] in a modal error dialog with no parent window, blocking the
 * calling thread until it is dismissed.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

import javax.swing.JOptionPane;

public class MessageEvento implements EventosEnCeldas
{
	public MessageEvento()
	{
		
	}
	
	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
	{
		JOptionPane.showMessageDialog(null, args[0], "Evento en la celda", JOptionPane.ERROR_MESSAGE);
	}
}
