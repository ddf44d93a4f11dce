// Stand-in for the virtualization engine's main-thread handler.
package com.lody.virtual.client.env;

import android.os.Handler;
import android.os.Looper;

public class i_2 {
    public static Handler h() {
        return new Handler(Looper.getMainLooper());
    }
}
