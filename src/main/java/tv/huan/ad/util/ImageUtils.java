/*
 * Detects image files either by the first bytes of their content or by their name suffix.
 * getFileType reads three header bytes through getFileHeader, turns them into uppercase hex with
 * bytesToHexString and compares the result against a small table of known signatures. isImageType
 * instead lowercases the text after the last dot and checks it against a fixed list.
 */
package tv.huan.ad.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
	/**
	 * 把字节数组转换成大写十六进制字符串
	 */
	private static String bytesToHexString(byte[] src) {  
        StringBuilder stringBuilder = new StringBuilder();  
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0) {  
            return null;  
        }  
        for (int i = 0; i < src.length; i++) {  
            // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 becomes 255 and hex
            // FF; values under 16 get a leading 0, so 10 becomes 0A and each byte is exactly two
            // characters.
            int v = src[i] & 0xFF;  
            String hv = Integer.toHexString(v).toUpperCase();  
            if (hv.length() < 2) {  
                stringBuilder.append(0);  
            }  
            stringBuilder.append(hv);  
        }  
        return stringBuilder.toString();  
    }  
	/**
	 * 读取文件头三个字节，返回其十六进制字符串
	 */
    public static String getFileHeader(String filePath) {  
        FileInputStream is = null;  
        String value = null;  
        try {  
            is = new FileInputStream(filePath);  
            byte[] b = new byte[3];  
            // Only three bytes are read, giving a six-character string; a shorter file leaves the
            // unread bytes as 0, and any error while opening or reading yields null.
            is.read(b, 0, b.length);  
            value = bytesToHexString(b);  
        } catch (Exception e) {  
        } finally {  
            if (null != is) {  
                try {  
                    is.close();  
                } catch (IOException e) {  
                }  
            }  
        }  
        return value;  
    }  
  
    public static String getFileSuffix(String file) {  
        String suffix = "";  
        if (file != null) {  
            int index = file.lastIndexOf(".");  
            if (index != -1) {  
                // For example, photo.JPG gives jpg and a.tar.gz gives gz; a name without a dot
                // gives an empty string, which isImageType treats as not an image.
                suffix = file.substring(index + 1).toLowerCase();  
            }  
        }  
        return suffix;  
    }  
  
    public static String getFileType(String filePath) {  
        HashMap<String, String> mFileTypes = new HashMap<String, String>();  
        mFileTypes.put("FFD8FF", "jpg");  
        mFileTypes.put("89504E47", "png");  
        mFileTypes.put("47494638", "gif");  
        mFileTypes.put("49492A00", "tif");  
        mFileTypes.put("424D", "bmp");  
        String header = getFileHeader(filePath);  
        if (header != null) {  
            for (Map.Entry<String, String> entry : mFileTypes.entrySet()) {  
                String key = entry.getKey();  
                // A key longer than the six-character header matches when the header is its
                // prefix, and a shorter key matches when it is the header's prefix; for example,
                // header 89504E matches the eight-character png key. A tif result is not in
                // isImage's list.
                if (header.startsWith(key) || key.startsWith(header)) {  
                    return entry.getValue();  
                }  
            }  
        }  
        return null;  
    }  
  
    public static boolean isImage(String type) {  
        if (type != null  
                && (type.equals("jpg") || type.equals("gif")  
                        || type.equals("png") || type.equals("jpeg")  
                        || type.equals("bmp") || type.equals("wbmp")  
                        || type.equals("ico") || type.equals("jpe"))) {  
            return true;  
        }  
        return false;  
    }  
    /** 
     * 通过后缀 判断图片类型
     */  
    public static boolean isImageType(String file) {  
        String type = getFileSuffix(file);  
        if (type == null || type.equals("")) {  
            return false;  
        }  
        return isImage(type);  
    } 
}
