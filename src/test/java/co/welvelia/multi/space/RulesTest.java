package co.welvelia.multi.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.splash.SplashActivity;
import co.welvelia.multi.space.stub.WindowPreviewActivity;
import co.welvelia.multi.space.utils.AnalyticsTracker;
import co.welvelia.multi.space.utils.LanguagePrefs;
import co.welvelia.multi.space.utils.PaletteHelper;
import co.welvelia.multi.space.widgets.LauncherIconView;
import co.welvelia.multi.space.widgets.SearchEditText;
import co.welvelia.multi.space.widgets.SelectableAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests for small rules in widgets and helpers: clamping and square measuring, where a
 * touch clears a search box, which positions can be selected, which value types a bundle keeps,
 * interpolator break points, the stored language, and the palette callback. Most need a Host so
 * the application and its providers exist first.
 */
public class RulesTest extends AppTest {

    /**
     * Progress is clamped to 0 through 100, and the fixedSquare attribute makes the height follow
     * the width.
     */
    @Test
    public void launcherIconClampsProgressAndMeasuresSquare() throws Exception {
        new Host();
        Activity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        LauncherIconView icon = new LauncherIconView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fixedSquare, "true").build());
        // 150 is cut to 100, and below -20 is raised to 0.
        icon.setProgress(150, false);
        assertEquals(100f, (float) ReflectionHelpers.getField(icon, "progress"), 0f);
        icon.setProgress(-20, false);
        assertEquals(0f, (float) ReflectionHelpers.getField(icon, "progress"), 0f);
        // With exact specs of 120 by 40, a square view must report a height of 120, equal to its
        // width.
        icon.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, icon.getMeasuredHeight());
    }

    /**
     * A 20 px clear icon sits at the end of a 200 px box: a touch at x 20 leaves the text, and one
     * at x 195, on the icon, clears it.
     */
    @Test
    public void searchClearsOnlyOnTheClearIcon() throws Exception {
        new Host();
        SearchEditText search = new SearchEditText(Robolectric.buildActivity(CoreActivity.class).setup().get());
        ShapeDrawable clear = new ShapeDrawable();
        clear.setIntrinsicWidth(20);
        clear.setIntrinsicHeight(20);
        // The clear icon is the end drawable and takes its size from its 20 by 20 intrinsic
        // bounds.
        search.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clear, null);
        search.layout(0, 0, 200, 40);
        search.setText("query");
        search.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals("query", search.getText().toString());
        search.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 195, 20, 0));
        assertEquals("", search.getText().toString());
    }

    /**
     * Position 1 is never selectable, so selecting or toggling it changes nothing and reports
     * false.
     */
    @Test
    public void selectionSkipsUnselectablePositions() {
        SelectableAdapter<RecyclerView.ViewHolder> adapter = new SelectableAdapter<>() {
            @Override
            protected boolean isSelectable(int position) {
                return position != 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        adapter.setSelected(1, true);
        assertFalse(adapter.toggleSelected(1));
        // Toggling an unselected position selects it and returns true.
        assertTrue(adapter.toggleSelected(2));
        adapter.setSelected(0, true);
        assertEquals(2, adapter.getSelectedCount());
        // A second toggle clears position 2, leaving only position 0 selected.
        assertFalse(adapter.toggleSelected(2));
        assertEquals(List.of(0), List.of(adapter.getSelectedItems()));
    }

    /**
     * Arguments are key and value pairs: string, int, long, double and boolean values are kept,
     * while the float value and the pair with a non-string key are dropped, leaving 5 entries.
     */
    @Test
    public void toBundleKeepsKnownTypesOnly() throws Exception {
        new Host();
        Bundle bundle = AnalyticsTracker.toBundle(new Object[]{"s", "v", "i", 1, "l", 2L, "d", 0.5, "b", true, "f", 1f, 7, "x"});
        assertEquals("v", bundle.getString("s"));
        assertEquals(1, bundle.getInt("i"));
        assertEquals(2L, bundle.getLong("l"));
        assertEquals(0.5, bundle.getDouble("d"), 0);
        assertTrue(bundle.getBoolean("b"));
        assertEquals(5, bundle.size());
        // An odd-length array and a single key and value must both be logged without throwing.
        AnalyticsTracker.getInstance().logEventWithParams("odd", new Object[]{"key"});
        AnalyticsTracker.getInstance().logTrackingEvent("tracked", "key", 1);
    }

    /**
     * Both interpolators must pass through the same points, 0 to 0, 0.4 to 0.5, 0.76 to 0.8 and 1
     * to 1, within 0.0001.
     */
    @Test
    public void interpolatorsMeetTheirBreakPoints() {
        for (Interpolator interpolator : new Interpolator[]{
                new SplashActivity.ProgressInterpolator(), new WindowPreviewActivity.PreviewInterpolator()}) {
            assertEquals(0f, interpolator.getInterpolation(0f), 1e-4f);
            assertEquals(0.5f, interpolator.getInterpolation(0.4f), 1e-4f);
            assertEquals(0.8f, interpolator.getInterpolation(0.76f), 1e-4f);
            assertEquals(1f, interpolator.getInterpolation(1f), 1e-4f);
        }
    }

    /**
     * A language saved as "fr" must become the first locale in the configuration of any activity
     * opened afterwards.
     */
    @Test
    public void spaceActivityUsesTheStoredLanguage() throws Exception {
        Host host = new Host();
        // commit writes at once, so the value is in place before the activity is built.
        host.app.getSharedPreferences(LanguagePrefs.prefsName, 0).edit().putString(LanguagePrefs.languageKey, "fr").commit();
        Activity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void paletteReportsThroughItsCallback() throws Exception {
        Host host = new Host();
        ShapeDrawable overlay = new ShapeDrawable();
        overlay.setIntrinsicWidth(16);
        overlay.setIntrinsicHeight(16);
        List<Boolean> results = new ArrayList<>();
        // The palette is worked out in the background and reported once through the callback.
        PaletteHelper.extractPalette(new ColorDrawable(Color.RED), overlay, results::add);
        // Polls as in the popup test, with a 20 ms sleep and one looper step per try, and then
        // expects exactly one report.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            host.run(20);
        }
        assertEquals(1, results.size());
    }
}
