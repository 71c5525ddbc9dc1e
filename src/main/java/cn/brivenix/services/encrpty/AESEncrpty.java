/*
 * Encrypts text with AES in CBC mode under a fixed key and IV and returns the result as unwrapped
 * Base64; cipher turns any crypto failure into an IllegalStateException.
 */
package cn.brivenix.services.encrpty;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC with the app's key, Base64 out; used for third-party account passwords.
 */
public class AESEncrpty {

    /**
     * Both arrays are 16 bytes long, which is the length AES-128 needs for its key and CBC needs
     * for its IV.
     */
    private static final byte[] KEY = "brivenix-aes-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "brivenix-aes-iv0".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String text) {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private byte[] cipher(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Wrapping the exception keeps encrypt free of checked exceptions, so callers see an
            // unchecked failure instead.
            throw new IllegalStateException(e);
        }
    }
}
