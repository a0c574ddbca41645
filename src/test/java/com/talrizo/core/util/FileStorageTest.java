/*
 * Checks the app's file-backed storage. FileStorage writes objects and raw strings under a key and
 * reads them back typed, and ExternalFileStorage keeps its files apart under the same key.
 * ObjectCache gives back an entry by matching version or by age, and JsonUtil parses leniently and
 * copies beans. cdn builds the small bean that most cases store.
 */
package com.talrizo.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.cache.ObjectCache;
import app.cache.store.LocalApi;
import app.model.CdnInfo;
import app.model.Video;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cache.store.LocalApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static CdnInfo cdn(String name, String host) {
        CdnInfo c = new CdnInfo();
        c.setName(name);
        c.setHost(host);
        return c;
    }

    @Test
    public void objectsAndTextRoundTripThroughTheFiles() {
        // the app's context, as MainApplication gives it at start (getTotalSize reads it)
        LocalApi.configure(RuntimeEnvironment.getApplication());
        // loadMap is given the key and value classes, so keys come back as Integer and get(3)
        // finds the bean.
        Map<Integer, CdnInfo> map = new HashMap<>();
        map.put(3, cdn("a", "h1"));
        FileStorage.writeObject(context, "KEY_T_MAP", map);
        assertEquals("h1", FileStorage.loadMap(context, "KEY_T_MAP", Integer.class, CdnInfo.class).get(3).getHost());

        // loadMapWithListValue rebuilds each list with CdnInfo items, so index 1 under key 9 is
        // the second bean, with host h3.
        Map<Long, List<CdnInfo>> lists = new LinkedHashMap<>();
        lists.put(9L, Arrays.asList(cdn("b", "h2"), cdn("c", "h3")));
        FileStorage.writeObject(context, "KEY_T_LISTS", lists);
        assertEquals("h3", FileStorage.loadMapWithListValue(context, "KEY_T_LISTS", Long.class, CdnInfo.class).get(9L).get(1).getHost());

        // A String is kept as its raw text, as the token is.
        FileStorage.writeObject(context, "KEY_T_TOKEN", "abc");
        assertEquals("abc", FileStorage.readString(context, "KEY_T_TOKEN"));

        // null deletes the file.
        FileStorage.writeObject(context, "KEY_T_MAP", null);
        // Loading a key whose file was deleted gives null rather than an empty map.
        assertNull(FileStorage.loadMap(context, "KEY_T_MAP", Integer.class, CdnInfo.class));
        assertEquals(0, FileStorage.getTotalSize("KEY_T_MAP"));
    }

    @Test
    public void externalTwinKeepsItsOwnFile() {
        Video v = new Video();
        v.setId(5);
        v.setFile("x.mp4");
        // This key is written only through ExternalFileStorage, so FileStorage finds nothing for
        // it and returns null.
        ExternalFileStorage.saveObject(context, "KEY_T_VIDEOS", Arrays.asList(v));
        assertEquals("x.mp4", ExternalFileStorage.loadList(context, "KEY_T_VIDEOS", Video.class).get(0).getFile());
        assertNull(FileStorage.loadList(context, "KEY_T_VIDEOS", Video.class));
    }

    @Test
    public void objectCacheChecksAgeAndVersion() {
        // The entry is saved with version v2. Loading with v2, or with a 60000 ms maximum age
        // right after the save, finds it; loading with v3 gives null.
        ObjectCache.save(context, "KEY_T_CACHE", Arrays.asList(cdn("a", "h")), "v2");
        assertEquals(1, ObjectCache.loadList(context, "KEY_T_CACHE", CdnInfo.class, "v2").size());
        assertEquals(1, ObjectCache.loadList(context, "KEY_T_CACHE", CdnInfo.class, 60000L).size());
        assertNull(ObjectCache.loadList(context, "KEY_T_CACHE", CdnInfo.class, "v3"));
    }

    @Test
    public void jsonSkipsUnknownFieldsAndGivesNullForBadText() {
        // The unknown extra field is skipped rather than failing the parse.
        CdnInfo c = JsonUtil.fromJsonString("{\"name\":\"n\",\"host\":\"h\",\"extra\":[1]}", CdnInfo.class);
        assertEquals("h", c.getHost());
        assertNull(JsonUtil.fromJsonString("{not json", CdnInfo.class));
        assertNull(JsonUtil.fromJsonStringToList(null, CdnInfo.class));

        // The copy is a separate object: changing the original's host afterwards leaves the copy
        // at h.
        CdnInfo copy = JsonUtil.copyBean(c, CdnInfo.class);
        c.setHost("changed");
        assertEquals("h", copy.getHost());
        // The linked set keeps the order of the text, so 3 comes first even though it is not the
        // smallest.
        assertTrue(JsonUtil.fromJsonStringToLinkedSet("[3,1,2]", Integer.class).iterator().next() == 3);
    }
}
