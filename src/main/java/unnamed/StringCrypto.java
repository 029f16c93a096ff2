/*
 * Encrypts and decrypts text with AES in CBC mode. encrypt draws a fresh 16-byte IV, puts it ahead
 * of the cipher text and Base64-encodes both without line breaks, and decrypt splits that same
 * layout apart again. Both go through cipher, which derives the 16-byte key from the key text on
 * every call, so the same key text must be passed to both.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES-128 (CBC, random IV before the cipher text, Base64) keyed by the SHA-256 of a key text.
public class StringCrypto {

    private static final String AES = "AES/CBC/PKCS5Padding";

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            // PKCS5 padding rounds the body up to whole 16-byte blocks. For example, a 5-byte
            // UTF-8 text gives a 16-byte body, 32 bytes with the IV, and 44 Base64 characters.
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so a caller gets an exception rather
            // than a null or partial string.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // The first 16 bytes are read back as the IV and the rest as the body, the layout
            // encrypt writes. A body that does not unpad under the derived key throws here.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // Only the first 16 bytes of the digest are kept, which sizes the key for AES-128.
        byte[] k = Arrays.copyOf(BytesUtil.digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
