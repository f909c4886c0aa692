/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if the platform provides no MD5.
 */
package meldevio.vvgps.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String tt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes with no charset uses the platform default encoding, so the same text gives
            // the same digest only when that encoding is the same.
            md.update(tt.getBytes());
            byte[] bs = md.digest();

            return HexUtils.toHexString(bs).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

}
