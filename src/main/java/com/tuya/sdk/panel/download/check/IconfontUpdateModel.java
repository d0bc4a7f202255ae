package com.tuya.sdk.panel.download.check;

import android.content.Context;

import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;

import java.io.File;

/**
 * Checks the panels' downloaded icon font. An empty font file cannot be loaded, so it is removed
 * together with its recorded name, and the panels use the font that ships with the app.
 */
public class IconfontUpdateModel {

    /**
     * The panel hands in its application; the check itself works on files only.
     */
    public IconfontUpdateModel(Context context) {
    }

    public void getIconfontVersion() {
        File font = new File(TYRCTFileUtil.getFontsFileName());
        if (font.exists() && font.length() == 0) {
            TYRCTFileUtil.deleteFontsFile();
        }
    }

    /**
     * The check keeps nothing running, so there is nothing to stop.
     */
    public void onDestroy() {
    }
}
