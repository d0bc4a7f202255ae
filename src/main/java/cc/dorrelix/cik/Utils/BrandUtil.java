package cc.dorrelix.cik.Utils;

import android.content.pm.PackageManager;
import android.os.Build;

import cc.dorrelix.cik.CikApplication;

/**
 * Tells the phone's maker, by Build.MANUFACTURER or Build.BRAND, and whether Google Play services
 * are installed; offline push picks its channel by these.
 */
public class BrandUtil {

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandMeizu() {
        return isBrand("meizu");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }

    public static boolean isGoogleServiceSupport() {
        try {
            CikApplication.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }
}
