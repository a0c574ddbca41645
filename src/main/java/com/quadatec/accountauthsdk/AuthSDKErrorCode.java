package com.quadatec.accountauthsdk;

/**
 * The account SDK's error codes, as its callbacks report them.
 */
public final class AuthSDKErrorCode {
    /** The server refused or could not be reached, without a code of its own. */
    public static final int REQUEST_FAILED = 20100;
    /** No account is signed in on the system. */
    public static final int SYSTEM_NO_UID = 20109;

    /**
     * The server sends its error code as text: a number is passed on as it is, anything else is
     * REQUEST_FAILED.
     */
    public static int getErrorCode(String errorCode) {
        // At most nine digits, so parseInt cannot overflow: 999,999,999 is below 2^31-1. " 42 "
        // gives 42; "-5" and "1.0" give REQUEST_FAILED.
        if (errorCode != null && errorCode.trim().matches("\\d{1,9}")) {
            return Integer.parseInt(errorCode.trim());
        }
        return REQUEST_FAILED;
    }
}
