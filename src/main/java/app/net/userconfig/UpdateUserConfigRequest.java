/*
 * Form request that saves five int flags in one call: praise, at, comment, follow and system.
 */
package app.net.userconfig;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UpdateUserConfigRequest extends AuthServiceRequest {

    /**
     * The flags are plain ints, so all five are always sent, zero included; unlike the nullable
     * fields of the body measurements request, none can be left out.
     */
    int flagPraise;
    int flagAt;
    int flagComment;
    int flagFollow;
    int flagSystem;

    public UpdateUserConfigRequest(Context context, int flagPraise, int flagAt, int flagComment, int flagFollow, int flagSystem) {
        super(context);

        this.flagPraise = flagPraise;
        this.flagAt = flagAt;
        this.flagComment = flagComment;
        this.flagFollow = flagFollow;
        this.flagSystem = flagSystem;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // Each flag goes under a snake-case key, so flagPraise 1 becomes "flag_praise"="1"; the
        // values are not limited to 0 or 1.
        BaseRequest.addToParames(pairs, "flag_praise", flagPraise + "");
        BaseRequest.addToParames(pairs, "flag_at", flagAt + "");
        BaseRequest.addToParames(pairs, "flag_comment", flagComment + "");
        BaseRequest.addToParames(pairs, "flag_follow", flagFollow + "");
        BaseRequest.addToParames(pairs, "flag_system", flagSystem + "");
    }

    @Override
    public String getPath() {
        return "/updateUserConfig";
    }
}
