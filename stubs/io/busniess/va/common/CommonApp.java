// Stand-in for the virtualization engine's application part: hands the app's context to VirtualCore.
package io.busniess.va.common;

import android.app.Application;
import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

public class CommonApp {
    public void attachBaseContext(Context base) {
        VirtualCore.get().attach(base);
    }

    public void onCreate(Application application) {
        VirtualCore.get().attach(application);
    }
}
