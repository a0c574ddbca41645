/*
 * Static helpers for debug-gated logging, reading a CPU ID from /proc/cpuinfo and building
 * URL-encoded query strings. They also cover reading cursor columns, null-safe string checks and
 * parsing JSON. getCpuId reads the cpuinfo text by running cat in a child process through
 * CommandRun, then parses its Hardware line. Most helpers catch their own exceptions and return
 * null, an empty string or zero instead.
 */
package com.lanvezo.ott.auth.thirdparty.utils;

import android.database.Cursor;
import android.util.Log;

import com.lanvezo.ott.auth.thirdparty.AuthenConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Utils {
	private static final String TAG = "Utils";
	private static final String UTF_8 = "UTF-8";
	private static final String CONNECT_STR = "&"; 
	private static final String EQUAL_STR = "=";
	private static final String NULL_STR = "";
	
	
    /**
     * Logs under this class's TAG.
     */
    public static void d(String message) {
        d(TAG, message);
    }
    
    /**
     * Logs only while AuthenConfig.isDebug is true.
     */
    public static void d(String tag, String message) {
        try {
            if (AuthenConfig.isDebug) {
                Log.d(tag, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 读取 /proc/cpuinfo，在 Hardware 行中找到 Amlogic 标识，
     * 由其后的字段拼出 "AML" 开头的 CPU ID；找不到时返回 null。
     */
    public static String getCpuId() {
        // Only the first line starting with "Hardware" is examined, because the loop breaks after
        // it whether or not a match is found.
        String cpuInfo = getCpuInfo();
        if (cpuInfo != null) {
            try {
                String[] lines = cpuInfo.split("\n");
                for (String line : lines) {
                    if (line.startsWith("Hardware")) {
                        // Splitting on single spaces turns repeated spaces into empty words.
                        String[] words = line.split(" ");
                        int length = words.length;
                        for (int i=0; i<length; i++) {
                            String word = words[i];
                            if (word.startsWith("AMLOGIC") || word.startsWith("Amlogic")) {
                                // A match needs two more words after it; otherwise the result is
                                // null.
                                if (i+2 >= length) {
                                    break;
                                }
                                String cpuid = words[i+1];
                                int size = cpuid.length();
                                int last = size > 0 ? size - 1 : -1;
                                if (last < 0) {
                                    break;
                                }
                                // For words [..., marker, "abc9", "xyz"] this gives "AML" + "xyz"
                                // + '9' = "AMLxyz9". An empty next word makes last -1 and the
                                // result null.
                                return "AML" + words[i+2] + cpuid.charAt(last);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Because CommandRun.run catches its own exceptions, a failed read normally gives empty or
     * partial text rather than null.
     */
    private static String getCpuInfo() {
        String info = null;

        CommandRun run = new CommandRun();
        try {
            String cmd = "/system/bin/cat";
            String file = "/proc/cpuinfo";
            String[] cmdArray = new String[]{cmd, file};
            String workdirectory = "/system/bin/";
            info = run.run(cmdArray, workdirectory);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return info;
    }

    private static class CommandRun {
        /**
         * Stderr is merged into stdout, so error text would also end up in the result. A null
         * workdirectory starts no process and returns "".
         */
        public synchronized String run(String[] cmd, String workdirectory) throws IOException {
            String infoStr = "";
            try {
                ProcessBuilder builder = new ProcessBuilder(cmd);
                InputStream in = null;
                if (workdirectory != null) {
                    builder.directory(new File(workdirectory));
                    builder.redirectErrorStream(true);
                    Process process = builder.start();
                    in = process.getInputStream();
                    byte[] bytes = new byte[1024];
                    int count;
                    while ((count = in.read(bytes)) != -1) {
                        // Each chunk is decoded separately with the platform default charset and
                        // appended.
                        infoStr = infoStr + new String(bytes, 0, count);
                    }
                }
                if (in != null) {
                    in.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return infoStr;
        }
    }
    
    /**
     * Joins entries with a non-empty key as key=encodedValue separated by "&", in the map's
     * iteration order. For example {a: "x y", b: null} gives "a=x+y&b=". A null map gives "", and
     * keys themselves are not encoded.
     */
    public static String buildParams(Map<String, String> params) {
    	StringBuilder ret = new StringBuilder();
	   	if(params != null) {
	   		boolean isFirst = false;
	   		Set<String> keys = params.keySet();
	   		for (String key : keys) {
	   			if(!Utils.isEmpty(key)) {
	   				// isFirst becomes true once the first pair is written, so "&" goes only
	   				// between pairs.
	   				if(!isFirst) {
	   					isFirst = true;
	   				} else {
	   					ret.append(CONNECT_STR);
	   				}
	   				ret.append(key);
	   				ret.append(EQUAL_STR);
	   				ret.append(getEncodeValue(params.get(key)));
	   			}
			}
	   	}
	   return ret.toString();
	}
    
    /**
     * Null or empty values and encoding failures all give "". Spaces become "+".
     */
    public static String getEncodeValue(String value) {
    	String ret = NULL_STR;
    	if (!isEmpty(value)) {
    		try {
    			ret = URLEncoder.encode(value, UTF_8);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return ret;
    }

    
    /**
     * A missing column makes getColumnIndex return -1; the read then throws, and the helper logs
     * and returns null.
     */
    public static String getString(Cursor cursor, String columnName) {
        String ret = null;
        try {
            ret = cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Throwable t) {
            d("Utils", "getString(" + columnName + ") failed, because of " + t.toString());
        }
        return ret;
    }
    
    /**
     * A missing column or a failed read returns 0, which cannot be told apart from a stored 0.
     */
    public static int getInt(Cursor cursor, String columnName) {
        int ret = 0;
        try {
            ret = (int)cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Throwable t) {
            d("Utils", "getString(" + columnName + ") failed, because of " + t.toString());
        }
        return ret;
    }

    public static boolean isEmpty(String string) {
        return ((string == null) || (string.length() == 0));
    }
    
    public static final String safeString(String str) {
		return str == null ? NULL_STR : str;
	}
    
    /**
     * 获取原始JSON
     */
    public static JSONObject getJSONObject(String info) {
    	JSONObject object = null;
    	if (!isEmpty(info)) {
    		try {
    			object = new JSONObject(info);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return object;
    }

}
