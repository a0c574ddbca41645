/*
 * Asks for a children-lock password through a ChildrenLockDialog that the constructor creates and
 * shows straight away. Each entry is compared with the "-1" constants. A match reports true to the
 * callback and closes the dialog, and any other entry reports false and clears the input. The
 * callback must be set through setCallback soon after construction, before the user submits.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.content.Context;

/**
 * 儿童锁校验管理器
 */
public class ChildrenLockManager {

    /** 回调值等于此值时视为校验通过 **/
    public static String NOT_SET = "-1";
    /** 回调值等于此值时同样视为校验通过 **/
    public static String NOT_SET_ALT = "-1";

    private Context context;

    private ChildrenLockDialog dialog;

    private LockResultCallback callback;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public ChildrenLockManager(Context context) {

        this.context = context;
        // Field initializers run before the constructor body, so passwordListener is already
        // assigned when it is passed to the dialog.
        if (dialog == null) {
            dialog = new ChildrenLockDialog(this.context);
            dialog.setPasswordListener(passwordListener);
            dialog.setMode(1);
        }
        dialog.reset();
        dialog.show();
    }

    /** 密码接口回调 **/
    ChildrenLockDialog.PasswordListener passwordListener = new ChildrenLockDialog.PasswordListener() {

        @Override
        public void onPasswordEntered(String password) {

            // Both constants hold "-1", so only an entry of exactly "-1" passes.
            if (password.equals(NOT_SET) || password.equals(NOT_SET_ALT)) {
                if (callback != null) {
                    callback.onResult(true);
                    // The dismiss sits inside the callback check, so with no callback set a
                    // matching password neither reports nor closes the dialog.
                    dialog.dismiss();
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
                // A wrong entry keeps the dialog open with empty input for another try.
                dialog.clearInput();
            }

        }
    };

    /**
     * 设置结果回调接口
     * 
     * @param callback 回调接口对象
     */
    public void setCallback(LockResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 校验结果回调接口
     */
    public interface LockResultCallback {

        /**
         * 校验结果回调接口
         * 
         * @param result 校验结果
         */
        void onResult(boolean result);
    }
}
