// Stand-in for the smart-home cloud's camera storage, behind StandInCloud: each camera's storage
// plan (by its uuid), the key it encrypts with and the recordings it uploaded (by device id), the
// domains of the cloud services, and signed upload addresses. Every address it answers with is on
// the host named by the system property "cloud.host", by default this machine.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public final class StandInCameraCloud {
    private static final String HOST = System.getProperty("cloud.host", "localhost");
    private static final long DAY = 24 * 3600;
    /** Each camera's paid storage plan, "running" or "expire": none is sold here, so it stays empty. */
    private static final Map<String, String> PLANS = new HashMap<>();
    private static final Map<String, String> KEYS = new HashMap<>();
    private static final Map<String, List<long[]>> RECORDINGS = new HashMap<>();

    private StandInCameraCloud() {
    }

    /** The camera tells the cloud the key its recordings are encrypted with. */
    public static synchronized void registerEncryptKey(String devId, String key) {
        KEYS.put(devId, key);
    }

    /** The camera uploads a recording from startTime to endTime, in seconds since the epoch. */
    public static synchronized void upload(String devId, long startTime, long endTime) {
        RECORDINGS.computeIfAbsent(devId, id -> new ArrayList<>()).add(new long[]{startTime, endTime});
    }

    static synchronized Object answer(ApiParams params) throws StandInCloud.CloudException {
        Map<String, Object> data = params.getPostData();
        Map<String, Object> answer = new HashMap<>();
        switch (params.getApiName()) {
            case "m.ipc.cloud.storage.service.get":
                if (PLANS.containsKey(data.get("uuid"))) {
                    answer.put("servedStatus", PLANS.get(data.get("uuid")));
                }
                return answer;
            case "m.ipc.cloud.storage.day.list":
                return days(recordings(data), offsetSeconds((String) data.get("timeZone")));
            case "m.ipc.cloud.storage.secret.get":
                if (KEYS.containsKey(data.get("devId"))) {
                    answer.put("encryptKey", KEYS.get(data.get("devId")));
                }
                return answer;
            case "m.ipc.cloud.storage.auth.get":
                if (!HOST.equals(URI.create((String) data.get("url")).getHost())) {
                    throw new StandInCloud.CloudException("URL_INVALID", "no storage at " + data.get("url"));
                }
                answer.put("tags", JSON.parse((String) data.get("tags")));
                answer.put("token", UUID.randomUUID().toString());
                answer.put("expireTime", System.currentTimeMillis() / 1000 + 3600);
                return answer;
            case "m.ipc.cloud.storage.timerange.list":
                return timeRanges(recordings(data), Long.parseLong((String) data.get("startTime")),
                        Long.parseLong((String) data.get("endTime")), (Integer) data.get("offset"), (Integer) data.get("limit"));
            case "m.app.cloud.domain.list":
                answer.put("key", "ipc");
                answer.put("appDomain", HOST);
                List<Object> domains = new ArrayList<>();
                domains.add(answer);
                return domains;
            case "tuya.m.storage.upload.sign":
                String objectKey = data.get("biz") + "/" + UUID.randomUUID() + "/" + data.get("uploadFileName");
                answer.put("objectKey", objectKey);
                answer.put("url", "https://" + HOST + "/" + objectKey + "?signature=" + UUID.randomUUID());
                return answer;
            default:
                throw new StandInCloud.CloudException("API_OR_API_VERSION_WRONG", "unknown api " + params.getApiName());
        }
    }

    private static List<long[]> recordings(Map<String, Object> data) {
        List<long[]> recordings = RECORDINGS.get(data.get("devId"));
        return recordings == null ? new ArrayList<>() : recordings;
    }

    /** "+05:30" is 19800 seconds, "-03:00" is -10800. */
    private static long offsetSeconds(String timeZone) {
        long seconds = Long.parseLong(timeZone.substring(1, 3)) * 3600 + Long.parseLong(timeZone.substring(4, 6)) * 60;
        return timeZone.startsWith("-") ? -seconds : seconds;
    }

    /** Each local day that a recording touches, from its first to its last second. */
    private static List<Object> days(List<long[]> recordings, long offset) {
        TreeSet<Long> days = new TreeSet<>();
        for (long[] recording : recordings) {
            for (long day = Math.floorDiv(recording[0] + offset, DAY); day <= Math.floorDiv(recording[1] + offset, DAY); day++) {
                days.add(day);
            }
        }
        List<Object> list = new ArrayList<>();
        for (long day : days) {
            Map<String, Object> bean = new HashMap<>();
            bean.put("currentStartDayTime", day * DAY - offset);
            bean.put("currentDayEndTime", day * DAY - offset + DAY - 1);
            list.add(bean);
        }
        return list;
    }

    /** The recordings that overlap the time, in order of start: the count of all, and one page. */
    private static Map<String, Object> timeRanges(List<long[]> recordings, long start, long end, int offset, int limit)
            throws StandInCloud.CloudException {
        if (start > end) {
            throw new StandInCloud.CloudException("PARAM_ILLEGAL", "start " + start + " is after end " + end);
        }
        List<long[]> matching = new ArrayList<>();
        for (long[] recording : recordings) {
            if (recording[0] <= end && recording[1] >= start) {
                matching.add(recording);
            }
        }
        matching.sort((first, second) -> Long.compare(first[0], second[0]));
        List<Object> page = new ArrayList<>();
        for (long[] recording : matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size()))) {
            Map<String, Object> bean = new HashMap<>();
            bean.put("startTime", recording[0]);
            bean.put("endTime", recording[1]);
            page.add(bean);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("totalCount", matching.size());
        answer.put("datas", page);
        return answer;
    }
}
