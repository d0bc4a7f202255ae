// Stand-in for the smart-home SDK's cloud request parameters: an API name, its version, the
// posted values, whether it needs a session, whether a panel's JavaScript makes it, and the home.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire;
    private boolean n4H5Request;
    private long gid;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    /** Marks a request that a panel's JavaScript makes. */
    public void setIsN4H5Request(boolean n4H5Request) {
        this.n4H5Request = n4H5Request;
    }

    /** The home that the request is about. */
    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getApiName() {
        return apiName;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
