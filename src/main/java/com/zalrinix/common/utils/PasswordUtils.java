/*
 * Hashes passwords with PBKDF2-HMAC-SHA256 and a random 16-byte salt into one string that holds
 * the iteration count, the salt and the hash. It checks a password against either that form or an
 * older AES ciphertext.
 */
package com.zalrinix.common.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 密码工具：存储加盐的单向散列（PBKDF2），格式为 pbkdf2$迭代次数$盐$散列
 */
public class PasswordUtils {

    private static final String PREFIX = "pbkdf2$";

    private static final int ITERATIONS = 310000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 散列密码，每次取新的随机盐
     * @param password 明文密码
     * @return 存储用的散列
     */
    public static String hash(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        Base64.Encoder encoder = Base64.getEncoder();
        // Example shape: "pbkdf2$310000$", then 24 Base64 characters of salt, "$", and 44
        // characters for the 32-byte hash.
        return PREFIX + ITERATIONS + "$" + encoder.encodeToString(salt) + "$" + encoder.encodeToString(pbkdf2(password, salt, ITERATIONS));
    }

    /**
     * 比对明文密码与存储的密码；此前存下的 AES 密文仍按 AesUtils.encrypt 比对
     * @param password 明文密码
     * @param stored   存储的密码
     * @return 是否一致
     */
    public static boolean matches(String password, String stored) {
        if (stored == null || !stored.startsWith(PREFIX)) {
            return AesUtils.encrypt(password).equals(stored);
        }
        // Splitting on "$" gives ["pbkdf2", count, salt, hash]. The count is read back from the
        // stored value, so hashes made with a different ITERATIONS value still verify.
        String[] parts = stored.split("\\$");
        Base64.Decoder decoder = Base64.getDecoder();
        // MessageDigest.isEqual compares the bytes in a time that does not depend on where they
        // first differ.
        return MessageDigest.isEqual(decoder.decode(parts[3]), pbkdf2(password, decoder.decode(parts[2]), Integer.parseInt(parts[1])));
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            return factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
        } catch (Exception e) {
            throw new IllegalArgumentException("密码散列失败", e);
        }
    }
}
