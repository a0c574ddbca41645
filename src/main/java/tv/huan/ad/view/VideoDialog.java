/*
 * Plays a video ad from a path in a full-screen dialog with a spinner until the player is prepared
 * and a top-right row showing the seconds left. A handler polls the player every 100 ms after
 * preparation to update the number. Finishing playback and a playback error both cancel the
 * polling, close the dialog if it is showing and call the caller's onCompletion.
 */
package tv.huan.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.AdsUtils;

public class VideoDialog extends Dialog {

	private static final int PROGRESS_CHANGED = 0;
	private FrameLayout mFrameLayout = null;
	private VideoView vv = null;
	private TextView secondsView = null;
	/**
	 * Seconds shown: -1 before the first poll, 1 stops polling.
	 */
	private int second = -1;
	/**
	 * Playback position right after start, the baseline the handler measures progress from.
	 */
	private int position = -1;
	private String path;
	private int textSize;
	private HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener = null;

	/**
	 * Each poll re-posts itself after 100 ms unless the count has reached 1; completion and error
	 * also remove pending polls.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PROGRESS_CHANGED) {
				if (second == -1) {
					// First poll sets the count from the full duration.
					second = AdsUtils.toTime(vv.getDuration());
					secondsView.setText(Html.fromHtml("<B>" + second + "</B>"));
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				} else if (second == 1) {
					// last second reached: stop updating
				} else {
					int currentPosition = vv.getCurrentPosition();
					// Since position is only set at start, after roughly 950 ms of playback every
					// later poll recomputes the remaining seconds; before that it only re-polls.
					if (currentPosition - position > 450) {
						if (currentPosition - position > 950) {
							second = AdsUtils.toTime(vv.getDuration() - currentPosition);
							// The shown value is clamped to at least 1.
							secondsView.setText(Html.fromHtml("<B>" + (second > 0 ? second : 1) + "<B>"));
						}
						sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
					} else {
						sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	public VideoDialog(Context context, String path,
			HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener, int textSize) {
		// Full-screen theme with no title bar, so the video covers the screen.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.onVideoCompletionListener = onVideoCompletionListener;
		this.path = path;
		this.position = -1;
		this.textSize = textSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so a recreated dialog starts the count from the full duration again.
		second = -1;
		mFrameLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.RIGHT;

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Padding of 10 px above and 30 px on the right keeps the countdown row off the screen
		// edge.
		linearLayout.setPadding(0, 10, 30, 0);
		linearLayout.setLayoutParams(p);
		linearLayout.setGravity(Gravity.CENTER);

		final ProgressBar pb = new ProgressBar(getContext());
		TextView countdownLabel = new TextView(getContext());
		countdownLabel.setTextColor(Color.WHITE);
		countdownLabel.setTextSize(textSize);
		countdownLabel.setText(Html.fromHtml("<B>" + AdsUtils.getCountdownText() + "</B>"));

		TextView unitLabel = new TextView(getContext());
		unitLabel.setTextColor(Color.WHITE);
		unitLabel.setTextSize(textSize);
		unitLabel.setText(Html.fromHtml("<B>" + AdsUtils.getSecondsText() + "</B>"));

		vv = new VideoView(getContext());

		secondsView = new TextView(getContext());
		// A fixed width keeps the labels from shifting as the number's digit count changes.
		secondsView.setWidth(50);
		secondsView.setGravity(Gravity.CENTER);
		secondsView.setTextColor(Color.WHITE);
		secondsView.setTextSize(textSize);

		linearLayout.addView(countdownLabel);
		linearLayout.addView(secondsView);
		linearLayout.addView(unitLabel);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// Added in this order, the row and spinner are drawn over the video.
		mFrameLayout.addView(vv);
		mFrameLayout.addView(linearLayout);
		mFrameLayout.addView(pb, layoutParams);
		setContentView(mFrameLayout);

		vv.stopPlayback();
		vv.setVideoPath(path);
		// The video is sized to the screen dimensions held by HuanAdsManager.
		vv.setVideoScale(HuanAdsManager.getScreenWidth(), HuanAdsManager.getScreenHeight());

		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				pb.setVisibility(View.GONE);
				vv.start();
				// Captured right after start as the baseline for the handler's progress check.
				position = vv.getCurrentPosition();
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Polling is cancelled before the player stops so the handler no longer reads it.
				myHandler.removeMessages(PROGRESS_CHANGED);
				vv.stopPlayback();
				if (isShowing())
					dismiss();
				onVideoCompletionListener.onCompletion();
			}
		});
		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				myHandler.removeMessages(PROGRESS_CHANGED);
				if (isShowing())
					dismiss();
				// The error path gives the caller the same onCompletion callback as normal
				// completion.
				onVideoCompletionListener.onCompletion();
				return false;
			}
		});

	}
}
