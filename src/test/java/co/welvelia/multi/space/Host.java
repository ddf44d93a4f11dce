package co.welvelia.multi.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Plays Android's part for the app: providers, the activity stack and time. */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers from bottom to top; the last one is the activity in front.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Every activity class started, in order, including ones that have since finished.
     */
    public final List<Class<? extends Activity>> opened = new ArrayList<>();
    /**
     * Controllers that the host paused and stopped because another activity covered them, so they
     * are resumed on return and not stopped twice.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    public Host() throws Exception {
        // The choreographer is paused so frame callbacks follow the main looper clock, which run
        // advances, instead of running on their own.
        ShadowChoreographer.setPaused(true);
        // Every provider the manifest declares is created here, as Android does when the app
        // process starts.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    public Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the activity the manifest marks as the launcher, and adds the new-task flag a
        // launcher uses.
        return main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
    }

    public Activity front() {
        // Null when nothing has started yet or every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the app asked for, ends what it finished, and lets time pass. */
    public void run(long millis) throws Exception {
        // Time advances in whole 50 ms steps, so the total is rounded up: run(120) takes three
        // steps, 150 ms, and run(20) takes one 50 ms step.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    public void settle() throws Exception {
        // Starting one activity can finish another and the other way round, so passes repeat until
        // one changes nothing.
        for (boolean changed = true; changed; ) {
            List<Intent> started = new ArrayList<>();
            // getNextStartedActivity returns the most recent intent first; inserting each at index
            // 0 puts the intents back in the order they were started.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, intent);
            for (Intent intent : started) {
                // The activity being covered is paused and stopped once and remembered; one that
                // is already finishing is left to the finish pass below.
                if (front() != null && !front().isFinishing()) stopped.add(stack.get(stack.size() - 1).pause().stop());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                opened.add(type);
                // setup takes the new activity through create, start and resume, with the intent
                // the app sent.
                stack.add(Robolectric.buildActivity(type, intent).setup());
                // Idling runs whatever the new activity posted during startup before the next
                // intent is handled.
                shadowOf(Looper.getMainLooper()).idle();
            }
            changed = !started.isEmpty();
            // Walking from the top down keeps the indices of lower entries valid as entries are
            // removed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (!controller.get().isFinishing()) continue;
                stack.remove(i);
                // An activity the host already stopped is taken off the stopped set and not
                // stopped a second time.
                if (!stopped.remove(controller)) controller.pause().stop();
                controller.destroy();
                // Only when the top activity finished, and the one below it had been stopped by
                // the host, is that one restarted; with A below B, B finishing brings A back,
                // while a finishing middle activity resumes nothing.
                if (i == stack.size() && i > 0 && stopped.remove(stack.get(i - 1))) stack.get(i - 1).restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
                // Destroying or resuming can start or finish more activities, so the loop takes
                // another pass.
                changed = true;
            }
        }
    }

    /** The user leaves the app and comes back to it. */
    public void leaveAndReturn() throws Exception {
        // The top activity is stopped without finishing, as when the user switches away; it is not
        // added to the stopped set.
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        // A second in the background, then half a second after returning, lets timers and
        // lifecycle observers react.
        run(1000);
        top.restart().resume();
        run(500);
    }

    public static List<String> texts(View view, List<String> out) {
        // Only text views that are shown count, so hidden labels are left out.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Depth first, in child order; the same list is filled and returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned only while it is still showing, otherwise null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
