/*
 * Shows a small borderless notice near the bottom-right of the screen on its own thread; it blinks
 * three times, stays up for five seconds and then hides. Open notices are tracked in the shared
 * static map, keyed by their y position, so notices shown at the same time stack upward instead of
 * overlapping.
 */
package com.bellavel.user;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class MessengerMessage implements Runnable{
	public static final Hashtable<Object,JWindow> pos =new Hashtable<Object,JWindow> ();
	public int h_altura=25;
	String mensaje="";
	public MessengerMessage(String m){
		this.mensaje=m;
	}
	@Override
	public void run() {
		showview(5000);
	}
	
	public static void show(String cad,int x){		
		MessengerMessage msg=new MessengerMessage(cad);
		msg.h_altura=x;
		Thread hilo=new Thread(msg);
		hilo.start();		
	}
	
	public void showview(int sleep){		
		int dec=0;
		int width=110;
		int height=h_altura;
		Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
		JWindow view = new JWindow();
		JPanel content = (JPanel)view.getContentPane();
		int x=screen.width-width-3;
		int y;
		// Each step moves up one slot of the window height plus 2 pixels until a free y is found;
		// with a 768-pixel screen and height 25, the first slot is y=693 and the next is 666.
		do{
			y=screen.height-height-50-dec;
			dec=dec+height+2;			
		}while(pos.get(""+y)!=null);
		pos.put(""+y, view);
		view.setBounds(x,y, width, height);
		JLabel etiqueta = new JLabel(mensaje,SwingConstants.CENTER);
		etiqueta.setFont(new Font("Sans-Serif", Font.ITALIC, 14));
		content.add( etiqueta, BorderLayout.CENTER );		
		content.setBorder(BorderFactory.createLineBorder(Color.blue,2));
		content.setBackground(new Color(13421823));
		for(int w=0;w<3;w++){
			view.setVisible(true);
			try {Thread.sleep(200);} catch (Exception e) {}
			view.setVisible(false);
			try {Thread.sleep(200);} catch (Exception e) {}
		}
		view.setVisible(true);
		try {	Thread.sleep(sleep);} catch (Exception e) {	}
		view.setVisible(false);
		// Frees the slot so a later notice can reuse this position.
		pos.remove(""+y);
	}

}
