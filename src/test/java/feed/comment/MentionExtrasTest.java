/*
 * Checks the mention extra in both directions: a CommentFeedRequest built with it is filled and
 * its parameters are counted by key, and a Comment parsed from JSON yields its marks.
 */
package feed.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.model.Comment;
import app.model.ExtraItem;
import app.model.Pair;
import app.model.ServerConfig;
import app.server.ServerManager;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The extra of a comment marks @-mentions (type 1, a user) and #tags# (type 2) in its text: a
 * posted comment notifies each mentioned user once, and a received one shows its marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MentionExtrasTest {

    private static final String EXTRA = "[{\"type\":1,\"loc\":0,\"len\":4,\"userId\":9},"
            + "{\"type\":2,\"loc\":5,\"len\":5,\"tag\":\"#run#\"},{\"type\":1,\"loc\":11,\"len\":4,\"userId\":9},"
            + "{\"type\":1,\"loc\":16,\"len\":4,\"userId\":12}]";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ServerManager.getInstance().initialize(context);
        // Only fillParams runs below and no request is sent, so the config is left empty.
        ServerManager.getInstance().setCurrentServer(context, new ServerConfig());
    }

    private static List<String> values(CommentFeedRequest request, String key) {
        // Collects every value of the key with duplicates kept, so the list's size tells how many
        // times the request sends that key.
        request.fillParams();
        List<String> values = new ArrayList<String>();
        for (Pair<String, String> p : request.getParams()) {
            if (key.equals(p.getKey())) {
                values.add(p.getValue());
            }
        }
        return values;
    }

    @Test
    public void postedCommentNotifiesEachMentionedUserOnce() {
        CommentFeedRequest request = new CommentFeedRequest(context, 3L, null, 5L, "@bob #run# @bob @amy", null, null, 2L, EXTRA);
        List<String> uids = values(request, "uid");
        // There are three user marks but only two distinct users, so user 9 must be sent once.
        assertEquals(2, uids.size());
        assertTrue(uids.contains("9") && uids.contains("12"));
        assertEquals(1, values(request, "extra").size());
        assertTrue(values(request, "to_user_id").isEmpty());

        CommentFeedRequest plain = new CommentFeedRequest(context, 3L, null, "hi", null, null, "  ", 4, null);
        assertTrue(values(plain, "extra").isEmpty());
        assertTrue(values(plain, "uid").isEmpty());
        // The list prints as "[4]" only when exactly one st_rating is sent and its value is 4.
        assertEquals("[4]", values(plain, "st_rating").toString());
    }

    @Test
    public void receivedCommentParsesItsMarks() {
        // toJson turns EXTRA into a quoted JSON string, so "extra" arrives as text that holds the
        // array, and getExtraObj parses it into the four items in order.
        Comment comment = JsonUtil.fromJsonString("{\"id\":21,\"comment\":\"@bob #run# @bob @amy\",\"extra\":"
                + JsonUtil.toJson(EXTRA) + "}", Comment.class);
        List<ExtraItem> marks = comment.getExtraObj();
        assertEquals(4, marks.size());
        assertEquals(9L, marks.get(0).getUserId());
        assertEquals("#run#", marks.get(1).getTag());
    }
}
