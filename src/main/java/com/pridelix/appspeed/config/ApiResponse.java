/*
 * Holds a server reply that Gson decodes by filling the private fields through reflection from the
 * annotated JSON keys. The getters only read those fields, and toString encodes the object back to
 * JSON.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("returnCode")
    private int returnCode;
    @SerializedName("returnMsg")
    private String returnMsg;
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
