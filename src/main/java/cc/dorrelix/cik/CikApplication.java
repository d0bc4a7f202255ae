/*
 * Keeps the running Application in a static field during onCreate and starts the home, pipeline
 * and camera-panel SDKs there. getInstance and getContext both return that object, and
 * getMasterRequest returns one pairing client that is created when the class loads and shared by
 * every caller.
 */
package cc.dorrelix.cik;

import android.app.Application;
import android.content.Context;

import com.jjhome.master.http.MasterRequest;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.camera.TuyaCameraPanelSDK;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The manifest's application: holds the process-wide context for the parts that need one.
 */
public class CikApplication extends Application {
    private static CikApplication instance;
    private static final MasterRequest masterRequest = new MasterRequest();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK inits, so getContext works from here on. Before onCreate, both
        // getters return null.
        instance = this;
        TuyaHomeSdk.init(this);
        SmartInitializer.init(this);
        SmartInitializer.startPipeLine();
        TuyaCameraPanelSDK.init(this);
    }

    public static CikApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The pairing server's client. */
    public static MasterRequest getMasterRequest() {
        return masterRequest;
    }
}
