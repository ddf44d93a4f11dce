/*
 * Holds shared constants: four preference keys built once at class load by StringDecoder from byte
 * arrays, and two fixed integer request codes.
 */
package co.welvelia.multi.space;

public class AppConstants {

    public static final String PREF_KEY_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_FOUR = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int REQUEST_CODE_SPLASH = 5;
    public static final int REQUEST_CODE_HOME = 6;
}
