/*
 * Wraps Firebase Analytics in a process-wide singleton and turns flat key/value argument lists
 * into event Bundles. init must run before getInstance, which otherwise throws
 * IllegalStateException. The category helpers put a fixed key paired with the action name in front
 * of their arguments, then pass through logEventWithArgs and logEventWithParams to toBundle.
 * sendSyncEvent does not log directly; it sends a JSON string through a ContentResolver call.
 */
package co.welvelia.multi.space.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.welvelia.multi.space.StringDecoder;

public class AnalyticsTracker {
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Assigned only by init; calling init again replaces the instance.
     */
    private static AnalyticsTracker instance;

    /**
     * Method name that sendSyncEvent passes to ContentResolver.call.
     */
    public static final String callMethod = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AnalyticsTracker(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsTracker getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void init(Context context) {
        instance = new AnalyticsTracker(context);
    }

    /**
     * arg travels as the call's string argument, and json goes inside the extras Bundle under a
     * fixed key.
     */
    public static void sendSyncEvent(Context context, String arg, String json) {
        Bundle event = new Bundle();
        event.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        context.getContentResolver().call(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), callMethod, arg, event);
    }

    /**
     * Reads args as alternating key and value. Pairs with a non-String key, or with a value that
     * is not String, Integer, Long, Double or Boolean, are skipped. An odd-length array whose last
     * entry is a String key throws ArrayIndexOutOfBoundsException. Example: {"a", 1, "b", true, 5,
     * "x"} gives int a=1 and boolean b=true, and the pair keyed by 5 is dropped.
     */
    public static Bundle toBundle(Object[] args) {
        Bundle bundle = new Bundle();
        for (int argIndex = 0; argIndex < args.length; argIndex = argIndex + 2) {
            Object key = args[argIndex];
            if (key instanceof String) {
                String strKey = (String) key;
                Object val = args[argIndex + 1];
                if (val instanceof String) {
                    bundle.putString(strKey, (String) val);
                } else if (val instanceof Integer) {
                    bundle.putInt(strKey, (Integer) val);
                } else if (val instanceof Long) {
                    bundle.putLong(strKey, (Long) val);
                } else if (val instanceof Double) {
                    bundle.putDouble(strKey, (Double) val);
                } else if (val instanceof Boolean) {
                    bundle.putBoolean(strKey, (Boolean) val);
                }
            }
        }
        return bundle;
    }

    /**
     * The category string becomes the Firebase event name, and eventName is stored as the value of
     * the fixed first key.
     */
    public void logEvent(String eventName, Object... params) {
        logEventWithArgs(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, params);
    }

    public void logSimpleEvent(String eventName) {
        this.firebaseAnalytics.logEvent(eventName, null);
    }

    public void logEventWithBundle(String eventName, Bundle bundle) {
        this.firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * An odd-length array is dropped silently: nothing is logged and toBundle is never reached.
     */
    public void logEventWithParams(String eventName, Object[] parameters) {
        if (parameters.length % 2 == 0) {
            this.firebaseAnalytics.logEvent(eventName, toBundle(parameters));
        }
    }

    public void logUserEvent(String eventName, Object... params) {
        logEventWithArgs(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, params);
    }

    public void logAppEvent(String eventName, Object... params) {
        logEventWithArgs(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, params);
    }

    public void logSystemEvent(String eventName, Object... params) {
        logEventWithArgs(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, params);
    }

    public void logTrackingEvent(String eventName, Object... params) {
        logEventWithArgs(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, params);
    }

    /**
     * Builds [fixedKey, actionType, extraArgs...]. The first pair is always complete, so the total
     * is even exactly when extraArgs is even. For example {"k", 3} logs four entries, while {"k"}
     * gives three and the event is dropped.
     */
    public void logEventWithArgs(String category, String actionType, Object... extraArgs) {
        List<Object> eventParams = new ArrayList<>();
        eventParams.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventParams.add(actionType);
        eventParams.addAll(Arrays.asList(extraArgs));
        logEventWithParams(category, eventParams.toArray(new Object[0]));
    }
}
