/*
 * Response wrapping a list of Video entries, null until setVideos stores a list.
 */
package app.api.response;

import java.util.List;

import app.model.Video;

public class VideosResponse extends BaseResponse {

    private List<Video> videos;

    public List<Video> getVideos() {
        return this.videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
