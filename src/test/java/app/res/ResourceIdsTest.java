/*
 * Checks that ResourceIds.app_name resolves to the resource entry named app_name, and that its
 * string equals the label the application shows.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void holderIdResolvesToItsPinnedResource() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("app_name", context.getResources().getResourceEntryName(ResourceIds.app_name));
        // The label comes from the package manager, so the test ties the resource id to the app's
        // visible name.
        assertEquals(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                context.getString(ResourceIds.app_name));
    }
}
