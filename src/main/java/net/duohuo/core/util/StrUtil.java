/*
 * String helpers: camel case to underscores, and MD5 as hex.
 */
package net.duohuo.core.util;

import java.security.MessageDigest;

public class StrUtil {
    /** "subscriptionId" -> "subscription_id" */
    public static String camel2Underline(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            // Every capital gets an underscore, so "Name" gives "_name" and "URL" gives "_u_r_l".
            // A null name throws.
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            // A null text is hashed as "null". The result is 32 lowercase hex characters, or "" if
            // hashing fails.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask stops negative bytes from being formatted with sign extension.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
