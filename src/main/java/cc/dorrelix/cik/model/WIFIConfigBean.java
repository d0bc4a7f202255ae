package cc.dorrelix.cik.model;

/**
 * The pairing server's answer to the Wi-Fi config-result query: the device that joined.
 */
public class WIFIConfigBean {
    private String device_id;
    private int device_type;

    public String getDevice_id() {
        return device_id;
    }

    public int getDevice_type() {
        return device_type;
    }
}
