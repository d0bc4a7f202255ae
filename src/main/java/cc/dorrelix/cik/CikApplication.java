package cc.dorrelix.cik;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application: holds the process-wide context for the parts that need one.
 */
public class CikApplication extends Application {
    private static CikApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CikApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
