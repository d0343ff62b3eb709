package com.zalrinix.common.utils;

import java.util.UUID;

/**
 * 字符串工具：单号与随机文件名
 */
public class StrUtils {

    /**
     * The first n characters (at most 32) of a random UUID without its dashes, e.g. a 15-character
     * order or payment number.
     */
    public static String getUUIDBits(int n) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, n);
    }

    /**
     * A random 32-character name that keeps the original extension ("a.jpg" gives "....jpg");
     * a name without a dot (or null) gets no extension.
     */
    public static String getRandomName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return getUUIDBits(32) + (dot < 0 ? "" : fileName.substring(dot));
    }
}
