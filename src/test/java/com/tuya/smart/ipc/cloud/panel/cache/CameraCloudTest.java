/*
 * Runs CameraCloudCacheManager against StandInCameraCloud and turns every callback into a line of
 * text in `calls`, so each test compares the lines it expects with the ones that arrived. Cameras
 * are made by `camera`, which writes the cloud's plan table, recordings and key for a new device
 * id. `idleFor10Ms` drains the main looper and then sleeps, so that answers posted there and work
 * on request threads can both finish; `await` and `awaitCalls` repeat it until the expected lines
 * arrive. The manager is a shared singleton, so `dropTheCache` destroys it after each test and
 * puts the default time zone back.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.StandInCameraCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.rpc.business.UploadBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera's cloud storage as its panel reads it through CameraCloudCacheManager from the cloud:
 * the service state codes, the days, the key, the recordings page by page, the storage address and
 * its authority; and the storage upload sign.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudTest {
    /**
     * DAY is 86400 seconds. NOON floors 1700000000 to its day start, 1699920000, and adds 43200,
     * which gives 1699963200. That makes NOON - DAY / 2 a UTC midnight, and lets every offset
     * below be counted in seconds from that noon.
     */
    private static final long DAY = 24 * 3600;
    /** Noon of a day, UTC, in seconds. */
    private static final long NOON = 1700000000L / DAY * DAY + DAY / 2;

    /**
     * Copy-on-write, because callbacks may add lines from request threads while the test thread
     * reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Each callback becomes one line, such as "success 10003" or "days 2", so a whole exchange can
     * be checked as an ordered list of strings.
     */
    private final CameraCloudCacheManager.ICloudCacheManagerCallback callback = new CameraCloudCacheManager.ICloudCacheManagerCallback() {
        @Override
        public void getCloudSecret(String secret) {
            calls.add("secret " + secret);
        }

        @Override
        public void getCloudDayList(List<CloudDayBean> dayList) {
            calls.add("days " + dayList.size());
        }

        @Override
        public void getAuthorityGet(String authority) {
            calls.add("authority " + authority);
        }

        @Override
        public void getCloudServiced(String serviced) {
            calls.add("serviced " + serviced);
        }

        @Override
        public void getTimeRange(List<TimeRangeBean> timeRangeList) {
            StringBuilder ranges = new StringBuilder("ranges");
            for (TimeRangeBean range : timeRangeList) {
                // Start times are written relative to NOON. A recording starting five minutes
                // after noon shows as 300, and "ranges 0 300" lists the recordings at noon and at
                // noon plus five minutes.
                ranges.append(' ').append(range.getStartTime() - NOON);
            }
            calls.add(ranges.toString());
        }

        @Override
        public void onError(int code) {
            calls.add("error " + code);
        }

        @Override
        public void onSuccess(int code) {
            calls.add("success " + code);
        }
    };

    /**
     * Captured when the test instance is built, so the UTC set by initReportsEachServiceStateCode
     * can be undone afterwards.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void dropTheCache() {
        // Clears the singleton's cached days, key and ranges, so the next test's getInstance
        // starts from nothing.
        CameraCloudCacheManager.getInstance().onDestroy();
        TimeZone.setDefault(zone);
    }

    @Test
    public void initReportsEachServiceStateCode() throws Exception {
        // UTC makes the manager's day boundaries fall on NOON ± DAY / 2, which the assertions
        // below rely on.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Only the first line an init produces is compared. No plan gives error 10001. Running
        // gives error 10002 without a recording and success 10003 with one. Expire gives success
        // 10004 with a recording and error 10005 without one. A missing key gives error 10006 even
        // when there is a plan and a recording.
        assertEquals("error 10001", init(camera(null, true, "k")));
        assertEquals("error 10002", init(camera("running", false, "k")));
        assertEquals("success 10003", init(camera("running", true, "k")));
        assertEquals("success 10004", init(camera("expire", true, "k")));
        assertEquals("error 10005", init(camera("expire", false, "k")));
        assertEquals("error 10006", init(camera("running", true, null)));

        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        init(camera("running", true, "k2"));
        assertEquals("k2", manager.getEncryptKey());
        // The last day runs from 1699920000 to 1700006399, the midnight-to-midnight span around
        // NOON, ending one second before the next day.
        assertEquals(NOON - DAY / 2, manager.getLastCloudDay().getCurrentStartDayTime());
        assertEquals(NOON + DAY / 2 - 1, manager.getLastCloudDay().getCurrentDayEndTime());
    }

    @Test
    public void mediaCountReportsTheDaysKeyAndTheCodeOfThisQuery() throws Exception {
        DeviceBean recorded = camera("running", true, "k");
        // A second recording two days earlier, so this camera has two days of footage.
        StandInCameraCloud.upload(recorded.devId, NOON - 2 * DAY, NOON - 2 * DAY + 60);
        assertEquals("success 10003", init(recorded));
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        List<CloudDayBean> shown = manager.getDayBeanList();
        // A camera with no recordings reports success 10002 here, while init reported error 10002
        // for the same state.
        manager.queryCloudMediaCount(camera("running", false, "k").devId, "UTC", callback);
        await("success 10002");
        // The list taken before that query still holds this camera's two days after the query for
        // another camera.
        assertEquals(2, shown.size());

        calls.clear();
        manager.queryCloudMediaCount(recorded.devId, "UTC", callback);
        await("success 10003");
        // A query reports the day count first, then the key, then the code.
        assertEquals(List.of("days 2", "secret k", "success 10003"), calls);
        // The last day is the most recent one, NOON's, not the one two days back.
        assertEquals(NOON - DAY / 2, manager.getLastCloudDay().getCurrentStartDayTime());
    }

    @Test
    public void timeRangesComePageByPageAndEmptyForADayWithout() throws Exception {
        DeviceBean camera = camera("running", true, "k");
        StandInCameraCloud.upload(camera.devId, NOON + 600, NOON + 660);
        StandInCameraCloud.upload(camera.devId, NOON + 300, NOON + 360);
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        CloudDayBean day = day(NOON - DAY / 2);

        // Offset 0 with page size 2 gives the two earliest ranges of the day, in start order: the
        // noon recording from `camera` and the one at +300. The +600 upload comes first but is
        // still listed last.
        manager.getTimeRange(day, camera.devId, 0, 2, callback);
        await("ranges 0 300");
        List<TimeRangeBean> firstPage = manager.getmTimeRangeList();
        manager.getTimeRange(day, camera.devId, 2, 2, callback);
        // Offset 2 leaves only the third range.
        await("ranges 600");
        // The list taken after the first page keeps its two entries after the second page has been
        // fetched.
        assertEquals(2, firstPage.size());
        manager.getTimeRange(day(NOON - 3 * DAY), camera.devId, 0, 2, callback);
        // A day with no recordings still answers getTimeRange, with an empty list.
        await("ranges");
        assertTrue(manager.getmTimeRangeList().isEmpty());

        CloudDayBean backwards = day(NOON);
        // End before start: such a day is rejected with 10006.
        backwards.setCurrentDayEndTime(NOON - 1);
        manager.getTimeRange(backwards, camera.devId, 0, 2, callback);
        await("error 10006");
    }

    @Test
    public void storageAddressAndAuthorityForItsTags() throws Exception {
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        manager.getCloudStorageUrl(new CameraCloudCacheManager.ICloudStorageUrlCallback() {
            @Override
            public void onSuccess(String url) {
                calls.add("url " + url);
            }

            @Override
            public void onFailure(String message) {
                calls.add("failure " + message);
            }
        });
        await("url https://localhost");

        // The auth URL is on the host that getCloudStorageUrl returned.
        manager.queryAuthTokenByTags("https://localhost/auth", "{\"devId\":\"cam\"}", callback);
        // `calls` was not cleared, so index 0 still holds the url line and the authority line is
        // at index 1.
        awaitCalls(2);
        String authority = calls.get(1);
        // The authority JSON carries the tags that were sent, under "tags".
        assertEquals("cam", JSON.parseObject(authority.substring("authority ".length())).getJSONObject("tags").getString("devId"));
        // The manager keeps the same authority JSON it passed to the callback.
        assertEquals(authority, "authority " + manager.getAuthorityJson());

        // An auth URL on a different host ends in error 10006.
        manager.queryAuthTokenByTags("https://elsewhere/auth", "{}", callback);
        await("error 10006");
    }

    @Test
    public void uploadSignNamesTheFileUnderItsBusiness() {
        new UploadBusiness().getStorageUploadSign("a.jpg", "image/jpeg", "PUT", "feedback", new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign sign, String errorMessage) {
                calls.add("failure " + errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign sign, String apiName) {
                calls.add(apiName + " " + sign.objectKey.startsWith("feedback/") + " " + sign.objectKey.endsWith("/a.jpg")
                        + " " + sign.url.startsWith("https://localhost/" + sign.objectKey + "?"));
            }
        });
        await("tuya.m.storage.upload.sign true true true");
    }

    /** A camera with that storage plan (none for null), one recording today or none, and that key. */
    @SuppressWarnings("unchecked")
    private static DeviceBean camera(String plan, boolean recorded, String key) throws Exception {
        DeviceBean camera = new DeviceBean();
        // nanoTime keeps every device id, and the uuid built from it, new. The cloud's tables are
        // not cleared between tests, so an id must not pick up another camera's plan or
        // recordings.
        camera.devId = "cam" + System.nanoTime();
        camera.uuid = "uuid-" + camera.devId;
        camera.productId = "ipc";
        if (plan != null) {
            // The cloud sells no storage plan: the test alone puts one in its plan table.
            Field plans = StandInCameraCloud.class.getDeclaredField("PLANS");
            plans.setAccessible(true);
            ((Map<String, String>) plans.get(null)).put(camera.uuid, plan);
        }
        if (recorded) {
            // One minute of footage starting at NOON, inside the day day(NOON - DAY / 2) covers.
            StandInCameraCloud.upload(camera.devId, NOON, NOON + 60);
        }
        if (key != null) {
            StandInCameraCloud.registerEncryptKey(camera.devId, key);
        }
        return camera;
    }

    /**
     * Builds a whole day from its start. For example, day(NOON - DAY / 2) spans 1699920000 to
     * 1700006399.
     */
    private static CloudDayBean day(long start) {
        CloudDayBean day = new CloudDayBean();
        day.setCurrentStartDayTime(start);
        day.setCurrentDayEndTime(start + DAY - 1);
        return day;
    }

    /**
     * Starts each init with an empty `calls` and returns the first line it produced.
     */
    private String init(DeviceBean camera) {
        calls.clear();
        CameraCloudCacheManager.getInstance().initCameraCloud(camera, callback);
        awaitCalls(1);
        return calls.get(0);
    }

    /**
     * Polls for up to 500 rounds of about 10 ms each, until the newest line equals `last`, then
     * asserts it. Null is reported when nothing arrived at all.
     */
    private void await(String last) {
        for (int i = 0; i < 500 && (calls.isEmpty() || !last.equals(calls.get(calls.size() - 1))); i++) {
            idleFor10Ms();
        }
        assertEquals(last, calls.isEmpty() ? null : calls.get(calls.size() - 1));
    }

    /** Lets the cloud answer on the main thread and the request threads run, until that many calls came. */
    private void awaitCalls(int count) {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            idleFor10Ms();
        }
        // The loop stops as soon as `count` lines are present, so this check also fails if a
        // further line arrived in the same round.
        assertEquals(count, calls.size());
    }

    /**
     * Robolectric's main looper runs posted tasks only when idled. The sleep gives background
     * request threads time to post their answers, and an interrupt is passed on instead of being
     * swallowed.
     */
    private static void idleFor10Ms() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
