/*
 * Builds paths for downloaded panel UI bundles, i18n text files and an icon font, all under
 * StorageUtil's deletable cache directory, and checks for them or removes them. A UI lives in
 * <deletable>/rn/<name> and counts as present only when that folder and a non-empty main.jsbundle
 * inside it both exist. Temporary copies sit under a tmp/ subfolder and are deleted by the check
 * methods when they hold anything.
 */
package com.tuya.sdk.panel.common.utils;

import com.tuya.sdk.panel.common.provider.TuyaGWDetailContentProvider;

import java.io.File;

/**
 * Rct 文件相关的操作
 */
public class TYRCTFileUtil {

    private static final String TAG = "TYRCTFileUtil";

    private static final String MAIN = "main";
    public static final String BUNDLE =  "main.jsbundle";

    private static final String I18N = ".txt";

    private static final String ICONFONT = "iconfont.ttf";

    private TYRCTFileUtil() {

    }

    @Deprecated
    public static boolean isRNUIExists(String homeId) {
        String RNUIStoragePath = RNUIStoragePath(homeId);
        File file = new File(RNUIStoragePath);
        String RNUIStartPath = RNUIStartPath(RNUIStoragePath);
        File startFile = new File(RNUIStartPath);
        // An empty bundle file counts as absent, as does a missing folder.
        return file.exists() && startFile.exists() && startFile.length() > 0;
    }

    public static boolean isRNUIExists(String deviceId, String uiPhase, String v) {
        // Names follow generateRNFileDirName: device "d1", version "2.0" and phase "release" give
        // the folder d1_2.0_release.
        String fileName = generateRNFileDirName(deviceId, uiPhase, v);
        String RNUIStoragePath = rnUIStoragePath(fileName);
        File file = new File(RNUIStoragePath);
        String RNUIStartPath = rnUIStartPath(RNUIStoragePath);
        File startFile = new File(RNUIStartPath);
        return file.exists() && startFile.exists() && startFile.length() > 0;
    }

    /**
     * 删除 tmp 目录下已存在的 RN UI
     *
     * @param uiId
     */
    public static void checkRNsUI(String uiId) {
        String RNStoragePath = rnUIStoragePath("tmp/" + uiId);
        File file = new File(RNStoragePath);
        File[] files = file.listFiles();
        // The tmp folder is deleted only when it holds at least one entry; a missing or empty
        // folder is left alone.
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(RNStoragePath));
        }
    }


    public static String rnUIStoragePath(String uiId) {
        return localHtmlStoragePath() + File.separator + uiId;
    }

    public static String rnUIStartPath(String rnUIStoragePath) {
        return rnUIStoragePath + File.separator + BUNDLE;
    }


    public static String localHtmlStoragePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory()
                + File.separator
                + "rn";
    }


    /**
     * Gives the same path as rnUIStoragePath.
     */
    public static String RNUIStoragePath(String homeId) {
        return localHtmlStoragePath() + File.separator + homeId;
    }

    public static String RNUIStoragePath() {
        return localHtmlStoragePath();
    }


    public static String RNUIMainPath(String RNPath) {
        // RNPath is appended below the rn folder, so it has to be relative: "d1" gives
        // <deletable>/rn/d1/main.jsbundle.
        return localHtmlStoragePath() + File.separator + RNUIStartPath(RNPath);
    }

    public static String RNUIJSMainPath(String uiId) {
        // Ends in "main" with no .jsbundle extension, unlike the start paths.
        return localHtmlStoragePath() + File.separator + uiId + File.separator + "main";
    }

    /**
     * 删除 tmp 目录下之前的数据
     *
     * @param uiId
     */
    public static void checkTheUi(String uiId, boolean isRN) {
        // Only the text before the first underscore is used, which is the device id that
        // generateRNFileDirName puts first: "d1_2.0_release" clears tmp/d1, and an id with no
        // underscore is used whole.
        String[] splits = uiId.split("_");
        String deviceId = splits[0];
        String RNStoragePath;
        if (isRN) {
            RNStoragePath = RNUIStoragePath("tmp/" + deviceId);
        } else {
            // Non-RN UIs keep their tmp folder under the H5 path from WebViewUtils instead of the
            // rn folder.
            RNStoragePath = WebViewUtils.h5UIStoragePath("tmp/" + deviceId);
        }
        File file = new File(RNStoragePath);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(RNStoragePath));
        }
    }

    /**
     * 任务文件的名称规划
     *
     * @param deviceId
     * @param uiPhase
     * @param v
     * @return
     */

    public static String generateRNFileDirName(String deviceId, String uiPhase, String v) {

        return deviceId + "_" + v + "_" + uiPhase;
    }

    public static String RNUIStartPath(String RNUIStoragePath) {
        return RNUIStoragePath + File.separator + BUNDLE;
    }

    /**
     * 判断i18n文件是否存在
     */
    public static boolean isI18nExists(String local, long version) {
        File file = new File(getI18nFileName(local, version));
        return file.exists();
    }


    public static String getI18nFileName(String local, long version) {
        // The i18n path already ends with a separator, so locale "en" and version 12 give
        // .../en/12.txt.
        return getI18nPath(local) + version + I18N;
    }

    public static String getI18nPath(String local) {
        return StorageUtil.getTuyaDeletableCacheDirectory()
                + TuyaGWDetailContentProvider.TYRCT_I18N_PATH
                + File.separator
                + local
                + File.separator;
    }


    public static String getFontsPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory()
                + TuyaGWDetailContentProvider.FONTS_PATH
                + File.separator;
    }


    public static String getFontsFileName() {
        return getFontsPath() + ICONFONT;
    }


    public static void deleteFontsFile() {
        File file = new File(getFontsFileName());
        FileUtil.deleteFileSafely(file);
        // Clearing the stored font name keeps the preference in step with the deleted file.
        SharedPreferencesUtils.setParam("fonts_icon_name", "");
    }
}
