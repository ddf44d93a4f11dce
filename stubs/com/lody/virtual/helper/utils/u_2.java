// Stand-in for the virtualization engine's logger.
package com.lody.virtual.helper.utils;

import android.util.Log;

public class u_2 {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
