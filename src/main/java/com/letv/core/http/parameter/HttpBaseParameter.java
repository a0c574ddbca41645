/*
 * Supplies a fixed set of client identification parameters. Each call to combineParams builds a
 * fresh parameter map with terminal, channel, app and client entries, so every caller gets its own
 * map to add to.
 */
package com.letv.core.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

@Deprecated
public class HttpBaseParameter extends LetvBaseParameter {

    private static final long serialVersionUID = -3844696412420721190L;
    private static final String TERMINALBRAND = "terminalBrand";
    private static final String TERMINALSERIES = "LeTVX60";
    private static final String BROADCASTID = "broadcastId";
    private static final String BSCHANNEL = "bsChannel";
    private static final String APPCODE = "appCode";
    private static final String APPID = "appId";
    private static final String CLIENT = "client";

    protected LetvBaseParameter combineParams() {
        HttpBaseParameter parameter = new HttpBaseParameter();
        parameter.put(TERMINALBRAND, "acme");
        parameter.put(TERMINALSERIES, TERMINALSERIES);
        // broadcastId is sent with an empty value rather than left out.
        parameter.put(BROADCASTID, "");
        parameter.put(BSCHANNEL, "_");
        parameter.put(APPCODE, 80);
        parameter.put(APPID, 1001);
        parameter.put(CLIENT, "android");
        return parameter;
    }
}
