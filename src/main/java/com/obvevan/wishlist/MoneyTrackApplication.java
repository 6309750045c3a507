/*
 * Application entry point that prepares the screen helpers and the DBFlow database before any
 * activity runs. It keeps a single AsyncConfigLoader that activities can reach through
 * getMigrator, and the result of its load decides how FlowManager is set up.
 */
package com.obvevan.wishlist;

import androidx.multidex.MultiDexApplication;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import app.util.SystemUtils;
import loader.AsyncConfigLoader;

public class MoneyTrackApplication extends MultiDexApplication {
    private AsyncConfigLoader migrator = new AsyncConfigLoader();

    public AsyncConfigLoader getMigrator() {
        return migrator;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SystemUtils.initScreen(this);

        // A result of 0 sets up DBFlow with an explicit config; any other result sets it up and
        // then closes it at once.
        if (migrator.load(this) == 0) {
            FlowManager.init(new FlowConfig.Builder(this).build());
        } else {
            FlowManager.init(this);
            FlowManager.close();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
