/*
 * Turns text into a single-line Base64 string of its UTF-8 bytes, and back.
 */
package dt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the remembered account and password before they are stored in preferences.
 */
public class TextCodec {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        // Android's Base64.decode throws IllegalArgumentException on input that isn't valid
        // Base64.
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
