// Stand-in for the SDK's gateway pairing: makes the activator that pairs sub-devices through a
// gateway.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

public class GwActivator {

    public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
        return new SubDevActivator(builder);
    }
}
