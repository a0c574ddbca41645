/*
 * Holds the account and user endpoint paths that need signing and answers whether a given path
 * does. A path needs signing only when AppManager has server auth enabled and the path exactly
 * matches an entry, leading slash included.
 */
package app.net.api;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.talrizo.core.app.AppManager;

@Deprecated
public class SignPaths {

    static Set<String> signPaths = new HashSet<String>(Arrays.asList("/bindEmail", "/bindMobile",
            "/qqBind", "/sinaBind", "/wxBindFix", "/wxBind",
            "/changePassword", "/checkVerifyCode",
            "/emailLogin", "/emailRegister", "/getVerifyCode",
            "/mobileLogin", "/mobileRegister", "/qqLogin", "/qrCodeLogin", "/uidLogin",
            "/unbindEmail", "/unbindMobile",
            "/qqUnbind", "/sinaUnbind", "/wxUnbind",
            "/sinaLogin", "/wxLogin",
            "/getUserByIds", "/getUserByMobile",
            "/loadMyUser",
            "/update"));

    public static boolean isSignRequired(String path) {
        return AppManager.getInstance().isServerAuthEnabled() && signPaths.contains(path);
    }

}
