/*
 * Lists lifecycle event kinds, each with a numeric code written by EventRecord.toString and a
 * display name used in log lines. fromCode scans all values and returns null for an unknown code.
 */
package com.pridelix.appspeed.event;

public enum EventType {
    START(0, "启动"),
    FOREGROUND(1, "前台"),
    BACKGROUND(2, "后台");
    private int code;
    private String name;

    EventType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static EventType fromCode(int code) {
        for (EventType type : EventType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
