/*
 * Renders column header text into image files with ImageProcessor.text2Image and reads them back
 * with ImageIO. It checks a rotated GIF of the requested height and the empty-header case. It also
 * checks that an unknown format raises BaseUserException without leaving any file in the folder.
 */
package util.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bellavel.util.BaseUserException;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Encabezados de columna en imagen (los que usa la impresion del formulario). */
public class ImageProcessorGifTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void escribeUnGifGiradoQueSeVuelveALeer() throws Exception {
		// Output folder and base name; the file is then expected as that name plus the .gif
		// extension.
		ImageProcessor ip = new ImageProcessor(dir.getRoot().getPath(), "100_col2");
		// 122 must come back as the image height, and a width below it shows the text was turned
		// sideways.
		ip.text2Image("2 VALOR", new Font(null, Font.PLAIN, 10), 2, 122, "gif", null, false, new Color(0x999999), Color.BLACK);

		File gif = new File(dir.getRoot(), "100_col2.gif");
		BufferedImage leida = ImageIO.read(gif);
		assertEquals(122, leida.getHeight());
		assertTrue(leida.getWidth() < leida.getHeight());
		// un solo GIF en el archivo
		String bytes = new String(Files.readAllBytes(gif.toPath()), StandardCharsets.ISO_8859_1);
		// The signature is found at the same offset from both ends, so it occurs once.
		assertEquals(bytes.indexOf("GIF8"), bytes.lastIndexOf("GIF8"));
	}

	@Test
	public void escribeElGifDeUnEncabezadoVacio() throws Exception {
		new ImageProcessor(dir.getRoot().getPath(), "100_col5").text2Image("", new Font(null, Font.PLAIN, 10), 2, 122, "gif", null, false, new Color(0x999999), Color.BLACK);

		// Even an empty header yields an image 122 pixels high.
		assertEquals(122, ImageIO.read(new File(dir.getRoot(), "100_col5.gif")).getHeight());
	}

	@Test
	public void rechazaUnFormatoQueNoConoce() throws Exception {
		try {
			new ImageProcessor(dir.getRoot().getPath(), "x").text2Image("x", new Font(null, Font.PLAIN, 10), 1, 50, "bmp", null, false, Color.WHITE, Color.BLACK);
			fail();
		} catch (BaseUserException e) {
			// endsWith, because the message may carry other text before the format error.
			assertTrue(e.getMessage(), e.getMessage().endsWith("El formato de imagen bmp no es válido"));
		}
		// The format must be rejected before any file is created.
		assertEquals(0, dir.getRoot().list().length);
	}
}
