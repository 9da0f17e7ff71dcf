/*
 * Produces a lowercase SHA-1 hex string from a string's default-charset bytes, and returns the
 * input itself when SHA-1 is unavailable.
 */
package com.teldenex.unified.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {
    /**
     * Used only as the log tag, not as the digest name.
     */
    private static final String ALGORITHM = "SHA";

    public static String sha1Hex(final String stringToHash) {
        final byte[] theBytes = stringToHash.getBytes();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (final NoSuchAlgorithmException e1) {
            L.logFormattedMessage(ALGORITHM, "Exception occurred while getting algorithm SHA-1");
            return stringToHash;
        }
        if (md != null) {
            md.update(theBytes);
            final byte[] raw = md.digest();
            String hash = "";
            for (final byte element : raw) {
                final int unsignedByte = element & 0xFF;
                // Pads bytes below 0x10 to two digits, so 0x0a becomes "0a" and a digest always
                // comes out as 40 characters.
                if (Integer.toHexString(unsignedByte).length() == 1) {
                    hash += "0";
                }
                hash += Integer.toHexString(unsignedByte);
            }
            return hash;
        }
        return stringToHash;
    }
}
