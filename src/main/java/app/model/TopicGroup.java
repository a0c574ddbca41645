/*
 * A BaseResponse that carries one list of CommunityPost objects, returned as stored and possibly
 * null.
 */
package app.model;

import app.api.response.BaseResponse;

import java.util.List;

public class TopicGroup extends BaseResponse {

    private List<CommunityPost> groupTopics;

    public List<CommunityPost> getGroupTopics() {
        return groupTopics;
    }

    public void setGroupTopics(List<CommunityPost> groupTopics) {
        this.groupTopics = groupTopics;
    }
}
