package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Stored form of the lock pattern: Base64 of its UTF-8 bytes.
public class TextCodec {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
