/*
 * Lists quick-function modes and matches text to a mode, ignoring case and surrounding whitespace.
 */
package com.talrizo.core.app;

public interface IConstants {

    public enum QuickFunc {

        NONE,
        RUN,
        ST,
        RANK,
        TIMER;

        public boolean isMatch(String vs) {
            // Null or blank text matches only NONE, so "  " gives false for RUN.
            if (vs == null || vs.trim().length() == 0) return this == NONE;
            else {
                return this.name().equalsIgnoreCase(vs.trim());
            }
        }
    }
}
