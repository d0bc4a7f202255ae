package com.tuya.smart.jsbridge.data;

/**
 * A failed answer to the page's JavaScript, with the reason.
 */
public class ErrorResponseData extends ResponseData {

    /** The server answered with an error. */
    public static final String REQUEST_SERVER_FAIL = "REQUEST_SERVER_FAIL";

    /** The server answered without the data asked for. */
    public static final String REQUEST_SERVER_NO_DATA = "REQUEST_SERVER_NO_DATA";

    private String errorCode;

    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
