/*
 * Both strings are computed once, when the interface is initialized, fixing that moment's time.
 */
package com.letv.core.log;

public interface LogConstants {

    String dateTag = DateFormatter.formatNow("yyyyMMdd");
    String logBanner = "**********ACME_SUPER_TV" + DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss") + "**********";
}
