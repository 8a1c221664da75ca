package url;

import java.nio.charset.StandardCharsets;

/** Expands an Eddystone URL frame's compressed URL: a scheme byte, then text with short codes. */
public final class UrlDecoder {

    private static final String[] SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] EXPANSIONS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/",
            ".gov/", ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    /** The URL, or null when the bytes hold none. */
    public static String decode(byte[] compressed) {
        if (compressed == null || compressed.length == 0 || (compressed[0] & 0xFF) >= SCHEMES.length) {
            return null;
        }
        StringBuilder url = new StringBuilder(SCHEMES[compressed[0]]);
        for (int i = 1; i < compressed.length; i++) {
            int b = compressed[i] & 0xFF;
            if (b < EXPANSIONS.length) {
                url.append(EXPANSIONS[b]);
            } else {
                url.append(new String(new byte[] {(byte) b}, StandardCharsets.US_ASCII));
            }
        }
        return url.toString();
    }
}
