package com.bellavel.user.filtro;

import static org.junit.Assert.*;

import com.bellavel.conexiondb.ExpresionesVO;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

/**
 * Filtros de las celdas: lo que se teclea o pega queda solo si corresponde al tipo.
 */
public class DocumentosTest {

	private static String teclear(Document d, String... textos) throws BadLocationException {
		for (String t : textos) {
			d.insertString(d.getLength(), t, null);
		}
		return d.getText(0, d.getLength());
	}

	@Test
	public void numeroSoloAceptaEnteros() throws Exception {
		assertEquals("-12", teclear(new DocumentNumber(), "-", "1", "x", "2", "-", "3.5"));
		assertEquals("7", teclear(new DocumentNumber(true), "-", "7"));
		DocumentNumber corto = new DocumentNumber();
		corto.setmaxCar(2);
		assertEquals("12", teclear(corto, "12", "3"));
	}

	@Test
	public void fechaSeArmaConBarrasYRechazaMesesInvalidos() throws Exception {
		assertEquals("2024/12/31", teclear(new DocumentDate(false), "2", "0", "2", "4", "1", "2", "3", "1"));
		assertEquals("2024/1", teclear(new DocumentDate(false), "2", "0", "2", "4", "1", "3"));
		assertEquals("2024/12/31", teclear(new DocumentDate(false), "2024/12/31", "9"));
	}

	@Test
	public void textoQuitaDigitosControlesYCaracteresNoPermitidos() throws Exception {
		assertEquals("abc", teclear(new DocumentAlpha(), "a1b\u0003c"));
		ExpresionesVO mayusculas = new ExpresionesVO();
		mayusculas.setStridexp(3);
		mayusculas.setStrexpresion(Pattern.compile("[A-Z0-9 ]"));
		DocumentChar c = new DocumentChar(4);
		c.setFilter(mayusculas);
		assertEquals("AB C", teclear(c, "a-b", " c", "d"));
	}

	@Test
	public void decimalRechazaSegundoPuntoYLetras() throws Exception {
		String p = String.valueOf(new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator());
		assertEquals("-0" + p + "5", teclear(new DocumentDouble(), "-", "0", p, "5", p, "x"));
	}

	@Test
	public void flotanteCopiaOtroDocumentoConLimiteYDejaTeclearHastaElMinimo() throws Exception {
		Document origen = new PlainDocument();
		origen.insertString(0, "123.5", null);
		assertEquals("123", teclear(new DocumentFloat(origen, 3), "4"));
		assertEquals("15", teclear(new DocumentFloat(10, 100), "1", "5", "0"));
	}
}
