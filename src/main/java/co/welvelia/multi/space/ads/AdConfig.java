/*
 * Shared ad constants: a default timeout of 15,000 ms, used by BannerAdController, and six strings
 * produced by StringDecoder.decode when the interface initializes.
 */
package co.welvelia.multi.space.ads;

import co.welvelia.multi.space.StringDecoder;

public interface AdConfig {
  long timeoutMillis = 15_000L;
  static final String configString1 = StringDecoder.decode(new byte[]{}, new byte[]{});

  static final String configString2 = StringDecoder.decode(new byte[]{}, new byte[]{});

  static final String configString3 = StringDecoder.decode(new byte[]{}, new byte[]{});

  static final String configString4 = StringDecoder.decode(new byte[]{}, new byte[]{});

  static final String configString5 = StringDecoder.decode(new byte[]{}, new byte[]{});

  static final String configString6 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
