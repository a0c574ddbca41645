/*
 * Form request that sends a set of body measurements with an optional photo id and date; every
 * field can be null, and only the non-null ones become parameters.
 */
package app.net.body;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ModifyBodyMeasurementsRequest extends AuthServiceRequest {

    /**
     * Boxed types let null mean "not supplied", so a zero value is still sent while a missing one
     * is left out.
     */
    Integer weight;
    Integer bfr;
    Integer bust;
    Integer waist;
    Integer hips;
    Integer upperArm;
    Integer thigh;
    Integer shin;
    String photoId;
    /**
     * The date is sent as the decimal string of the Long, with no unit conversion.
     */
    Long date;

    public ModifyBodyMeasurementsRequest(Context context, Integer weight, Integer bfr, Integer bust, Integer waist, Integer hips,
                                         Integer upperArm, Integer thigh, Integer shin, String photoId, Long date) {
        super(context);
        this.weight = weight;
        this.bfr = bfr;
        this.bust = bust;
        this.waist = waist;
        this.hips = hips;
        this.upperArm = upperArm;
        this.thigh = thigh;
        this.shin = shin;
        this.photoId = photoId;
        this.date = date;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // For example, if only weight 60 and the date are set, the request carries just
        // "weight"="60" and "date" with its number.
        if (weight != null) BaseRequest.addToParames(pairs, "weight", weight + "");
        if (bfr != null) BaseRequest.addToParames(pairs, "bfr", bfr + "");
        if (bust != null) BaseRequest.addToParames(pairs, "bust", bust + "");
        if (waist != null) BaseRequest.addToParames(pairs, "waist", waist + "");
        if (hips != null) BaseRequest.addToParames(pairs, "hips", hips + "");
        // The wire keys use snake case, as in upper_arm and later photo_id, unlike the field
        // names.
        if (upperArm != null) BaseRequest.addToParames(pairs, "upper_arm", upperArm + "");
        if (thigh != null) BaseRequest.addToParames(pairs, "thigh", thigh + "");
        if (shin != null) BaseRequest.addToParames(pairs, "shin", shin + "");
        if (photoId != null) BaseRequest.addToParames(pairs, "photo_id", photoId + "");
        if (date != null) BaseRequest.addToParames(pairs, "date", date + "");
    }

    @Override
    public String getPath() {
        return "/modifyBodyMeasurements";
    }
}
