/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.talvirio.common.utils;

public class StringUtil {
    public static boolean isStringEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
