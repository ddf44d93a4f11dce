/*
 * Robolectric tests for the home models and popups: favourites kept in the string-set store,
 * popups that pass their item or loaded app data to listeners and then dismiss, and the per-copy
 * numbering the models carry through parcels, labels and subtitles. They use the app's own
 * package, which these checks expect to find installed in the virtual environment.
 */
package co.welvelia.multi.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.home.models.AppData;
import co.welvelia.multi.space.home.models.AppInfoLite;
import co.welvelia.multi.space.home.models.BaseAppItem;
import co.welvelia.multi.space.home.models.IndexedAppItem;
import co.welvelia.multi.space.home.models.InstalledAppItem;
import co.welvelia.multi.space.home.models.PendingAppItem;
import co.welvelia.multi.space.utils.StringSetStore;
import co.welvelia.multi.space.widgets.ActionPopup;
import co.welvelia.multi.space.widgets.AppOptionsPopup;
import co.welvelia.multi.space.widgets.HomeItemPopup;

import com.lody.virtual.client.core.VirtualCore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ModelsAndPopupsTest extends AppTest {
    /**
     * The app's own package, which the checks below expect to load with the label Multi Space and
     * report as installed.
     */
    private static final String PACKAGE = "co.welvelia.multi.space";

    /**
     * Builds app data for one copy of the package; userIndex picks the copy, and 0 is the first.
     */
    private static AppData appData(int userIndex) {
        AppData data = new AppData();
        data.packageName = PACKAGE;
        data.label = "Space";
        data.apkPath = "/data/app/space.apk";
        data.versionCode = 42;
        data.userIndex = userIndex;
        return data;
    }

    /**
     * Adding two favourites and removing one must leave only the other in the store.
     */
    @Test
    public void favouritesPersistInTheStore() throws Exception {
        new Host();
        StringSetStore.addFavorite("one");
        StringSetStore.addFavorite("two");
        StringSetStore.removeFavorite("one");
        assertEquals(Set.of("two"), StringSetStore.getStore().decodeStringSet(StringSetStore.favoriteKey, null));
    }

    @Test
    public void homePopupsHandTheirItemOn() throws Exception {
        Host host = new Host();
        Activity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        BaseAppItem item = new PendingAppItem(appData(0));
        List<Object> results = new ArrayList<>();

        // Each flow below adds one entry to results, so its index shows which popup delivered it.
        HomeItemPopup popup = new HomeItemPopup(activity, anchor, results::add);
        popup.setListener(results::add);
        popup.showAt(anchor, Gravity.CENTER, 0, 0, item);
        // This button loads app data in the background, so the loop waits for the result.
        popup.getContentView().findViewById(R.id.h5).performClick();
        // Polls up to 100 times, sleeping 20 ms for the worker and advancing the looper by one 50
        // ms step for the reply.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            host.run(20);
        }
        AppData loaded = (AppData) results.get(0);
        assertEquals(PACKAGE, loaded.packageName);
        assertEquals("Multi Space", loaded.label.toString());
        assertTrue(loaded.installed);
        // The popup must close itself once it has handed on the data.
        assertFalse(popup.isShowing());

        popup.showAt(anchor, Gravity.CENTER, 0, 0, item);
        // This button opens a second popup for the same item.
        popup.getContentView().findViewById(R.id.h9).performClick();
        PopupWindow options = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(options instanceof AppOptionsPopup && options.isShowing());
        options.getContentView().findViewById(R.id.di).performClick();
        // The options popup must pass on the very item the home popup was shown with, not a copy.
        assertSame(item, results.get(1));
        assertFalse(options.isShowing());

        ActionPopup action = new ActionPopup(activity);
        action.setClickListener(results::add);
        action.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Clicking anywhere on the action popup's content reports the click and dismisses it.
        action.getContentView().performClick();
        // One entry from each of the three popup flows.
        assertEquals(3, results.size());
        assertFalse(action.isShowing());
    }

    /**
     * Copy numbers show one-based: userIndex 2 is copy three, and a parcel round trip keeps the
     * index.
     */
    @Test
    public void modelsKeepTheCopyNumber() throws Exception {
        new Host();
        AppInfoLite info = new AppInfoLite(appData(2));
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading starts from position 0, where writeToParcel began.
        AppInfoLite copy = AppInfoLite.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.userIndex);
        assertEquals("/data/app/space.apk", copy.getLaunchUri().getPath());
        // The label suffix is the index plus one, so index 2 gives " (3)".
        assertEquals(" (3)", appData(2).getUserLabel());

        PendingAppItem pending = new PendingAppItem(appData(0));
        // The first position carries no suffix.
        assertEquals("", pending.getSubtitle());
        // Position 1 gives the suffix " (2)", the same rule as userIndex.
        pending.position = 1;
        assertEquals(" (2)", pending.getSubtitle());

        InstalledAppItem installed = new InstalledAppItem(VirtualCore.get().getContext(), VirtualCore.get().getInstalledAppInfo(PACKAGE, 0));
        assertEquals("Multi Space", installed.getLabel());
        assertFalse(installed.isLocked());
        // A wrapper at index 1 is the second copy: it takes the " (2)" suffix, counts as locked
        // where the base item does not, and still supplies an icon.
        IndexedAppItem second = new IndexedAppItem(installed, 1);
        assertEquals(" (2)", second.getSubtitle());
        assertTrue(second.isLocked());
        assertNotNull(second.getIcon());
    }
}
