package co.welvelia.multi.space;

public final class StringDecoder {

    private static final cipher.StringCipher decoder = new cipher.StringCipher();

    /**
     * Decodes an obfuscated string.
     * @param encoded encoded bytes
     * @param iv key bytes
     * @return decoded String
     */
    public static String decode(byte[] encoded, byte[] iv) {
        return decoder.decrypt(encoded, iv);
    }

}
