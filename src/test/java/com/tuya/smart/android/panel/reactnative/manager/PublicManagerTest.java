/*
 * Drives the panel's native module and top-bar view manager inside a device panel opened by the
 * shared test base, calling each bridge method as script code would and checking what it leaves
 * behind: callbacks, dialogs, started intents and window state. openPanel fills the lamp and panel
 * fields that later assertions read, so each test reaches it first, directly or through
 * openManager. Results land in Answer objects, and the indexes used below follow the order of the
 * calls. Dialog buttons are clicked and then idle() runs, so queued handlers finish before the
 * checks.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import static com.tuya.smart.android.panel.reactnative.manager.PanelManagerTest.array;
import static com.tuya.smart.android.panel.reactnative.manager.PanelManagerTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.sdk.panel.base.PanelTestSupport;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.smart.R;
import com.tuya.smart.android.panel.reactnative.manager.PanelManagerTest.Answer;
import com.tuya.smart.android.panel.utils.ProgressUtil;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.rnplugin.tyrcttopbar.TYRCTTopBar;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.TopBarFactory;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The panel module "TYRCTPublicManager" and the view manager "TYRCTTopBar" as an open panel's
 * context holds them, called as the panel's JavaScript calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicManagerTest extends PanelTestSupport {
    /**
     * Application context used for system-service lookups, settings writes and broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private WifiDevicePanelActivity panel;
    private DeviceBean lamp;

    /**
     * Creates the "Lamp" device, opens its panel and keeps both in fields, then returns the React
     * context that panel hosts, from which the module and view manager are fetched.
     */
    private ReactContext openPanel() {
        lamp = device("Lamp");
        panel = openDevicePanel(lamp).get();
        return reactContext(panel);
    }

    /**
     * Returns the module registered in the open panel's context, not a separately built instance.
     */
    private TYRCTPublicManager openManager() {
        return openPanel().getNativeModule(TYRCTPublicManager.class);
    }

    @Test
    public void constantsAndMobileInfoWithAndWithoutAUser() throws ReflectiveOperationException {
        TYRCTPublicManager manager = openManager();
        // With the signed-in user's temp unit set to 2, mobileInfo reports celsius false together
        // with the user's phone code and the ttid.
        TuyaHomeSdk.getUserInstance().getUser().tempUnit = 2;
        Map<?, ?> mobileInfo = (Map<?, ?>) manager.getConstants().get("mobileInfo");
        assertEquals(false, mobileInfo.get("celsius"));
        assertEquals("86", mobileInfo.get("phoneCode"));
        assertEquals("panel-sdk", mobileInfo.get("ttid"));

        // The private static user field is cleared by reflection so that no user is signed in; a
        // null target object works only because the field is static.
        Field user = HomeCloud.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        // getConstants is called again and now gives celsius true with no phoneCode key, so the
        // map is rebuilt on each call rather than kept from the first; getMobileInfo answers with
        // the same fallback.
        mobileInfo = (Map<?, ?>) manager.getConstants().get("mobileInfo");
        assertEquals(true, mobileInfo.get("celsius"));
        assertFalse(mobileInfo.containsKey("phoneCode"));
        Answer info = new Answer();
        manager.getMobileInfo(info);
        assertTrue(info.map(0).getBoolean("celsius"));
    }

    @Test
    public void networkClockWifiNameBatteryAndScreen() {
        TYRCTPublicManager manager = openManager();
        Answer answers = new Answer();

        // A null active network makes getNetworkType answer type "NONE" (answer 0).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.getNetworkType(answers);
        // The 12/24 system setting is written as "24" before is24Hour, which then answers true
        // (answer 1).
        Settings.System.putString(app.getContentResolver(), "time_12_24", "24");
        manager.is24Hour(answers);
        assertEquals("NONE", answers.map(0).getString("type"));
        assertEquals(true, answers.arg(1));

        // With location permission granted and wifi on but no connection info, getWiFiSsid answers
        // an empty SSID (answer 2); once a connection info with SSID "Home" is set, it answers
        // "Home" (answer 3).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        manager.getWiFiSsid(answers);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(home);
        manager.getWiFiSsid(answers);
        assertEquals("", answers.map(2).getString("WIFI_SSID"));
        assertEquals("Home", answers.map(3).getString("WIFI_SSID"));

        // This first battery call (answer 4) comes before any battery broadcast and goes
        // unchecked; after a broadcast with level 30 and charging status, battery answers 30
        // (answer 5) and deviceIsCharging answers true (answer 6).
        manager.battery(answers);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        manager.battery(answers);
        manager.deviceIsCharging(answers);
        assertEquals(Arrays.asList(30, true), Arrays.asList(answers.arg(5), answers.arg(6)));
        // The result of screenAlwaysOn(true) is read from the latest wake lock the shadow power
        // manager has seen, which must be held.
        manager.screenAlwaysOn(true);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void loadingBackUrlsOtherPanelsAndBarColour() {
        TYRCTPublicManager manager = openManager();
        DeviceBean fan = device("Fan");

        // showLoading with a title and alpha brings up the shared progress indicator, and
        // hideLoading removes it.
        manager.showLoading(map("title", "Saving", "alpha", 0.5));
        assertTrue(ProgressUtil.isShowLoading());
        manager.hideLoading();
        assertFalse(ProgressUtil.isShowLoading());
        // Loading is already showing from the panel's own call; a second showLoading keeps it
        // showing, and the last hideLoading leaves none showing.
        ProgressUtil.showLoading(panel, "Panel", "Opening");
        manager.showLoading(map("title", "Saving"));
        assertTrue(ProgressUtil.isShowLoading());
        manager.hideLoading();

        List<String> urls = new ArrayList<>();
        // The open-URL listener records each URL jumpTo passes on, so exactly the one URL given
        // must arrive.
        TuyaPanel.getInstance().setOpenUrlListener(urls::add);
        manager.jumpTo("https://example.com/help");
        assertEquals(Arrays.asList("https://example.com/help"), urls);
        // Jumping with the home id, -1 and the fan's id starts an activity whose devId extra is
        // the fan's id; idle() runs pending work before the started intent is read.
        manager.jumpToRNActivity(home.getHomeId(), -1, fan.devId);
        idle();
        assertEquals(fan.devId, nextStarted().getStringExtra("devId"));

        // The hex string turns the status bar red, and the unparsable string that follows leaves
        // it red instead of changing it.
        manager.setSystemBarColor("#FF0000");
        manager.setSystemBarColor("red-ish");
        assertEquals(Color.RED, panel.getWindow().getStatusBarColor());
        // back finishes the panel activity.
        manager.back();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void dialogsHandTheirAnswersBack() {
        TYRCTPublicManager manager = openManager();
        Answer confirm = new Answer();
        Answer cancel = new Answer();

        // The confirm Answer gets, in order: the tip dialog's OK with no arguments (call 0), the
        // prompt's text (1), the edit dialog's text (2) and the list pick (3); the cancel Answer
        // gets only this dialog's negative button.
        manager.simpleConfirmDialog("Delete", "Sure?", confirm, cancel);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        manager.simpleTipDialog("Done", confirm);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The prompt is accepted unchanged, so it answers its default text "Lamp".
        manager.showPromptDialog("Name", "A name", "Lamp", confirm, cancel);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        manager.showEditDialog("Rename", "Desk", confirm, cancel);
        // The edit dialog's view is an EditText; the text typed there is what the positive button
        // answers, and the dialog is closed afterwards.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("Desk lamp");
        click(edit, DialogInterface.BUTTON_POSITIVE);
        manager.bottomListDialog(array("Red", "Blue"), "Pick", confirm);
        // The bottom list is a plain Dialog, found through ShadowDialog; an item click at position
        // 2 on its list_view answers "Blue" and dismisses the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ListView) sheet.findViewById(R.id.list_view)).performItemClick(null, 2, 2);

        assertEquals(1, cancel.calls.size());
        assertEquals(Arrays.asList(), confirm.calls.get(0));
        assertEquals(Arrays.asList("Lamp", "Desk lamp", "Blue"), Arrays.asList(confirm.arg(1), confirm.arg(2), confirm.arg(3)));
        assertFalse(edit.isShowing());
        assertFalse(sheet.isShowing());
    }

    /**
     * Clicks the given button, then runs idle() so work queued by the click completes before
     * anything is asserted.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void shareWrapsTheImageForOtherApps() throws IOException {
        TYRCTPublicManager manager = openManager();
        // A real file is written so the image path given to shareMsg points at an existing file.
        File image = new File(app.getCacheDir(), "shot.jpg");
        try (FileWriter writer = new FileWriter(image)) {
            writer.write("jpeg");
        }

        // shareMsg starts a chooser wrapping a send intent typed "image/jpg" whose EXTRA_TEXT is
        // the url, not the "Look" text; the stream URI has the asserted provider authority, so it
        // is not a plain file path.
        manager.shareMsg(map("imagePath", "file://" + image.getPath(), "text", "Look", "url", "https://example.com"));
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/jpg", share.getType());
        assertEquals("https://example.com", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("cc.dorrelix.cik.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void topBarShowsTheDeviceAndItsButtonsAct() {
        // The view manager comes from the panel's context, and its new toolbar's first title is
        // the device name "Lamp".
        ReactContext context = openPanel();
        TYRCTTopBar topBar = (TYRCTTopBar) context.getViewManager("TYRCTTopBar");
        Toolbar toolbar = topBar.createView(new ThemedReactContext((ReactApplicationContext) context, panel));
        assertEquals("Lamp", toolbar.getTitle());

        List<String> taps = new ArrayList<>();
        // The right-menu listener records the id it is handed; tapping action_more on the device
        // panel hands on the lamp's devId.
        TuyaPanel.getInstance().setPressedRightMenuListener(taps::add);
        // Passing these props retitles the toolbar and turns on its right menu and back icon.
        topBar.updateProperties(toolbar, map("title", "Desk", "showRightMenu", true, "showBackIcon", true));
        assertEquals("Desk", toolbar.getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
        assertEquals(Arrays.asList(lamp.devId), taps);
        // The navigation button is an ImageButton child of the toolbar, so each such child is
        // clicked, and the panel must end up finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(panel.isFinishing());

        // group(lamp) makes a group holding the lamp; for a config with that group id,
        // TopBarFactory titles it "Lights".
        GroupBean lights = group(lamp);
        assertEquals("Lights", TopBarFactory.getTopBar(new PanelConfigOutside.Builder()
                .setGroupID(lights.id).build()).getTitle());
        // On a group panel "More" hands on the group's id.
        jump("gotoPanelViewControllerWithGroup", args("homeId", home.getHomeId(), "groupId", lights.id));
        // Opens the group panel from the started intent; its right-menu click adds the group id,
        // as a string, after the lamp's id.
        open(WifiGroupPanelActivity.class, nextStarted());
        OnClickRightMenuListenerProvider.getInstance().getOnClickRightMenuListener().onClickRightMenu();
        assertEquals(Arrays.asList(lamp.devId, String.valueOf(lights.id)), taps);
    }
}
