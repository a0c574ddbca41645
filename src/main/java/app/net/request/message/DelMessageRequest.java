/*
 * Builds the request at "/delMessage" that deletes one message, sending its id under the key "id".
 */
package app.net.request.message;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class DelMessageRequest extends SnsRequestBase {
    private long messageId;

    public DelMessageRequest(Context context, long messageId) {
        super(context);
        this.messageId = messageId;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // The id is always sent as a decimal string, zero included.
        kps.add(new Pair<String, String>("id", messageId+""));
    }

    @Override
    public String getPath() {
        return "/delMessage";
    }
}
