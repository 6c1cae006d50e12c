/*
 * Computes the MD5 of a string's UTF-8 bytes, or of raw bytes, as lowercase hex, then returns the
 * middle `length` characters of the 32-character result.
 */
package com.ixnetor.xiangyuehui.utils.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 以十六进制输出: length 32 为完整摘要 (请求签名), 16 为中间 16 位 (设备号)
 */
public class NumberEncoder {

    public static String encode(String s, int length) {
        try {
            return encode(s.getBytes("UTF-8"), length);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] data, int length) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes from printing as ffffffxx. Each byte gives
            // two digits, so 16 bytes give 32.
            hex.append(String.format("%02x", b & 0xff));
        }
        // For length 16 the cut is (32−16)/2 = 8 up to (32+16)/2 = 24, which is characters 8–23.
        // For length 32 it is 0–32, the whole digest.
        return hex.substring((32 - length) / 2, (32 + length) / 2);
    }
}
