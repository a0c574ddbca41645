package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.quadatec.accountauthsdk.transport.userInfo.UserInfoResponse;

/**
 * The top profile, read like the basic one.
 */
public final class UserTopInfoResponse<T> extends UserInfoResponse<T> {
}
