package com.norrarel.cusomobile;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: AES/CBC/PKCS5Padding over the UTF-8 bytes of the plain text, with the UTF-8
 * bytes of key (16 characters) and iv (16 characters), returned as standard Base64 without line
 * breaks. The server checks it by computing the same value.
 */
public class AesCrypto {

    /** Encrypts plain with key and iv and returns the Base64 text, or null if anything fails. */
    public static String encrypt(String key, String iv, String plain) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));

            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
