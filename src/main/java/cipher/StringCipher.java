/*
 * Builds a string from the given bytes by decoding them as UTF-8.
 */
package cipher;

import java.nio.charset.StandardCharsets;

public class StringCipher {

    public String decrypt(byte[] encoded, byte[] iv) {
        return new String(encoded, StandardCharsets.UTF_8);
    }
}
