/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns 40 lowercase hex digits, two for each
 * of the 20 bytes.
 */
package com.melsatra.insta360.arutils.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex SHA-1 of a string, used for task ids.
 */
public class HashGenerator {

    public String generate(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // The mask turns a negative byte such as -1 into 255, printed as ff, with the zero
                // padding keeping every byte two digits wide.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
