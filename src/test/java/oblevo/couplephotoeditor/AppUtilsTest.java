/*
 * Robolectric tests of the AppUtils preference helpers and the network check, run against the
 * simulated application context and connectivity service.
 */
package oblevo.couplephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oblevo.couplephotoeditor.view.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepWhatIsSetAndHaveTheirDefaults() {
        // Before any set, an int preference reads as 1 and a boolean as false; each Robolectric
        // test starts with empty preferences.
        assertEquals(1, AppUtils.getPrefInt(context, "count"));
        AppUtils.setPrefInt(context, "count", 5);
        assertEquals(5, AppUtils.getPrefInt(context, "count"));

        assertFalse(AppUtils.getPrefBoolean(context, "rated"));
        AppUtils.setPrefBoolean(context, "rated", true);
        assertTrue(AppUtils.getPrefBoolean(context, "rated"));
    }

    @Test
    public void theNetworkIsAvailableOnlyWhenConnected() {
        assertTrue(AppUtils.isNetworkAvailable(context));
        // With the shadow's active network info cleared, the check reports no network, whereas the
        // simulated default network counts as connected.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(context));
    }
}
