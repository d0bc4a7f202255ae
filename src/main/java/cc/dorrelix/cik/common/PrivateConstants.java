/*
 * Holds compile-time application identifiers, keys and secrets: an SDK app id, per-service keys,
 * and for each push channel a numeric business id alongside string app ids and keys.
 */
package cc.dorrelix.cik.common;

/**
 * 腾讯云的接入识别参数
 */
public class PrivateConstants {
  /**
   * These are static final primitives and strings, so they are inlined at compile time; changing a
   * value means recompiling the code that reads it.
   */
  public static final int SDKAPPID = 0;
  public static final String BUGLY_APPID = "";  //bugly的AppId

  public static final String TUYA_SMART_APPKEY = "YOUR_TUYA_SMART_APPKEY";
  public static final String TUYA_SMART_SECRET = "YOUR_TUYA_SMART_SECRET";

  //以下为第三方厂商推送
  public static final long OPPO_PUSH_BUZID = 0;
  /**
   * Each push channel pairs a long BUZID with string ids, and this first group alone also carries
   * an APPSECRET.
   */
  public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
  public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
  public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";

  public static final long VIVO_PUSH_BUZID = 0;
  public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
  public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";

  public static final long XM_PUSH_BUZID = 0;
  public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
  public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";

  public static final long MZ_PUSH_BUZID = 0;
  public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";
  public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";

  public static final long HW_PUSH_BUZID = 0;      //华为离线推送证书 BuzId
  public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";   //华为离线推送证书 AppId

  /**
   * This last channel defines only a BUZID, with no app id or key.
   */
  public static final long GOOGLE_FCM_PUSH_BUZID = 0;
}
