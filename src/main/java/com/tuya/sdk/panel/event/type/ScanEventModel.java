package com.tuya.sdk.panel.event.type;

/**
 * Posted on the SDK event bus with the text a scan read and where the scan came from.
 */
public class ScanEventModel {
    private final String mResult;
    private final String mSource;

    public ScanEventModel(String result, String source) {
        mResult = result;
        mSource = source;
    }

    public String getResult() {
        return mResult;
    }

    public String getSource() {
        return mSource;
    }
}
