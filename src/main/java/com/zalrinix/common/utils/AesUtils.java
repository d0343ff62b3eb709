/*
 * Encrypts strings with AES and one fixed key, giving Base64 text, and decrypts that text back.
 * ECB mode uses no random IV, so equal inputs always give equal outputs; this is what lets
 * PasswordUtils compare older stored passwords by encrypting again.
 */
package com.zalrinix.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具：同一明文总得到同一密文，用于 user_head 的用户ID 和此前存下的密码密文的比对
 */
public class AesUtils {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * AES accepts only 16-, 24- or 32-byte keys, so a string of any other UTF-8 length makes every
     * init call fail.
     */
    private static final byte[] KEY = "zalrinix-repair!".getBytes(StandardCharsets.UTF_8);

    /**
     * 加密，结果为 Base64 字符串
     * @param content 明文
     * @return 密文
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("加密失败", e);
        }
    }

    /**
     * 解密 encrypt 的结果
     * @param content 密文
     * @return 明文
     */
    public static String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Input that is not valid Base64, or was not produced with this key, fails here and is
            // rethrown as IllegalArgumentException.
            return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("解密失败", e);
        }
    }
}
