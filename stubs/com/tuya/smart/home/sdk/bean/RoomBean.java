// Stand-in for the smart-home SDK's room of a home: its id and name.
package com.tuya.smart.home.sdk.bean;

public class RoomBean {
    private final long roomId;
    private final String name;

    public RoomBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
