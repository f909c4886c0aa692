package meldevio.vvgps.util2;

public class HexUtils {

    private final static byte[] HEX_CHARS = "0123456789ABCDEF".getBytes();

    /*************************************************************************************************************
     * 函数说明: This method converts an array of byte values to hex characters.
     * 
     * @param bytes the byte array to convert
     * @return the characters from the byte array
     *********************************************************************************************************/
    public static String toHexString(byte[] bytes) {
        // Two upper-case characters per byte, high nibble first: 0x0A gives "0A" and -1 gives
        // "FF".
        byte[] hex = new byte[2 * bytes.length];
        int index = 0;

        for (byte b : bytes) {
            // Masking drops sign extension, so negative bytes index 0 to 15 instead of going
            // negative.
            int v = b & 0xFF;
            hex[index++] = HEX_CHARS[v >> 4];
            hex[index++] = HEX_CHARS[v & 0xF];
        }

        return new String(hex);
    }

}
