// Stand-in for the smart-home SDK's signed upload address: where to send the file, and the key it
// is stored under.
package com.tuya.sdk.user.bean;

public class StorageSign {
    public String url;
    public String objectKey;
}
