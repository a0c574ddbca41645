/*
 * Date stamps fixed once when the interface is initialised; Logger prints logHeader.
 */
package com.letv.log;

public abstract interface LogConstants
{
    public static final String dateStamp = DateFormatter.format("yyyyMMdd");
    public static final String logHeader = "**********LETV_SUPER_TV" + DateFormatter.format("yyyy-MM-dd HH:mm:ss") + "**********";

}
