/*
 * Static checks for the phone and password fields; null or empty input is rejected before any
 * regex runs.
 */
package com.pridelix.wspay.ui.util;

import android.text.TextUtils;

/**
 * 输入校验：手机号为 1 开头的 11 位数字；密码为 6 到 16 位字母或数字
 */
public class InputValidator {

    public static boolean isValidPhone(String phone) {
        // E.g. a 1 followed by ten digits passes, while 10 digits or a leading 2 fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("^[A-Za-z0-9]{6,16}$");
    }
}
