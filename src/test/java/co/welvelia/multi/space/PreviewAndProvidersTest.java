/*
 * Robolectric tests for the preview launcher and the app's content providers. One checks which
 * preview activity launch starts for portrait and landscape activities; the other calls the
 * providers through the content resolver as another process would and checks their effects.
 */
package co.welvelia.multi.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import co.welvelia.multi.space.stub.WindowPreviewActivity;
import co.welvelia.multi.space.stub.WindowPreviewActivity_Land;
import co.welvelia.multi.space.utils.StringSetStore;

import org.junit.Test;

public class PreviewAndProvidersTest extends AppTest {

    /**
     * Builds activity info for the app's own package with only the orientation set, which is all
     * the preview choice reads in these tests.
     */
    private static ActivityInfo activity(int orientation) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "co.welvelia.multi.space";
        info.screenOrientation = orientation;
        return info;
    }

    @Test
    public void launchPreviewPicksTheLandscapeWindowForLandscapeActivities() throws Exception {
        Host host = new Host();
        // A portrait activity gets the standard preview, started in a new task because launch has
        // no activity to start from.
        WindowPreviewActivity.launch(1, activity(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        Intent portrait = shadowOf(host.app).getNextStartedActivity();
        assertEquals(WindowPreviewActivity.class.getName(), portrait.getComponent().getClassName());
        assertTrue((portrait.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A sensor-landscape activity must get the landscape preview class instead.
        WindowPreviewActivity.launch(1, activity(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
        Intent landscape = shadowOf(host.app).getNextStartedActivity();
        assertEquals(WindowPreviewActivity_Land.class.getName(), landscape.getComponent().getClassName());
    }

    @Test
    public void providersTakeCallsFromOtherProcesses() throws Exception {
        Host host = new Host();
        // The favourite is stored first so the provider call has something to remove.
        StringSetStore.addFavorite("com.example.one");
        Bundle extras = new Bundle();
        extras.putString("", "com.example.one");
        // The "crash" method on this provider must drop the package named in the extras from the
        // favourites.
        host.app.getContentResolver().call(Uri.parse("content://co.welvelia.multi.space.error"), "", "crash", extras);
        assertFalse(StringSetStore.getFavorites().contains("com.example.one"));

        // The events provider takes the call and returns no bundle.
        assertEquals(null, host.app.getContentResolver().call("co.welvelia.multi.space.events", "", "event", extras));
    }
}
