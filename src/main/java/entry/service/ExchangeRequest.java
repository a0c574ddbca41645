/*
 * Carries an exchange request for one entry: the constructor stores the caller's values and
 * prepareParams turns them into string pairs for the exchange path.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.List;
import java.util.Set;

public class ExchangeRequest extends MallRequest {

    String serialId;
    long entryId;
    int number;
    String reason;
    String desc;
    List<String> images;

    public ExchangeRequest(Context context, String serialId, long entryId, int number, String reason, String desc, List<String> images) {
        super(context);
        this.serialId = serialId;
        this.entryId = entryId;
        this.number = number;
        this.reason = reason;
        this.desc = desc;
        this.images = images;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Numeric fields become text through string concatenation, so an entryId of 42 is sent as
        // "42".
        BaseRequest.addToParames(params
                , "serial_id", serialId
                , "entry_id", "" + entryId
                , "number", "" + number
                , "reason", reason
                , "desc", desc
        );
        // Each image is added as its own "image" pair, so three images give three pairs; a null
        // list adds none.
        if (images != null) {
            for (String img : images) BaseRequest.addToParames(params, "image", img);
        }
    }

    @Override
    public String getPath() {
        return "/entry/service/exchange";
    }
}
