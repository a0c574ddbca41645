/*
 * Four severity levels, each with a display name and a numeric index that queryLogs passes to the
 * DAO. The static lookups map an index back to its level or name.
 */
package com.pridelix.appspeed.log;

public enum LogLevel {
    INFO("INFO", 0),
    WARN("WARN", 1),
    ERROR("ERROR", 2),
    FATAL("FATAL", 3);

    private String name;
    private int index;

    LogLevel(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Searches the stored index, not the ordinal. An unknown index such as 4 or -1 returns null
     * here and in getName.
     */
    public static LogLevel fromIndex(int i) {
        LogLevel[] levels = values();
        for (LogLevel level : levels) {
            if (level.getIndex() == i) {
                return level;
            }
        }
        return null;
    }

    public static String getName(int index) {
        LogLevel[] levels = values();
        for (LogLevel level : levels) {
            if (level.getIndex() == index) {
                return level.name;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }
}
