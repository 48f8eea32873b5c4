package util.images;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BitHelper.
 * write method can write a short and most of time it is the requirement.
 * You can fill it up to write other data type.
 *
 */
class BitHelper {
    /**
     * Put short into writer, low byte first.
     *
     * @param output   stream to write to.
     * @param content  content to write to stream.
     * @throws java.io.IOException
     */
    public static void write(OutputStream output, short content) throws IOException {
        // Low byte first, so 0x1234 is written as 0x34 then 0x12.
        output.write(content & 0xFF);
        output.write((content >> 8) & 0xFF);
    }

    /**
     * Write a string to given output, one byte per character.
     * @param output   stream to write to.
     * @throws java.io.IOException
     */
    static void writeString(OutputStream output, String str) throws IOException {
        for (int loop = 0; loop < str.length(); loop++) {
            // Only the low 8 bits of each char are written, so characters above U+00FF do not
            // survive.
            output.write((byte) str.charAt(loop));
        }
    }

    /**
     * Count bits to present a given color number
     */
    public static byte requestBits(int numberOfRequestBits) {
        byte remain = 1;
        // This gives the bits needed to index n values: 256 gives 8, 2 gives 1, and 1 gives 1.
        // Negative counts never shift down to zero, so they must not be passed.
        if(numberOfRequestBits-- == 0) return 0;
        while((numberOfRequestBits >>= 1) != 0) {
            remain++;
        }

        return remain;
    }
}
