/*
 * Pairs an EventType with an untyped payload. The no-argument constructor and setters let the JSON
 * mapper fill it, and receivers cast eventObject according to the type.
 */
package cc.dorrelix.cik.model;

/**
 * An event between Flutter and native code, as JSON {"type", "eventObject"}.
 */
public class AppEvent {
    private EventType type;
    /**
     * For JumpToNative this holds the MethodCall, which MainActivity casts it to.
     */
    private Object eventObject;

    public AppEvent() {
    }

    public AppEvent(EventType type, Object eventObject) {
        this.type = type;
        this.eventObject = eventObject;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public Object getEventObject() {
        return eventObject;
    }

    public void setEventObject(Object eventObject) {
        this.eventObject = eventObject;
    }
}
