/*
 * Publishes a check-in video feed in the background: it uploads the photos, writes their strings
 * onto the feed, sets the plan fields against the current syllabus and sends a CheckInVideoRequest
 * answered by FeedPublishCallback.
 */
package app.feed;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.cache.store.RequestTask;
import app.model.Feed;
import app.net.api.UnsignedRequest;
import app.net.checkin.CheckInVideoRequest;
import app.plan.PlanSummary;
import app.plan.SyllabusManager;

import java.util.List;

class FeedPublishTask implements Runnable {
	
	final FeedManager manager;

	final Context context;
	final List photos;
	final Feed feed;
	final int playCount;

	final RequestTask.ResultCallback callback;

	FeedPublishTask(FeedManager manager, Context context, List photos, Feed feed, int playCount, RequestTask.ResultCallback callback) {
		this.manager = manager;
		this.context = context;
		this.photos = photos;
		this.feed = feed;
		this.playCount = playCount;
		this.callback = callback;
	}

	@Override
	public void run() {

		boolean uploadPhotos = manager.uploadPhotos(context, photos);
		if (uploadPhotos) {

			String[] imageAndDescs = manager.getPhotosAndDescs(photos);
			feed.setImage(imageAndDescs[0]);
			feed.setImageDesc(imageAndDescs[1]);

			PlanSummary currentSyllabus = SyllabusManager.getInstance().getCurrentSyllabus();
			// Plan fields survive only when the syllabus week count equals the feed's plan id and
			// progress is null or 0. For example, plan id 5 with week count 5 and null progress
			// keeps 5 and takes the day count as temp id, while progress 3 resets all three.
			if (currentSyllabus != null && currentSyllabus.getWeekCount() == feed.getPlanId() && (currentSyllabus.getProgress() == null || currentSyllabus.getProgress().intValue() == 0)) {
				feed.setPlanTempId(currentSyllabus.getDayCount());
				feed.setPlanTitle(currentSyllabus.getTitle());
			} else {
				feed.setPlanId(0);
				feed.setPlanTempId(0);
				feed.setPlanTitle(null);
			}

			CheckInVideoRequest checkInVideoRequest = new CheckInVideoRequest(context, feed, playCount);
			RequestTask.execute(checkInVideoRequest, AddTrainResponse.class, new FeedPublishCallback(this));
		} else {
			// A failed upload reports a null request, an UnsignedRequest response and no content.
			if (callback != null) {
				callback.actionFinished(null, new UnsignedRequest(), null);
			}
		}

	}

}
