package com.tuya.smart.camera.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * Cloud requests of the camera panels.
 */
public class HBusiness extends Business {
    private static final String API_CLOUD_DOMAIN_LIST = "m.app.cloud.domain.list";

    /**
     * The domains of the cloud services, one per service key.
     */
    public void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        asyncArrayList(new ApiParams(API_CLOUD_DOMAIN_LIST, "1.0"), CloudUrlBean.class, listener);
    }
}
