/*
 * Holds a third-party push token in a lazily created singleton and hands it to the Tencent IM
 * offline push manager. A token must be stored with setThirdPushToken before setPushTokenToTIM is
 * called. The method picks a certificate ID by device brand and builds a V2TIMOfflinePushConfig
 * from that ID and the token. It submits the config and logs the asynchronous result. With an
 * empty token, or a device that matches no branch, nothing is submitted.
 */
package cc.dorrelix.cik.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import cc.dorrelix.cik.Utils.BrandUtil;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * 辅助帮助 用于谷歌FCM，推厂商的推送（华为，小米等）
 */
public class ThirdPushTokenMgr {

    private static final String TAG = ThirdPushTokenMgr.class.getSimpleName();

    public static final boolean USER_GOOGLE_FCM = true ;

    /**
     * The holder class is initialized on the first call, and JVM class initialization creates the
     * instance exactly once, even when several threads call at the same time.
     */
    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenMgr.ThirdPushTokenHolder.instance ;
    }
    private static class ThirdPushTokenHolder {
        private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr() ;
    }

    /**
     * Null until setThirdPushToken runs. The token is kept only in this field, so it lasts only as
     * long as the process.
     */
    private String mThirdPushToken ;

    public String getThirdPushToken() {
        return mThirdPushToken;
    }

    public void setThirdPushToken(String thirdPushToken) {
        this.mThirdPushToken = thirdPushToken;
    }

    public void setPushTokenToTIM() {
        Log.i(TAG, " ------------------ 20210624 1. 准备获取第三方推送 token ----------------> " );

        // Reads through the singleton rather than this instance's own field. The two are the same
        // object whenever the method is reached via getInstance.
        String token = ThirdPushTokenMgr.getInstance().getThirdPushToken();


        Log.i(TAG, " ------------------ 20210624 2. 已获取第三方 token ---------------->  " );


        // TextUtils.isEmpty treats both null and "" as empty, so an unset token stops the method
        // here.
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, " ------------------ 20210624 3. 判断获取到的第三方token为空，退出不再继续，后面代码都白费 ----------------> " );
            return;
        }

        Log.i(TAG, " ------------------ 20210624 4. 判断获取到的第三方token，值为 ----------------> " + "   " + token );

        Log.i(TAG, " ------------------ 20210624 5. 设置 v2TIMOfflinePushConfig = null  ----------------> " );

        // Brands are checked in a fixed order: Xiaomi, Huawei, Meizu, Oppo, Vivo, then Google
        // service support. The first match wins.
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig = null ;

        //以下是厂商证书 ID
        if (BrandUtil.isBrandXiaoMi()) {
            //小米离线推送
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(11724, token);
            Log.i(TAG, " ------------------ 20210624  小米 token ---------------->   " + " " + token );
        } else if (BrandUtil.isBrandHuawei()) {
            //华为离线推送
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(11728, token);
            Log.i(TAG, " ------------------ 20210624  华为 token ---------------->   " + " " + token );
        } else if (BrandUtil.isBrandMeizu()) {
            //魅族离线推送
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(11727, token);
            Log.i(TAG, " ------------------ 20210624 魅族 token ---------------->   " + " " + token );
        } else if (BrandUtil.isBrandOppo()) {
            //OPPO离线推送
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(11725, token);

            Log.i(TAG, " ------------------ 20210624 Oppo token ---------------->   " + " " + token );
        } else if (BrandUtil.isBrandVivo()) {
            //VIVO离线推送
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(11726, token);

            Log.i(TAG, " ------------------ 20210624 Vivo token ---------------->   " + " " + token );
        } else if (BrandUtil.isGoogleServiceSupport()) {
            //谷歌离线推送
            Log.i(TAG, " ------------------ 20210624 6. 最最关键的 谷歌 token ---------------->   " + " " + token );
            // This branch is reached only when no brand above matched. For example, a Huawei phone
            // that also has Google services is registered with 11728, not 18050.
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(18050, token);
            Log.i(TAG, " ------------------ 20210624 7. 将获取的谷歌 token 赋值到 v2TIMOfflinePushConfig，此处用到 TIM控制台配置的推送证书为 ----------------> " + 18050);
        } else {
            // The method ends without logging or submitting anything, leaving the existing push
            // configuration untouched.
            return;
        }
        Log.i(TAG, " ------------------ 20210624 8. 准备将构造好的 v2TIMOfflinePushConfig 提交给 TIMManager，同时产生回调 ----------------> " + "   " );
        // The call is asynchronous and the method returns before the outcome is known. Both
        // callbacks only log, so a failure is never reported to the caller.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, " ------- 20210624 9. 回调显示操作失败，错误代码 ---------> " + code );
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, " -------- 20210624 10. 回调显示操作成功 ------> ");
            }
        });
    }
}
