/*
 * Checks that ThirdPushTokenMgr hands the stored push token to the IM SDK's offline push manager,
 * under a business id picked by the phone's maker. handOver sets the shadow Build maker and brand,
 * stores the token in the singleton, pushes it, and reads back whatever config the SDK now holds.
 * Because the singleton and the SDK config carry over between calls, each result depends on the
 * calls made before it.
 */
package cc.dorrelix.cik.thirdpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ThirdPushTokenMgrTest {

    /**
     * Manufacturer and brand are both set to the same name, so the manager sees the maker
     * whichever of the two fields it reads.
     */
    private static V2TIMOfflinePushConfig handOver(String maker, String token) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        return V2TIMManager.getOfflinePushManager().getOfflinePushConfig();
    }

    @Test
    public void eachMakerGetsItsCertificateId() {
        String[] makers = {"Xiaomi", "HUAWEI", "Meizu", "OPPO", "vivo"};
        long[] ids = {11724, 11728, 11727, 11725, 11726};
        // Each maker is paired with its own id, and the token is tagged with the maker's name, so
        // a token left over from the previous pass would fail the match.
        for (int i = 0; i < makers.length; i++) {
            V2TIMOfflinePushConfig config = handOver(makers[i], "token-" + makers[i]);
            assertEquals(makers[i], ids[i], config.getBusinessID());
            assertEquals("token-" + makers[i], config.getToken());
        }

        // The Google case is checked only after the Play services package is installed in the
        // shadow package manager, and then the FCM token is handed over with its own id.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        assertEquals(18050, handOver("Google", "fcm-token").getBusinessID());
    }

    @Test
    public void noTokenOrNoPushChannelHandsNothingOver() {
        // assertSame proves that nothing new is handed over. With an empty token, or with a maker
        // that has no mapping such as "Nokia", the SDK keeps the very same config object as
        // before.
        V2TIMOfflinePushConfig before = handOver("Xiaomi", "token");
        assertSame(before, handOver("Xiaomi", ""));
        assertSame(before, handOver("Nokia", "token"));
    }
}
