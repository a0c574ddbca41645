package letv.setting;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the LeTV TV system settings helper (letv.setting.SettingUtil), which exists only on
 * LeTV TV firmware. The device is named after its model, supports no Dolby Vision, HDR10 or
 * screen-off mode, and has no 3D or eye-protection modes to switch.
 */
public class SettingUtil {

    public interface SettingCallback {
        void onResult(boolean result);
    }

    private static final SettingUtil instance = new SettingUtil();

    public static SettingUtil getInstance() {
        return instance;
    }

    public String getDeviceName(Context context) {
        return Build.MODEL;
    }

    public void isSupportDolbyVision(Context context, SettingCallback callback) {
        callback.onResult(false);
    }

    public void isSupportHDR10(Context context, SettingCallback callback) {
        callback.onResult(false);
    }

    public void isSupportScreenOff(Context context, SettingCallback callback) {
        callback.onResult(false);
    }

    public void set3dOff(Context context) {
    }

    public void set3dOn(Context context, int key) {
    }

    public void setEyeProtectionMode(Context context, int mode) {
    }
}
