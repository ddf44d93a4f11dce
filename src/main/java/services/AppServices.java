/*
 * Process-wide singleton whose init passes the application to the Once library; it has to run
 * before any Once check elsewhere.
 */
package services;

import android.app.Application;

import jonathanfinerty.once.Once;

public class AppServices {
    private static final AppServices instance = new AppServices();

    public static AppServices getInstance() {
        return instance;
    }

    public void init(Application application) {
        Once.initialise(application);
    }
}
