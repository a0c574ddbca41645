package com.quadatec.accountauthsdk.transport.refreshToken;

import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenResponse;

/**
 * A refresh answers with new tokens, read as an access token answer.
 */
public final class RefreshTokenResponse<T> extends AccessTokenResponse<T> {
}
