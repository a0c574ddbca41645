/*
 * Static helpers for hex and MD5 text, AES and RSA byte encryption, email and phone-number checks,
 * and small list utilities such as weighted random ordering and filtering. No state is kept
 * between calls: each method builds its own digest, cipher, key or list. The RSA pair turns Base64
 * key text into keys through the private getPrivateKey and getPublicKey helpers, then handles the
 * data in fixed-size chunks. Output of rsaEncrypt is meant for rsaDecrypt with the matching
 * private key and the same needBase64 flag. encryptAES and decryptAES mirror each other in the
 * same way.
 */
package com.talrizo.core.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.cache.Matcher;

public class CryptoUtils {
    
    /**
     * Writes each byte as two uppercase hex digits and pads single digits with a leading zero, so
     * {0x0A, 0xFF} gives "0AFF". The 0xff mask maps negative bytes into 0..255 before formatting.
     * An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] b) {  
        StringBuffer hexString = new StringBuffer();  
        for (int i = 0; i < b.length; i++) {  
            String s = Integer.toHexString(0xff & b[i]);  
            if (s.length() == 1)
                s = "0" + s;  
            hexString.append(s.toUpperCase());  
        }  
        return hexString.toString();  
    }
    
    
    /**
     * Returns the 32-character lowercase hex MD5 digest of the string's bytes in the platform
     * default charset, or null if the digest cannot be computed.
     */
    public static String md5(String input) {
        byte[] source = input.getBytes();
        char[] query = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String s = null;

        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(source);
            byte[] bytes = mdInst.digest();

            char str[] = new char[2 * 16];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = bytes[i];
                // The high nibble goes first, and the & 0xf after the shift drops sign-extension
                // bits. A byte of 0xA7 (-89) yields 'a' then '7'.
                str[k++] = query[byte0 >>> 4 & 0xf];
                str[k++] = query[byte0 & 0xf];
            }
            s = new String(str);

        } catch (Exception e) {
            // do nothing
        }
        return s;

    }
    
    /**
     * The whole string must match: a local part, one '@', then one or more dot-separated labels
     * that start and end with a letter or digit. A null argument throws from Pattern.matches.
     */
    public static boolean isEmail(String email) {
        return Pattern.matches("^[a-zA-Z0-9!#$%&'*+-/=?^_`{|}~]+(\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?$",
                email);
    }
    
    /**
     * Accepts exactly eleven ASCII digits whose first is 1.
     */
    public static boolean isPhoneNumber(String email) {
        return Pattern.matches("^1\\d{10}$",
                email);
    }
    
    /**
     * The bytes of the key string in the default charset form the AES key, so their length must be
     * one AES accepts (16, 24 or 32) or init throws. The data must be whole 16-byte blocks with
     * valid PKCS5 padding, or doFinal throws.
     */
    public static byte[] decryptAES(byte[] data, String key) throws Exception{
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); 
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
    
    /**
     * Parses pairs of hex digits, in either case, into bytes. "0AFF" becomes {10, -1}, because 255
     * is narrowed to a signed byte. An empty string returns null, a trailing odd digit is ignored,
     * and a non-hex character throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if(hex.length() < 1) return null;

        byte[] result = new byte[hex.length()/2];
        for (int i = 0;i < hex.length()/2; i++) {
            int high = Integer.parseInt(hex.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hex.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
    
    /**
     * Encrypts the UTF-8 bytes of data, using the same key handling as decryptAES. The result is
     * raw cipher bytes whose length is a multiple of 16: a 5-byte string pads to 16.
     */
    public static byte[] encryptAES(String data, String key) throws Exception{
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); 
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data.getBytes("utf-8"));
    }
    
    /**
     * Linear search by item.equals, so item must not be null. Returns -1 when no element matches.
     */
    public static final <T> int findFirstIndex(List<T> items, T item) {
        for(int i=0;i<items.size();i++) {
            if(item.equals(items.get(i))) return i;
        }
        return -1;
    }
    
    /**
     * A null matcher returns a copy of all items, or an empty list if items is null. Otherwise
     * items must be non-null, and only elements the matcher accepts are kept, in order. Either way
     * the result is a new list.
     */
    public static final <T> List<T> findMatchs(List<T> items, Matcher<T> matcher) {
        if(matcher == null) return items!=null?new ArrayList<T>(items):new ArrayList<T>();
        List<T> list = new ArrayList<T>();
        for(int i=0;i<items.size();i++) {
           T item = items.get(i);
           if(matcher.isMatch(item)) list.add(item);
        }
        return list;
    }
    
    /**
     * Splits str by the seperators regex and keeps each piece that parses as an int, silently
     * dropping the rest. With "," the input "1,,x,3" gives [1, 3], because "" and "x" fail to
     * parse. A null str gives an empty list.
     */
    public static final List<Integer> getIntList(String str, String seperators) {
        List<Integer> list = new ArrayList<Integer>();
        if(str!=null) {
            String[] strings = str.split(seperators);
            if(strings!=null&&strings.length>0) {
                for(String s : strings) {
                    try {
                        int i = Integer.parseInt(s);
                        list.add(i);
                    }catch(Exception ex) {}
                }
            }
        }
        return list;
    }
    
    /**
     * Works like getIntList but parses longs, so values beyond the int range such as "3000000000"
     * are kept.
     */
    public static final List<Long> getLongList(String str, String seperators) {
        List<Long> list = new ArrayList<Long>();
        if(str!=null) {
            String[] strings = str.split(seperators);
            if(strings!=null&&strings.length>0) {
                for(String s : strings) {
                    try {
                        long i = Long.parseLong(s);
                        list.add(i);
                    }catch(Exception ex) {}
                }
            }
        }
        return list;
    }
    
    /**
     * Decodes Base64 text holding a PKCS#8 DER-encoded RSA private key. Malformed Base64 or key
     * bytes throw, and rsaDecrypt passes the error on.
     */
    private static PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }
    
    /**
     * Decodes Base64 text holding an X.509 SubjectPublicKeyInfo RSA public key. Any decoding or
     * key error throws to rsaEncrypt.
     */
    private static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }
    
    /**
     * Builds a weighted random order without replacement. Each round draws one remaining item with
     * probability proportional to its weight, then removes both the item and its weight. If the
     * two lists differ in size, or anything throws, the input list itself is returned.
     */
    public static final <T> List<T> getRandom(List<T> items, List<Integer> proportions, boolean shuffle) {
        try {
            if(items.size() != proportions.size()) return items;
            
            List<T> results = new LinkedList<T>();
            
            List<T> others = new ArrayList<T>(items);
            List<Integer> inners = new ArrayList<Integer>(proportions);
            
            // The paired removals keep the working lists the same size. The loop ends when they
            // are empty or the weights are used up.
            while(others.size()>0 && others.size() == inners.size()) {
                int sum = 0;
                for(int i : inners) sum += i;
                // Once the remaining weights sum to zero, no weighted draw is possible. The whole
                // items list is appended, shuffled if requested, and the loop ends.
                if(sum == 0) {
                    if(shuffle) {
                        List<T> cpy = new ArrayList<T>(items);
                        Collections.shuffle(cpy);
                        results.addAll(cpy);
                    }
                    else {
                        results.addAll(items);
                    }
                    others.clear();
                    inners.clear();
                    break;
                }
                else {
                    // Picks a point in [0, sum) and takes the first index whose running total
                    // exceeds it. With weights [2, 0, 3] and sum 5, rand 0 or 1 selects index 0
                    // and rand 2 to 4 selects index 2. The zero-weight item is never picked while
                    // any weight is positive.
                    int rand = new Random().nextInt(sum);
                    
                    int result = 0;
                    int tmp = 0;
                    
                    for(int i=0;i<inners.size();i++) {
                        tmp += inners.get(i);
                        if(tmp > rand) {
                            result = i;
                            break;
                        }
                    }
                    results.add(others.get(result));
                    others.remove(result);
                    inners.remove(result);
                }
            }
            return results;
        }catch(Throwable t) {
            return items;
        }
    }
    
    /**
     * Returns the elements of news that olds does not contain, in news's iteration order, keeping
     * duplicates. Membership uses olds.contains, so it follows that collection's equality.
     */
    public static final <T extends Number> List<T> getUnExistObjs(Collection<T> olds, Collection<T> news) {
        List<T> list = new ArrayList<T>();
        for(T id : news) {
            if(!olds.contains(id)) {
                list.add(id);
            }
        }
        return list;
    }
    
    /**
     * Joins the collections in argument order into one new list and keeps duplicates. No arguments
     * give an empty list; a null collection among them throws.
     */
    public static final <T> Collection<T> mergeOne(Collection<T> ... results) {
        List<T> list = new LinkedList<T>();
        if(results!=null&&results.length>0) for(Collection<T> c : results) list.addAll(c);
        return list;
    }
    
    /**
     * With needBase64 the input is first Base64-decoded. The bytes are then decrypted in 128-byte
     * chunks, one doFinal per chunk, and the plaintexts are joined in order. 128 bytes is the
     * ciphertext size for a 1024-bit key.
     */
    public static byte[] rsaDecrypt(String key, byte[] decryptData, boolean needBase64) throws Exception {
        PrivateKey privateKey = getPrivateKey(key);  
        Cipher cipher = Cipher.getInstance("RSA");  
        cipher.init(Cipher.DECRYPT_MODE, privateKey);  
        InputStream ins = new ByteArrayInputStream(needBase64?Base64.decode(decryptData, Base64.DEFAULT):decryptData);  
        ByteArrayOutputStream writer = new ByteArrayOutputStream();  
        //rsa解密的字节大小最多是128，将需要解密的内容，按128位拆开解密  
        byte[] buf = new byte[128];  
        int bufl;  
          
        while ((bufl = ins.read(buf)) != -1) {  
            byte[] block = null;  
          
            // A full read uses buf directly. A shorter final read is copied into an array of exact
            // size, so doFinal sees only the bytes actually read. 300 bytes are processed as 128,
            // 128 and 44.
            if (buf.length == bufl) {  
                block = buf;  
            } else {  
                block = new byte[bufl];  
                for (int i = 0; i < bufl; i++) {  
                    block[i] = buf[i];  
                }  
            }  
          
            // doFinal resets the cipher to its initialised state, so one instance serves every
            // chunk.
            writer.write(cipher.doFinal(block));  
        }
        
        return writer.toByteArray();
    }
    
    /**
     * Encrypts raw bytes with the public key in chunks of up to 117 bytes, one doFinal per chunk,
     * and joins the resulting blocks. 250 bytes become chunks of 117, 117 and 16, giving three
     * blocks. With needBase64 the joined result as a whole is encoded with DEFAULT flags, which
     * insert line breaks.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] rsaEncrypt(String key, byte[] encryptData, boolean needBase64) throws Exception {
        PublicKey publicKey = getPublicKey(key);  
        
        Cipher cipher = Cipher.getInstance("RSA");  
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);  
        InputStream ins = new ByteArrayInputStream(encryptData);  
        ByteArrayOutputStream writer = new ByteArrayOutputStream();  
        //rsa加密的字节大小最多是117，将需要加密的内容，按117位拆开加密  
        byte[] buf = new byte[117];  
        int bufl;  
          
        while ((bufl = ins.read(buf)) != -1) {  
            byte[] block = null;
          
            if (buf.length == bufl) {  
                block = buf;  
            } else {  
                block = new byte[bufl];  
                for (int i = 0; i < bufl; i++) {  
                    block[i] = buf[i];  
                }  
            }  
          
            writer.write(cipher.doFinal(block));  
        }
        
        byte[] result = writer.toByteArray();
        
        return needBase64?Base64.encode(result, Base64.DEFAULT):result;
    }
    
    /**
     * Swaps the elements at i and j in place. Out-of-range indexes throw, and the list must
     * support set.
     */
    public static final <T> void swap(List<T> list, int i, int j) {
        T temp = list.get(i);

        list.set(i, list.get(j));
        list.set(j, temp);
    }
    
    /**
     * Returns only the host when the URL has no explicit port; otherwise returns "host:port". A
     * URL with host h and port 8080 gives "h:8080", while the same URL without a port gives "h".
     */
    public static final String getHostAndPort(String url) {
        Uri uri = Uri.parse(url);
        if(uri.getPort()==-1) return uri.getHost();
        else return uri.getHost()+":"+uri.getPort();
    }

}
