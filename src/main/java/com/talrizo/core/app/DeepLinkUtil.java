/*
 * Parses local deep links: checks a link against known scheme prefixes, compares its path and
 * reads the numeric id query parameter. getStIds and getVideoIds collect the ids of each link
 * whose path is stTraining or video, then drop 0, which is also what a missing or non-numeric id
 * parses to.
 */
package com.talrizo.core.app;

import android.net.Uri;

import com.talrizo.core.data.IndexedSet;

import java.util.Collection;

public class DeepLinkUtil {

    /**
     * Matched with startsWith on the raw link text, so case and any trailing slash must match
     * exactly.
     */
    public static String[] SCHEME_PREFIXES = new String[] {"rf://local/", "ft://local/", "talrizo://local/", "talrizo://local/", "rfyg://local/", "osyg://local/", "yoga://local"};

    public static final String getQueryParam(String path, String key) {
        try {
            return Uri.parse(path).getQueryParameter(key);
        }catch (NumberFormatException ex) {
            return null;
        }
    }

    public static final boolean matchesPath(String path, String key) {
        if(!isSchemeSupported(path)) return false;
        String pathPart = Uri.parse(path).getPath();
        return pathPart != null && pathPart.replace("/", "").equals(key.replace("/", ""));
    }

    public static final boolean isSchemeSupported(String path) {
        if(path != null) {
            for (String p : SCHEME_PREFIXES) {
                if (path.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final IndexedSet<Integer> getStIds(Collection<String>... hint) {
        IndexedSet<Integer> sts = new IndexedSet<Integer>();
        if(hint != null) {
            for (Collection<String> c : hint) {
                if(c == null) continue;
                for (String path : c) {
                    if (DeepLinkUtil.matchesPath(path, "/" + "stTraining")) {
                        sts.add(parseIntId(path));
                    }
                }
            }
        }
        sts.remove(Integer.valueOf(0));
        return sts;
    }

    public static final IndexedSet<Integer> getVideoIds(Collection<String>... hint) {
        IndexedSet<Integer> sts = new IndexedSet<Integer>();
        if(hint != null) {
            for (Collection<String> c : hint) {
                if(c == null) continue;
                for (String path : c) {
                    if (DeepLinkUtil.matchesPath(path, "/" + "video")) {
                        sts.add(parseIntId(path));
                    }
                }
            }
        }

        sts.remove(Integer.valueOf(0));
        return sts;
    }


    /**
     * When id is missing, getQueryParam returns null, and parsing null throws
     * NumberFormatException. So a missing id and a malformed id both yield 0.
     */
    public static final long parseLongId(String path) {
        long id = 0L;
        try {
            id = Long.parseLong(DeepLinkUtil.getQueryParam(path, "id"));
        }catch (NumberFormatException ex) {

        }
        return id;
    }

    /**
     * Returns 0 for a missing or non-numeric id, the same way parseLongId does.
     */
    public static final int parseIntId(String path) {
        int id = 0;
        try {
            id = Integer.parseInt(DeepLinkUtil.getQueryParam(path, "id"));
        }catch (NumberFormatException ex) {

        }
        return id;
    }


}
