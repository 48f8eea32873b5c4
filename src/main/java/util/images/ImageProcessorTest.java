/*
 * Builds one ImageProcessor from a fixed folder and file name, then asks it to render a long
 * sample string as a PNG image with a given font and two colors. The fields hold these inputs
 * during the test, and tearDown clears them afterwards.
 */
package util.images;

import java.awt.Color;
import java.awt.Font;

/**
 * Unit test for the ImageProcessor class
 */
public class ImageProcessorTest {
	// data used in the tests
	private String fileName;
	private String path;
	private String text;
	private Font font;

	protected void setUp() throws Exception {}

	/**
	 * Destroy the data used in the tests
	 */
	protected void tearDown() throws Exception {
		// Clearing every field keeps one test's inputs from leaking into the next.
		path = null;
		fileName = null;
		text = null;
		font = null;
	}
	
	/**
	 * Test for the text2Image method
	 */
	public void testText2Image() throws Exception {
		fileName = "abc114";
		path = "C:\\Documents and Settings\\jdoe\\Escritorio";
		text = "I'm in New York City   eqewqdfwfewqdewqdewqdewqe" +
				"qewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdf" +
				"wfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqd"+
				"ewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdew"+
				"qdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqe"+
				"qewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdf"+
				"wfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqd"+
				"ewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdew"+
				"qdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqe"+
				"qewqdfwfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdf"+
				"wfewqdewqdewqdewqeqewqdfwfewqdewqdewqdewqeqewqdfwfewqd"+
				"ewqdewqdewq";
		// A null family name gives Java's default logical font, here plain at 10 points.
		font = new Font(null, Font.PLAIN, 10);
		ImageProcessor imageProcessor = new ImageProcessor(path, fileName);
		// The output folder passed here is the same path given to the constructor.
		imageProcessor.text2Image(text, font, 4, 122, "png", path, true, Color.RED, Color.YELLOW);
		System.out.print("current path is ..." + path);
	}
	
}
