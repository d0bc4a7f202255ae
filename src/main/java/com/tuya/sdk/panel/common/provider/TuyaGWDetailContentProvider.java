package com.tuya.sdk.panel.common.provider;

/**
 * Folders of the panel's downloaded language texts and fonts, each under the deletable cache
 * directory (so each starts with a separator).
 */
public class TuyaGWDetailContentProvider {

    public static final String TYRCT_I18N_PATH = "/i18n";

    public static final String FONTS_PATH = "/fonts";
}
