/*
 * Checks the promoted-app lists that the start and exit screens fill from the service at
 * AppUtils.baseUrl. It covers which titles each list shows, what happens when a reply is not a
 * list, and how rated rows look in a German locale. The lists are the static AppUtils.items and
 * AppUtils.extraItems, which the tests both seed and inspect directly.
 */
package oblevo.couplephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oblevo.couplephotoeditor.activity.ExitActivity;
import oblevo.couplephotoeditor.activity.SelectFrameActivity;
import oblevo.couplephotoeditor.parser.ParsedItem;
import oblevo.couplephotoeditor.view.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

    /**
     * Holds the reply files for the second test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder service = new TemporaryFolder();

    /**
     * Both lists are static, so each test empties them first; otherwise a wait or a count could
     * pass on items an earlier test loaded.
     */
    @Before
    public void clearLists() {
        AppUtils.items.clear();
        AppUtils.extraItems.clear();
    }

    /**
     * Reads only the rows the list has laid out as children, not every adapter item, so a list
     * taller than the screen yields only a prefix of its titles.
     */
    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        return titles;
    }

    @Test
    public void theServicesAppsShowOnTheStartAndExitScreens() throws Exception {
        TestSupport.useStandInService();
        SelectFrameActivity start = Robolectric.setupActivity(SelectFrameActivity.class);
        TestSupport.waitForPromotedApps();
        List<String> splash = Arrays.asList("Love Frames", "Photo Collage", "Selfie Camera");
        assertEquals(splash, titles(start.findViewById(R.id.hlv_apps)));
        assertTrue(AppUtils.items.get(0).getImageUrl().endsWith("/stubs/appstore/icons/love_frames.png"));

        // Back starts the exit screen, but Robolectric only records that intent, so the test
        // builds ExitActivity from it.
        start.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("Wedding Frames", "Beauty Editor"), titles(exit.findViewById(R.id.gv_apps)));
        AdapterView<?> rated = exit.findViewById(R.id.lv_apps);
        assertEquals(3, rated.getCount());
        // If only two of the three rated rows fit, getChildCount is 2 and the expected titles are
        // "Love Frames" and "Photo Collage".
        assertEquals(splash.subList(0, rated.getChildCount()), titles(rated));
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aReplyThatIsNotAListLeavesTheListsEmpty() throws Exception {
        // The temporary folder becomes baseUrl, so the app reads its splash and exit lists from
        // these two files: a JSON object and an HTML page, neither of them a list.
        File lists = service.newFolder("app_link");
        Files.writeString(new File(lists, "oblevo_splash").toPath(), "{\"error\": \"busy\"}");
        Files.writeString(new File(lists, "oblevo_exit").toPath(), "<html></html>");
        AppUtils.baseUrl = Uri.fromFile(service.getRoot()).toString();
        // The stale item makes the wait below end only once a reply has been handled and the list
        // emptied, not merely because nothing has arrived yet.
        AppUtils.items.add(new ParsedItem("stale", "file:/stale.png"));

        SelectFrameActivity start = Robolectric.setupActivity(SelectFrameActivity.class);
        TestSupport.waitUntil(() -> AppUtils.items.isEmpty());
        assertTrue(AppUtils.extraItems.isEmpty());
        assertEquals(0, ((AdapterView<?>) start.findViewById(R.id.hlv_apps)).getCount());
        assertFalse(start.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void everyRatedRowShowsOneOfTheRatingsWithItsStarsInACommaLocale() {
        // One item seeded directly, with no service set, gives the rated list a row 0 to bind.
        AppUtils.items.add(new ParsedItem("Love Frames", "file:/love_frames.png"));
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        ListView rated = exit.findViewById(R.id.lv_apps);
        List<String> ratings = Arrays.asList("4.3", "4.4", "4.5", "4.6", "4.7", "4.8");
        // Each bind draws a new rating, so 60 binds reach the top twelfth of the range all but surely.
        for (int bind = 0; bind < 60; bind++) {
            // A null convertView asks the adapter for a fresh row on every round.
            View row = rated.getAdapter().getView(0, null, rated);
            String rating = ((TextView) row.findViewById(R.id.txtRating)).getText().toString();
            assertTrue(rating, ratings.contains(rating));
            assertNotNull(((ImageView) row.findViewById(R.id.ivStar)).getDrawable());
        }
    }
}
