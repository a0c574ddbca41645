/*
 * Sends a program check-in in the background: it uploads the photos, copies their image and
 * description strings onto the feed, and keeps or resets the plan fields against the current
 * syllabus. It then sends a DakaProgramRequest carrying the round, mode, daily play count and
 * three flags, with FeedSendCallback handling the reply.
 */
package app.feed;

import android.content.Context;

import app.cache.store.RequestTask;
import app.model.Feed;
import app.api.response.AddTrainResponse;
import app.net.api.UnsignedRequest;
import app.net.checkin.DakaProgramRequest;
import app.plan.PlanSummary;
import app.plan.SyllabusManager;

import java.util.List;

class FeedSendTask implements Runnable {
	
	final FeedManager manager;

	final Context context;
	final List photos;
	final Feed feed;
	final int programRound;
	final int programMode;
	final int programDailyPlayCount;
	final boolean flag1;
	final boolean flag2;
	final boolean flag3;

	final RequestTask.ResultCallback callback;

	FeedSendTask(FeedManager manager, Context context, List photos, Feed feed, int round, int mode, int programDailyPlayCount, boolean flag1,
			boolean flag2, boolean flag3, RequestTask.ResultCallback callback) {
		this.manager = manager;
		this.context = context;
		this.photos = photos;
		this.feed = feed;
		this.programRound = round;
		this.programMode = mode;
		this.programDailyPlayCount = programDailyPlayCount;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.callback = callback;
	}

	@Override
	public void run() {

		boolean uploadPhotos = manager.uploadPhotos(context, photos);
		if (uploadPhotos) {

			// The returned array holds the image string at 0 and the description string at 1.
			String[] imageAndDescs = manager.getPhotosAndDescs(photos);
			feed.setImage(imageAndDescs[0]);
			feed.setImageDesc(imageAndDescs[1]);

			PlanSummary currentSyllabus = SyllabusManager.getInstance().getCurrentSyllabus();
			// Any mismatch resets plan id, temp id and title. For example, a feed with plan id 2
			// against a syllabus whose week count is 3 is sent with plan id 0 and a null title.
			if (currentSyllabus != null && currentSyllabus.getWeekCount() == feed.getPlanId() && (currentSyllabus.getProgress() == null || currentSyllabus.getProgress().intValue() == 0)) {
				feed.setPlanTempId(currentSyllabus.getDayCount());
				feed.setPlanTitle(currentSyllabus.getTitle());
			} else {
				feed.setPlanId(0);
				feed.setPlanTempId(0);
				feed.setPlanTitle(null);
			}

			DakaProgramRequest dakaProgramRequest = new DakaProgramRequest(context, feed, programRound, programMode, programDailyPlayCount, flag1, flag2, flag3);
			RequestTask.execute(dakaProgramRequest, AddTrainResponse.class, new FeedSendCallback(this));
		} else {
			// After an upload failure no request is sent, and the caller gets null content.
			if (callback != null) {
				callback.actionFinished(null, new UnsignedRequest(), null);
			}
		}

	}

}
