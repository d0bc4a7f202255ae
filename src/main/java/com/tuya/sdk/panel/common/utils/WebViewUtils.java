package com.tuya.sdk.panel.common.utils;

import java.io.File;

/**
 * Paths of the downloaded web (H5) panels, beside the React Native ones of TYRCTFileUtil.
 */
public class WebViewUtils {

    public static String h5UIStoragePath(String uiId) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "h5" + File.separator + uiId;
    }
}
