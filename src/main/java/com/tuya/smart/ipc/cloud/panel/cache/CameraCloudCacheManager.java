/*
 * Caches one camera's cloud storage state in a process-wide singleton: the service status, the
 * sorted list of recorded days, the encryption key, an authority string, one day's recorded time
 * ranges and the cloud storage base URL. Each public query runs CameraCloudBusiness requests as
 * RxJava streams, stores the parsed results in fields and reports data or a numeric status code
 * through ICloudCacheManagerCallback. Status codes come from getCloudServiced, which reads
 * servedStatus, and only initCameraCloud sets that field from a response. So initCameraCloud
 * should run before queryCloudMediaCount if that method's codes are to reflect the real service
 * state.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.utils.TimeZoneUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.cloud.panel.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class CameraCloudCacheManager {
    /**
     * Error consumers compare a throwable's message with these strings: "100001" maps to code
     * 10001 and "100006" to 10006.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";

    private static final String TAG = "CameraCloudCacheManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CameraCloudCacheManager cacheManager;

    /**
     * Last status code, shared by all query methods. An error consumer whose message matches
     * neither constant keeps whatever value a previous step stored here.
     */
    private int code;

    private String mAuthorityJson;
    private String mEncryptKey = "";
    /**
     * Set from the service info response, or to "unServed" when that response is empty;
     * getCloudServiced maps it to codes.
     */
    private String servedStatus;
    // Each load puts a new list in place whole; a list handed out before stays as it was.
    private static volatile List<CloudDayBean> mDayBeanList = new ArrayList<>();
    /**
     * Replaced whole by getTimeRange on each response, and read back through getmTimeRangeList.
     */
    private static volatile List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private CameraCloudBusiness mCameraBusiness = new CameraCloudBusiness();
    private String mIpcUrl;
    private HBusiness mHBusiness;

    /**
     * Data methods deliver loaded values, while onSuccess and onError carry the status codes built
     * in this class.
     */
    public interface ICloudCacheManagerCallback {
        void getCloudSecret(String secret);

        void getCloudDayList(List<CloudDayBean> dayList);

        void getAuthorityGet(String authority);

        void getCloudServiced(String serviced);

        void getTimeRange(List<TimeRangeBean> timeRangeList);

        void onError(int code);

        void onSuccess(int code);
    }


    /**
     * Creates the instance at most once. The RxJava error handler below is installed again on
     * every call, and it replaces the global handler for the whole process.
     */
    public static CameraCloudCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }
        // ignore I/O and interruption errors, forward the other listed ones to the thread's handler
        // and log the rest
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Undeliverable errors are unwrapped so the checks below test the real cause.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                L.e(TAG, "undeliverable error: " + e);
            }
        });
        return cacheManager;
    }

    private CameraCloudCacheManager() {
    }

    /**
     * Returns the element that sorts last in CloudDayBean's natural order, since loads sort the
     * list, or null when no days are cached.
     */
    public CloudDayBean getLastCloudDay(){
        if (mDayBeanList.size()>0){
            return mDayBeanList.get(mDayBeanList.size()-1);
        }else {
            return null;
        }
    }

    /**
     * 初始化存储数据
     * 判断是否开通，获取天列表、秘钥
     */
    public void initCameraCloud(DeviceBean devBean, final ICloudCacheManagerCallback callback) {
        if (devBean == null)
            return;

        // zip emits only after each of the three requests has emitted, so the combiner sees
        // service info, day list and key together. In RxJava 2 a null from the combiner becomes an
        // error, so each "return null" below ends in onError with the code set just before it.
        Observable.zip(mCameraBusiness.queryServiceInfo(devBean.getUuid(), devBean.getProductId()), mCameraBusiness.queryDayList(devBean.getDevId(),
                TimeZoneUtils.getTimezoneGMTById(TimeZone.getDefault().getID())), mCameraBusiness.queryEncryptKey(devBean.getDevId()), new Function3() {
            @Override
            public Object apply(Object o, Object o2, Object o3) throws Exception {
                L.d(TAG, " o " + o);
                if (o == null) {//未开通云服务
                    code = 10001;
                    return null;
                } else {
                    JSONObject cloudServerInfo = (JSONObject) o;
                    // An empty service object counts the same as no service and is stored as
                    // "unServed".
                    if (cloudServerInfo.size() == 0) {//未开通云服务
                        servedStatus = "unServed";
                        code = 10001;
                        return null;
                    } else {

                        servedStatus = cloudServerInfo.getString("servedStatus");
                        if (o2 == null) {
                            // With servedStatus "running" this gives 10002, with "expire" 10005,
                            // and 10001 otherwise.
                            code = getCloudServiced(0);
                            return null;
                        }


                        // Parses by serializing the JSONArray back to text and reading it as
                        // CloudDayBean objects.
                        List<CloudDayBean> dayList = JSONArray.parseArray(((JSONArray) o2).toJSONString(), CloudDayBean.class);
                        if (dayList != null && dayList.size() > 0) {
                            Collections.sort(dayList);
                            mDayBeanList = dayList;
                        } else {
                            // An empty result still replaces the cache, so getLastCloudDay then
                            // returns null.
                            mDayBeanList = dayList;
                            code = getCloudServiced(0);
                            return null;
                        }
                        if (o3 == null){
                            code = 10006;
                            return null;
                        }
                        mEncryptKey = ((JSONObject) o3).getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = 10006;
                            return null;
                        }
                        // Any non-null value lets the zip emit and reach the success consumer.
                        return "";
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                        L.d(TAG, " o " + o);
                        // Success code: 10003 when running, 10004 when expired, 10001 otherwise.
                        code = getCloudServiced(1);
                        callback.onSuccess(code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d(TAG, " o " + throwable.getMessage());
                        // Only the two known messages change the code; any other error reports the
                        // code a combiner branch stored.
                        if (ERROR_QUERY.equals(throwable.getMessage()))
                            code = 10006;
                        else if (ERROR_NO_SERVES.equals(throwable.getMessage()))
                            code = 10001;
                        callback.onError(code);
                    }
                });

    }


    /**
     * Fetches the authority string from the given URL and body. A null result is reported as
     * 10006; otherwise it is cached and passed to getAuthorityGet on the main thread.
     */
    public void queryAuthTokenByTags(String getTokenUrl, String postJson, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.queryAuthority(getTokenUrl, postJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        L.d(TAG, " o ");
                        if (s == null) {
                            code = 10006;
                            callback.onError(code);
                        } else {
                            mAuthorityJson = s;
                            callback.getAuthorityGet(mAuthorityJson);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d(TAG, " o " + throwable.getMessage());
                        if (ERROR_QUERY.equals(throwable.getMessage()))
                            code = 10006;
                        else if (ERROR_NO_SERVES.equals(throwable.getMessage()))
                            code = 10001;
                        callback.onError(code);
                    }
                });
    }

    public String getServedStatus() {
        return servedStatus;
    }

    /**
     * Loads the day list, then the encryption key, one after the other. The time argument is
     * passed to getTimezoneGMTById as an id. There is no observeOn here, so callbacks are not
     * switched to the main thread.
     */
    public void queryCloudMediaCount(final String devId, String time, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.queryDayList(devId, TimeZoneUtils.getTimezoneGMTById(time)).subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        List<CloudDayBean> dayList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);

                        if (dayList != null && dayList.size() > 0) {
                            Collections.sort(dayList);
                            mDayBeanList = dayList;
                            callback.getCloudDayList(mDayBeanList);
                            // The key is requested only after a non-empty day list has been cached
                            // and handed to getCloudDayList.
                            return mCameraBusiness.queryEncryptKey(devId);
                        } else {
                            mDayBeanList = dayList;
                            code = getCloudServiced(0);
                            // Completing empty skips the key step, and the completion action
                            // reports the code set here, e.g. 10002 for a running service.
                            return Observable.empty();
                        }

                    }
                }).concatMap(new Function() { // 获得在上个map中返回的Observable，执行新的操作
            @Override
            public Object apply(Object o) throws Exception {
                L.d(TAG, "o  flatMap +++++");
                mEncryptKey = ((JSONObject) o).getString("encryptKey");
                if (TextUtils.isEmpty(mEncryptKey)) {
                    code = 10006;
                    return null;
                }
                // After a key loads, the code becomes the success form, e.g. 10003 when running,
                // and completion reports it.
                code = getCloudServiced(1);
                callback.getCloudSecret(mEncryptKey);
                return Observable.empty();
            }
        }).onErrorReturn(new Function() { // 出错
            // Replaces an upstream error with this fallback string item instead of an error
            // signal.
            @Override
            public Object apply(Object o) throws Exception {
                L.d(TAG, "o  onErrorReturn +++++" + o);
                return "Error Return";
            }
        }).subscribe(new Consumer<JSONObject>() {  // 处理发送的结果
            @Override
            public void accept(JSONObject o) throws Exception {
                L.d(TAG, "o  +++++" + o);

            }
        }, new Consumer<Throwable>() { // 出错
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, "  Throwable   ++ ++++" + throwable);
                callback.onError(code);
            }
        }, new Action() { // 处理完成
            @Override
            public void run() throws Exception {
                // Reports the code left by the last step that ran.
                callback.onSuccess(code);
            }
        });


    }

    /**
     * 获取time range
     */
    public void getTimeRange(CloudDayBean cloudBean, final String devId, int offset, int limit, final ICloudCacheManagerCallback callback) {
        // 云存储录像片段查询结果
        mCameraBusiness.queryTimeRange(devId, String.valueOf(cloudBean.getCurrentStartDayTime()), String.valueOf(cloudBean.getCurrentDayEndTime()), offset, limit).observeOn(Schedulers.io()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                // A zero totalCount yields an empty list instead of parsing "datas", so the
                // callback never receives null.
                if (jsonObject.getInteger("totalCount") > 0) {
                    mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                    callback.getTimeRange(mTimeRangeList);

                } else {
                    mTimeRangeList = new ArrayList<>();
                    callback.getTimeRange(mTimeRangeList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, " o " + throwable.getMessage());
                // The message "100001" reports 10001; every other error reports 10006.
                callback.onError(ERROR_NO_SERVES.equals(throwable.getMessage()) ? 10001 : 10006);
            }
        });

    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * The lists are static and outlive the instance, so they are emptied in place. Nulling the
     * singleton makes the next getInstance build a manager with fresh key, authority, URL and
     * status fields.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();
        cacheManager  =null;
        servedStatus = "";

    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    /**
     * Maps servedStatus and a result flag to a code: with "running", 1 gives 10003 and 0 gives
     * 10002; with "expire", 1 gives 10004 and 0 gives 10005; any other status gives 10001.
     */
    private int getCloudServiced(int result) {
        int code = 10001;
        if ("running".equals(servedStatus)) {
            code = result == 1 ? 10003 : 10002;
        } else if ("expire".equals(servedStatus)) {
            code = result == 1 ? 10004 : 10005;
        }
        return code;
    }

    /**
     * 获取云存储使用的url
     */
    public void getCloudStorageUrl(final ICloudStorageUrlCallback callback) {
        // A URL found earlier is returned at once without a request; HBusiness is created lazily
        // and then reused.
        if (!TextUtils.isEmpty(mIpcUrl)) {
            callback.onSuccess(mIpcUrl);
            return;
        }
        if (mHBusiness == null)
            mHBusiness = new HBusiness();

        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                callback.onFailure(s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                if (cloudUrlBeans == null) {
                    callback.onFailure(s);
                } else {
                    // Only entries whose key is "ipc" count. If several match, onSuccess fires
                    // once per match, and the last one stays cached. If none match, it fails.
                    for (CloudUrlBean ele : cloudUrlBeans) {
                        if ("ipc".equals(ele.getKey())) {
                            // The stored URL is the entry's app domain with an https scheme added.
                            mIpcUrl = "https://" + ele.getAppDomain();
                            callback.onSuccess(mIpcUrl);
                        }
                    }
                    if (TextUtils.isEmpty(mIpcUrl)) {
                        callback.onFailure(s);
                    }
                }

            }
        });
    }

    /**
     * 获取云存储使用的url
     */
    public interface ICloudStorageUrlCallback {
        /**
         * 获取云存储使用的url
         * @param url
         */
        void onSuccess(String url);

        /**
         * 获取失败结果
         * @param message
         */
        void onFailure(String message);
    }
}
