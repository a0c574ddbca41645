/*
 * Carries a refund request for one entry: it sends the same serial, entry, number, reason and
 * description fields as the exchange call, plus an amount converted to an integer, and one pair
 * per image to the refund path.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class RefundRequest extends MallRequest {

    String serialId;
    long entryId;
    int number;
    String reason ;
    String desc ;
    List<String> images ;
    /**
     * Refund amount in hundredths of the BigDecimal passed to the constructor.
     */
    int amount ;
    public RefundRequest(Context context, String serialId, long entryId, BigDecimal amount, int number, String reason, String desc, List<String> images) {
        super(context);
        this.serialId = serialId;
        this.entryId = entryId;
        // Multiplies by 100, then intValue drops the fraction: 12.345 becomes 1234.5, then 1234. A
        // null amount throws NullPointerException here, and the scaled value must fit in an int.
        this.amount = amount.multiply(new BigDecimal(100)).intValue();
        this.number = number;
        this.reason = reason;
        this.desc = desc;
        this.images = images;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params
                , "serial_id", serialId
                , "entry_id", "" + entryId
                , "number", "" + number
                , "reason", reason
                , "desc", desc
        );
        BaseRequest.addToParames(params
                , "amount", "" + amount);
        if (images != null) {
            for (String img : images) BaseRequest.addToParames(params, "image", img);
        }
    }

    @Override
    public String getPath() {
        return "/entry/service/refund";
    }
}
