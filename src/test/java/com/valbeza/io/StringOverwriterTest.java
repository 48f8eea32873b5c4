/*
 * Tests StringOverwriter, which rewrites a file in place, replacing each occurrence of fromString
 * with toString padded with spaces to the same length, so the file size stays the same. A toString
 * longer than fromString makes change() return false and leaves the file as it was. A second test
 * puts a match across the 50000-byte read buffer.
 */
package com.valbeza.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringOverwriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Uses a new overwriter for every call, so no settings carry over between changes.
     */
    private boolean change(File f, String from, String to) {
        StringOverwriter so = new StringOverwriter();
        so.setFilename(f.getPath());
        so.setFromString(from);
        so.setToString(to);
        return so.change();
    }

    @Test
    public void reemplazaEnSitioRellenandoConEspacios() throws Exception {
        File f = tmp.newFile("a.txt");
        Files.write(f.toPath(), "HOLA WORLD; otra WORLD.".getBytes("US-ASCII"));
        assertTrue(change(f, "WORLD", "XY"));
        // "WORLD" has 5 bytes and "XY" 2, so three spaces follow each replacement, and both
        // matches are changed.
        assertEquals("HOLA XY   ; otra XY   .", new String(Files.readAllBytes(f.toPath()), "US-ASCII"));

        // un "to" tan largo como "from" cambia sin relleno
        assertTrue(change(f, "HOLA", "CHAO"));
        assertEquals("CHAO XY   ; otra XY   .", new String(Files.readAllBytes(f.toPath()), "US-ASCII"));

        // un "to" que no es mas corto que "from" se rechaza y no toca el archivo
        assertFalse(change(f, "XY", "EARTH"));
        assertEquals("CHAO XY   ; otra XY   .", new String(Files.readAllBytes(f.toPath()), "US-ASCII"));
    }

    @Test
    public void reemplazaCoincidenciasQueCruzanElBuffer() throws Exception {
        // el buffer de change() es de 50000 bytes
        byte[] data = new byte[50003];
        Arrays.fill(data, (byte) '.');
        // The match covers bytes 49998 to 50002: two bytes fall inside the first 50000-byte block
        // and three after it.
        System.arraycopy("WORLD".getBytes("US-ASCII"), 0, data, 49998, 5);
        File f = tmp.newFile("b.txt");
        Files.write(f.toPath(), data);

        assertTrue(change(f, "WORLD", "XY"));

        byte[] result = Files.readAllBytes(f.toPath());
        // The file keeps its 50003 bytes, since padding fills the gap left by the shorter text.
        assertEquals(data.length, result.length);
        assertEquals("XY   ", new String(result, 49998, 5, "US-ASCII"));
    }
}
