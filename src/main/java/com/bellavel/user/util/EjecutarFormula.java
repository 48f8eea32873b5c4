package com.bellavel.user.util;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXMLUser;
import com.bellavel.stormserver.componentes.ComponenteValidaFormulasUser;
import com.bellavel.util.BaseUserLogger;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JFrame;

public class EjecutarFormula implements KeyListener
{

	/**
	 * Loads the single formula with code codefo into ctx, then validates it. The validator works
	 * on what the loader put into ctx, so the two steps must run in this order. Errors are logged
	 * and are not passed back to the caller.
	 */
	public static void ejecutarFormula(String codefo, Contexto ctx)
	{

		ArrayList listaFormulas = new ArrayList();
		listaFormulas.add(codefo);
		ComponenteCargarFormulasNuevasDeXMLUser cargaXML = new ComponenteCargarFormulasNuevasDeXMLUser(ResourceLoader.getloader());
		ComponenteValidaFormulasUser validador = new ComponenteValidaFormulasUser();
		cargaXML.setListaArchivos(listaFormulas);

		try
		{
			cargaXML.ejecutarComponente(ctx);
			validador.ejecutarComponente(ctx);
		} catch (Exception e)
		{
			BaseUserLogger.mainLogger.error("", e);
		}

	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{

	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		BaseUserLogger.mainLogger.debug("" + e.getKeyChar());
		// The modifiers must be exactly Alt plus Shift; if any other modifier is also held,
		// nothing matches.
		if (e.getModifiers() == (KeyEvent.ALT_MASK + KeyEvent.SHIFT_MASK) && e.getKeyChar() == KeyEvent.VK_F)
		{
			BaseUserLogger.mainLogger.debug("ALT + MAYUSCULAS + F");
		}
	}

	/**
	 * Opens an empty frame with this listener attached, so typed keys are logged.
	 */
	public static void main(String[] args)
	{
		EjecutarFormula ef = new EjecutarFormula();
		JFrame f = new JFrame("pokemon");
		f.addKeyListener(ef);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}
