/*
 * Assembles a feedback submission to /feedback from three constructor shapes: a bad-URL report, a
 * text-only message, or a full form with topic, feed, type, image and URL fields. Fields start
 * null, and prepareParams sends only those that were set. The exception is content, which is added
 * even when null. The bad URLs are flattened into one comma-separated value.
 */
package app.api.feedback;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Collection;
import java.util.Set;

public class FeedbackRequest extends AuthServiceRequest {

    private Long topicId;

    private Long feedId;

    private Integer type;

    private String content;

    private String image;

    private String imageDesc;

    private String ping;

    private Collection<String> badUrls;

    public FeedbackRequest(Context context, Collection badUrls, String ping) {
        super(context);
        this.badUrls = badUrls;
        this.ping = ping;
        // feedback type used for bad URL reports
        type = 1001;
    }

    /**
     * Text-only feedback with a fixed type of 6. Topic, feed, image and URL fields stay null and
     * are therefore left out of the parameters.
     */
    public FeedbackRequest(Context context, String content,
                           String ping) {
        super(context);
        this.content = content;
        this.ping = ping;
        this.type = 6;
    }

    /**
     * Full form: any argument may be null, and each null one is skipped by prepareParams, apart
     * from content.
     */
    public FeedbackRequest(Context context, String content,
                           Long topicId, Long feedId, Integer type,
                           String imgId, String imgDesc,
                           Collection<String> badUrls, String ping) {
        super(context);
        this.content = content;
        this.topicId = topicId;
        this.feedId = feedId;
        this.type = type;
        this.image = imgId;
        this.imageDesc = imgDesc;
        this.badUrls = badUrls;
        this.ping = ping;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Added unconditionally, so the bad-URL constructor, which never sets content, still sends
        // a content pair holding null.
        params.add(new Pair<String, String>("content", content));
        if (topicId != null) {
            params.add(new Pair<String, String>("topic_id", "" + topicId));
        }
        if (feedId != null) {
            params.add(new Pair<String, String>("feed_id", "" + feedId));
        }
        if (type != null) {
            params.add(new Pair<String, String>("type", "" + type));
        }
        if (image != null) {
            BaseRequest.addToParames(params, "image", image);
        }
        if (imageDesc != null) {
            BaseRequest.addToParames(params, "image_desc", imageDesc);
        }

        // Joins the URLs with commas, adding a separator only once the string is non-empty. ["a",
        // "b"] gives "a,b", one URL gives just that URL, and an empty collection sends an empty
        // bad_url value.
        if (badUrls != null) {
            String badUrlStr = "";

            for (String item : badUrls) {
                if (badUrlStr.length() > 0) {
                    badUrlStr += ",";
                }
                badUrlStr += item;
            }
            BaseRequest.addToParames(params, "bad_url", badUrlStr);
        }
        if (ping != null) {
            BaseRequest.addToParames(params, "ping", ping);
        }
    }

    @Override
    public String getPath() {
        return "/feedback";
    }
}
