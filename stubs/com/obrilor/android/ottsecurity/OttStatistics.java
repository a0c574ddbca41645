package com.obrilor.android.ottsecurity;

import android.content.ContentValues;
import android.content.Context;

/**
 * Stand-in for the Fun TV platform's statistics service (OttStatistics), which only exists on the
 * vendor's TVs. The SDK reports to it only on that platform; here the report goes nowhere.
 */
public class OttStatistics {

    public static void report(Context context, int appType, String eventId, ContentValues values) {
    }
}
