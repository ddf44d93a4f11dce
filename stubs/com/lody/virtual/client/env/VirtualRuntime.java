// Stand-in for the virtualization engine's main-thread handler.
package com.lody.virtual.client.env;

import android.os.Handler;
import android.os.Looper;

public class VirtualRuntime {
    public static Handler getUIHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
