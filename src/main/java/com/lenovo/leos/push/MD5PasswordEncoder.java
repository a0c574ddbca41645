/*
 * Hashes a string with a MessageDigest algorithm, MD5 by default, and returns the digest as
 * uppercase hexadecimal. instance() lazily creates one shared MD5 encoder, and the public
 * constructor accepts any algorithm name.
 */
package com.lenovo.leos.push;

import java.security.MessageDigest;

/**
 * MD5 key encoding.
 */
public final class MD5PasswordEncoder {
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    private static MD5PasswordEncoder INSTANCE = null;
    
    private final String encodingAlgorithm;
    
    private MD5PasswordEncoder() {
        encodingAlgorithm = "MD5";
    }
    
    public MD5PasswordEncoder(String md5Mode) {
        encodingAlgorithm = md5Mode;
    }
    
    private String getFormattedText(byte[] bytes) {
        final StringBuilder buf = new StringBuilder(bytes.length * 2);
        for(int j = 0; j < bytes.length; j++) {
            // Appends the high nibble and then the low nibble of each byte. Masking after the
            // shift handles negative bytes, so 0x3C gives "3C" and -1 gives "FF". A 16-byte MD5
            // digest yields 32 characters.
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0F]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0F]);
        }
        return buf.toString();
    }

    public static MD5PasswordEncoder instance() {
        if(null == INSTANCE) {
            INSTANCE = new MD5PasswordEncoder();
        }
        return INSTANCE;
    }

    /**
     * Null input returns null. An unknown algorithm name or any other failure returns the empty
     * string.
     */
    public String encode(String password) {
        if (password == null) {
            return null;
        }

        String saltedPass = password;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(encodingAlgorithm);
            messageDigest.update(saltedPass.getBytes());

            byte[] digest = messageDigest.digest(); // The MD5 digest
            return getFormattedText(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return "";
    }
}
