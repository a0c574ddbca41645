/*
 * Sends the request to "/startup", attaching one "stk" value for each SHA-1 signature string of
 * the app, read through the application context that AppManager holds.
 */
package app.api.startup;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class Startup extends AuthServiceRequest {

    public Startup(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The signatures are read from the app-wide context, not from the Context passed to the
        // constructor.
        List<String> signatures = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if(signatures.size()>0) {
            for(String s : signatures) {
                // An empty string is skipped, so it adds no "stk" pair.
                if(s.length()>0) {
                    // checksum of the signature hash and of its first half
                    long stk = 0;
                    // Working in a long keeps the sum of two int-sized hashes from overflowing;
                    // s.length()>>1 halves the length, so a 40-character string adds the hash of
                    // its first 20 characters.
                    stk += Math.abs(s.hashCode());
                    stk += Math.abs(s.substring(0, s.length()>>1).hashCode());
                    params.add(new Pair<String, String>("stk", ""+stk));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/startup";
    }

}
