/*
 * Profile getters over the response's data JSON, each reading one key through read. All of them
 * give an empty string when data is null or the key is absent.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.quadatec.accountauthsdk.transport.BaseUserResponse;

/**
 * The user's profile, read from the result's JSON under the keys of the callback map.
 */
public class UserInfoResponse<T> extends BaseUserResponse<T> {

    /**
     * Single place for the null check; optString also turns a missing key into an empty string.
     */
    private String read(String key) {
        return data == null ? "" : data.optString(key);
    }

    @Override
    public String getNickname() {
        return read("nickname");
    }

    @Override
    public String getFile300() {
        // The key names carry the size with a literal asterisk, e.g. "file_300*300".
        return read("file_300*300");
    }

    @Override
    public String getFile200() {
        return read("file_200*200");
    }

    @Override
    public String getFile70() {
        return read("file_70*70");
    }

    @Override
    public String getFile50() {
        return read("file_50*50");
    }

    @Override
    public String getMobile() {
        return read("mobile");
    }

    @Override
    public String getEmail() {
        return read("email");
    }
}
