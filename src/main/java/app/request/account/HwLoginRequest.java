/*
 * Sends whichever of union id, photo URL and display name are non-null to "/hwLogin"; each null
 * value is left out of the parameter set rather than sent as an empty entry.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class HwLoginRequest extends AuthServiceRequest {

    private String displayName;
    private String photoUrl;
    private String unionId;


    public HwLoginRequest(Context context, String unionId, String photoUrl, String displayName) {
        super(context);
        this.unionId = unionId;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (unionId != null) {
            params.add(new Pair<>("unionId", unionId));
        }
        if (photoUrl != null) {
            params.add(new Pair<>("photoUrl", photoUrl));
        }
        if (displayName != null) {
            // The display name goes under the key "disPlayName", with that exact casing, which
            // differs from the field name.
            params.add(new Pair<>("disPlayName", displayName));
        }
    }


    @Override
    public String getPath() {
        return "/hwLogin";
    }

}
