// Stand-in for the virtualization engine's stub helper: tells landscape activities apart.
package com.lody.virtual.client.stub;

import android.content.pm.ActivityInfo;

public class StubManifest {
    public static boolean isLandscape(ActivityInfo info) {
        switch (info.screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            default:
                return false;
        }
    }
}
