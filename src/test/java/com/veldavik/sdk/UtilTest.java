/*
 * Tests two Util helpers: jsonToMap, which turns nested JSON objects and arrays into Maps and
 * Lists (including JSON null and a null argument), and getApplicationBundle, which reads the
 * application's manifest meta-data.
 */
package com.veldavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void jsonToMapConvertsNestedObjectsAndArrays() throws Exception {
        Map<String, Object> map = Util.jsonToMap(new JSONObject(
                "{\"n\": 1, \"o\": {\"a\": [2, {\"b\": \"c\"}, [3]], \"e\": []}, \"z\": null}"));

        Map<?, ?> inner = (Map<?, ?>) map.get("o");
        List<?> list = (List<?>) inner.get("a");
        // Objects inside arrays become Maps and arrays inside arrays become Lists; numbers keep
        // their JSON types, so 2 stays an Integer.
        assertEquals(Arrays.asList(2, Collections.singletonMap("b", "c"), Arrays.asList(3)), list);
        assertEquals(Collections.emptyList(), inner.get("e"));
        assertEquals(1, map.get("n"));
        // JSON null is kept as JSONObject.NULL, not turned into Java null.
        assertEquals(JSONObject.NULL, map.get("z"));
    }

    @Test
    public void jsonToMapGivesAnEmptyMapForJsonNull() throws Exception {
        // optJSONObject gives null for an absent key, so this checks that a null argument yields
        // an empty map.
        assertTrue(Util.jsonToMap(new JSONObject("{}").optJSONObject("absent")).isEmpty());
    }

    @Test
    public void getApplicationBundleGivesTheMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's default application has no meta-data, so null is expected here.
        assertNull(Util.getApplicationBundle(app));

        Bundle metaData = new Bundle();
        metaData.putString("sa_AppToken", "token");
        // The meta-data is set on the PackageInfo that Robolectric's package manager returns for
        // the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("token", Util.getApplicationBundle(app).getString("sa_AppToken"));
    }
}
