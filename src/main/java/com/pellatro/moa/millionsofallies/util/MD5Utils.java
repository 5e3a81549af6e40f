package com.pellatro.moa.millionsofallies.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5 摘要，32位小写；空串返回 ""
     */
    public static String string2MD5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            // UTF-8 bytes, so the digest doesn't depend on the platform default charset.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff maps negative bytes to 0..255. One-digit values get a leading zero, e.g.
                // 0x0a becomes "0a", so the result is always 32 chars.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    result.append("0");
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
