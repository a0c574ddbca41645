/*
 * Lists the videos of every visible program in a two-row horizontal grid, with purchased videos
 * placed before unpurchased ones. loadPrograms runs in onStart: it uses the cached programs, or
 * queries them and offers a retry on failure. reloadUi builds the id list, records the ids from
 * new programs as newest and swaps the list into the adapter. Key handling uses targetState for
 * the top and bottom card of each column, throttles repeated left and right presses and hands
 * focus to DanceMainActivity at the edges. A click logs an event, then plays the video, sends to
 * login, prompts renewal or opens a preview, depending on VIP, membership and purchase state.
 */
package com.velratix.talrizo.tv.module.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.PaymentManager;
import app.program.manager.ProgramManager;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.model.EventLog;
import app.model.Program;
import app.model.Video;
import app.model.VideoSegment;
import app.api.response.BaseResponse;
import app.api.response.VideoRecord;
import app.api.response.ProgramListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseGridFragmentTV;
import com.velratix.talrizo.tv.app.FocusHost;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.module.training.VideoPreviewActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DanceTrainFragment extends BaseGridFragmentTV {

    /**
     * Its videoIds field stays null until the first reloadUi; getItemCount and
     * isSelectablePosition both handle that null.
     */
    private DanceTrainAdapter adapter;

    /**
     * Times of the last accepted left and right presses; a press within 200 ms of one of them is
     * swallowed.
     */
    private long lastLeftPressTime = 0;
    private long lastRightPressTime = 0;

    /**
     * With cached programs it only reloads the UI. Otherwise it hides the host's loading indicator
     * and queries; on failure it shows an error prompt whose action runs loadPrograms again
     * through the same path.
     */
    private void loadPrograms() {

        List<Program> programs = ProgramManager.getInstance().getAllProgramsVisible();
        if (programs == null || programs.size() == 0) {
            hideHostLoading();
            ProgramManager.getInstance().queryPrograms(getContext(), new RequestTask.ResultCallback<ProgramListResponse>() {
                public void actionFinished(BaseRequest request, HttpResponse2 resp, ProgramListResponse content) {
                    // The host activity is refreshed on every reply, success or not, before the
                    // grid is updated.
                    refreshHostActivity();
                    if (BaseResponse.isSuccess(content)) {
                        reloadUiIfAttached();
                    } else {
                        showErrorPrompt(new Runnable() {
                            public void run() {
                                loadPrograms();
                            }
                        });
                    }
                }
            });
        } else {
            reloadUiIfAttached();
        }
    }

    /**
     * Only connects the adapter; data arrives through loadPrograms in onStart and through reloadUi
     * in onResume.
     */
    @Override
    protected void initWithArguments(Bundle bundle) {
        super.initWithArguments(bundle);

        HorizontalGridView gridView = (HorizontalGridView) findViewSafe(ViewIds.gridView);
        adapter = new DanceTrainAdapter();
        gridView.setAdapter(adapter);
        onGridSelectionLost();
    }

    /**
     * Builds the grid order: all purchased videos first, then the rest, each group in program
     * order and then daily-list order.
     */
    @Override
    protected void reloadUi(DataModel dm) {
        if (UserManager.getInstance().isVip()) {//会员去除支付记录
            PaymentManager.getInstance().clearPurchasedVideos();
        }
        List<Program> items = ProgramManager.getInstance().getAllProgramsVisible();
        List<Integer> newest_videos = new ArrayList<Integer>();
        List<Integer> ids = new ArrayList<Integer>();
        List<Integer> _purchased = new ArrayList<>();
        List<Integer> _no_purchased = new ArrayList<>();
        if (items != null) {
            for (Program p : items) {
                // 填充最新的ID
                boolean isNew = ProgramManager.getInstance().isNewProgram(p.getId());
                List<VideoSegment> vss = p.getProgramDailyList();
                for (VideoSegment vs : vss) {
                    if (PaymentManager.getInstance().isVideoPurchased(vs.getVideoId())) {
                        _purchased.add(vs.getVideoId());
                    } else {
                        _no_purchased.add(vs.getVideoId());
                    }
                    if (isNew) {
                        newest_videos.add(vs.getVideoId());
                    }
                }
            }
            // For example, daily lists [5, 6] and [7] with only 7 purchased give ids [7, 5, 6].
            ids.addAll(_purchased);
            ids.addAll(_no_purchased);
        }
        // Newest ids are only updated and saved when some program counts as new; with none, the
        // saved list is left as it was.
        if (newest_videos.size() > 0) {
            VideoManager.getInstance().updateNewestVideos(newest_videos);
            VideoManager.getInstance().saveNewestVideos(getContext());
        }

        ProgramManager.getInstance().syncAllTrainPlans(false);
        // The adapter takes this new list as a whole; each later reloadUi replaces it again.
        adapter.videoIds = ids;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadPrograms();
    }

    @Override
    public void onGridSelectionLost() {
        ((FocusHost) getActivity()).clearFocus();
    }

    /**
     * Focus goes to the whole card view chosen by targetState, not just its photo; empty slots and
     * a missing column view are skipped.
     */
    @Override
    public void onGridSelected() {
        if (selectedView == null) {
            return;
        }

        if (isSelectablePosition(selectedPosition)) {
            return;
        }

        View sv = null;
        if (targetState == STATE_ITEM1) {
            sv = selectedView.findViewById(ViewIds.item1);
        } else {
            sv = selectedView.findViewById(ViewIds.item2);
        }
        if (sv == null) {
            return;
        }
        ((FocusHost) getActivity()).startViewFocus(sv);
    }

    /**
     * Values of targetState: the focused id index is selectedPosition * 2 plus this value.
     */
    private static final int STATE_ITEM1 = 0;
    private static final int STATE_ITEM2 = 1;

    /**
     * Returns true when the key is consumed here and false to let the base grid move the
     * selection. Until focus has been requested, every key, arrows included, only requests it.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }
        touchActive = true;
        pressed = false;

        if (!focusRequested) {
            requestGridFocus();
            return true;
        }

        // Up from the top row releases and clears grid focus before the activity moves to the
        // section above.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && targetState == STATE_ITEM1) {
            releaseGridFocus();
            clearGridFocus();
            onGridSelectionLost();
            ((DanceMainActivity) getActivity()).moveUpFromTrain();
            return true;
        }
        // Down from the top row moves to the bottom card when it exists. When that slot is empty
        // (the last column of an odd count), focus leaves downward if the activity allows;
        // otherwise it stays.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && targetState == STATE_ITEM1) {
            targetState = STATE_ITEM2;
            if (isSelectablePosition(selectedPosition)) {
                targetState = STATE_ITEM1;
                if (((DanceMainActivity) getActivity()).canMoveDownFromTrain()) {
                    clearGridFocus();
                    ((DanceMainActivity) getActivity()).moveDownFromTrain();
                }
                return true;
            }
            onGridSelectionLost();
            onGridSelected();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && targetState == STATE_ITEM2) {
            targetState = STATE_ITEM1;
            onGridSelectionLost();
            onGridSelected();
            return true;
        }
        // Down from the bottom row leaves for the section below when possible and is consumed
        // either way.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && targetState == STATE_ITEM2) {
            if (((DanceMainActivity) getActivity()).canMoveDownFromTrain()) {
                clearGridFocus();
                ((DanceMainActivity) getActivity()).moveDownFromTrain();
            }
            return true;
        }
        // 左键
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // A left press within 200 ms of the last accepted one is consumed without moving; the
            // time is only updated for presses that get through.
            if (System.currentTimeMillis() - lastLeftPressTime < 200) {
                return true;
            }
            lastLeftPressTime = System.currentTimeMillis();
        }
        // 右键
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (System.currentTimeMillis() - lastRightPressTime < 200) {
                return true;
            }
            lastRightPressTime = System.currentTimeMillis();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition <= 0) {
            return true;
        }
        // Same end-of-row check as the recent grid, except the key is also consumed while videoIds
        // is null.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selectedPosition >= adapter.getItemCount() - 2) { // 可选内容最右一列从0开始的索引
            int viewPos = 0;
            if (targetState == STATE_ITEM1) {
                viewPos = (selectedPosition + 1) * 2;
            } else {
                viewPos = (selectedPosition + 1) * 2 + 1;
            }
            if (adapter.videoIds == null || viewPos >= adapter.videoIds.size()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Column view holding a pair of cards; a click on it goes through clickListener.
     */
    private View createItemView() {
        View sview = LayoutInflater.from(getActivity()).inflate(LayoutIds.main_dance_train_viewgroup, null, false);
        sview.setFocusable(true);
        sview.setFocusableInTouchMode(true);
        sview.setBackgroundColor(getActivity().getResources().getColor(ColorIds.transparent));
        sview.setOnClickListener(clickListener);
        return sview;
    }

    /**
     * Apart from the same guards as the recent grid, this picks the id at selectedPosition * 2 +
     * targetState and logs a tvDanceClickVideo event, with the user id when logged in, before
     * choosing where to go.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (pressed && focusEnabled) {
                focusEnabled = false;
                return;
            }
            if (isSelectablePosition(selectedPosition)) {
                return;
            }
            if (isClickBlocked()) {
                return;
            }

            int videoId;
            if (targetState == STATE_ITEM1) {
                videoId = adapter.videoIds.get(selectedPosition * 2);
            } else {
                videoId = adapter.videoIds.get(selectedPosition * 2 + 1);
            }

            touchActive = false;
            focusEnabled = true;
            Date now = new Date();
            EventLog eventLog = new EventLog();
            if (UserManager.getInstance().isLoggedIn()) {
                eventLog.setUserId(UserManager.getInstance().getCurrentUser().getId());
            }
            eventLog.setTime(now);
            eventLog.setVideoId(String.valueOf(videoId));
            eventLog.setEvent("tvDanceClickVideo");
            EventTracker.postUserInfo(eventLog);
            // Clicking any video of a program removes that program's newest mark.
            Program program = ProgramManager.getInstance().getProgramByVideoId(videoId);
            if (program != null) {
                ProgramManager.getInstance().removeNewestProgram(getContext(), program.getId());
            }
            // A video missing from the cache ends the click after the event is logged and the
            // newest mark removed.
            Video video = VideoManager.getInstance().getVideo(videoId);
            if (video == null) {
                return;
            }

            // The video is marked read before the access checks, so it is marked even when a
            // preview or a renew prompt follows.
            VideoManager.getInstance().markVideoRead(getContext(), video.getId());
            if (UserManager.getInstance().isVip()) {
                AppNavigator.playVideoForResult(asHost(), video, 1);
                return;
            }
            // On a device with a paid membership, any logged-in user plays directly. Guests are
            // sent to login, and the video id is stored in the activity as pending.
            if (PayHelper.isVipMember()) {
                if (UserManager.getInstance().isLoggedIn()) {
                    AppNavigator.playVideoForResult(asHost(), video, 1);
                } else {
                    ((DanceMainActivity) getActivity()).setPendingVideoId(videoId);
                    AppNavigator.openVipLogin(asHost());
                }
                return;
            }
            // A purchase only counts for a logged-in user. If the stored record has no failure
            // time still in the future, it is removed and the renew prompt is shown.
            if (PaymentManager.getInstance().isVideoPurchased(videoId) && UserManager.getInstance().isLoggedIn()) {//已登录
                VideoRecord pVideo = PaymentManager.getInstance().getPayVideo(videoId);
                if (pVideo != null && pVideo.getFailureTime().getTime() > System.currentTimeMillis()) {
                    AppNavigator.playVideoForResult(asHost(), video, 1);
                } else {//视频已过期
                    PaymentManager.getInstance().removePurchasedVideo(videoId);
                    showRenewDialog();
                }
            } else {//预览
                // Every other case, guests with purchases included, opens the preview with the
                // video serialized as JSON under KEY_O_VIDEO_BEAN. FLAG_ACTIVITY_CLEAR_TOP closes
                // any activities above an existing preview instance in the task.
                Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                intent.putExtra("KEY_O_VIDEO_BEAN", JsonUtil.toJson(video));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    };

    /**
     * Posted to the main thread. Both buttons dismiss the dialog and reload the grid, so the
     * removed purchase shows its lock again; confirm also opens the membership purchase screen.
     * Any exception while building the dialog is logged and no dialog appears.
     */
    private void showRenewDialog() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(LayoutIds.dialog_common_indicator);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.findViewById(ViewIds.confirm_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            reloadUiIfAttached();
                            AppNavigator.openPaymember(asHost());
                        }
                    });
                    dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            reloadUiIfAttached();
                        }
                    });
                    ((TextView) dialog.findViewById(ViewIds.confirm_btn)).setText("立即购买");
                    ((TextView) dialog.findViewById(ViewIds.cancel_btn)).setText("下次再说");
                    ((TextView) dialog.findViewById(ViewIds.title)).setText("课程已到期，立即购买会员");
                    dialog.show();
                } catch (Exception e) {
                    Log.e("===trace===", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Hides the card for an index out of range, a null list or an uncached video. The new badge
     * follows VideoManager.isNewVideo, and the lock starts visible before the access check below.
     */
    private View setupDataToCardView(List<Integer> ids, int index, View sview) {
        if (index < 0 || ids == null || index >= ids.size()) {
            sview.setVisibility(View.GONE);
            return sview;
        }

        int videoId = ids.get(index);

        Video videoObj = VideoManager.getInstance().getVideo(videoId);

        if (videoObj == null) {
            sview.setVisibility(View.GONE);
            return sview;
        } else {
            sview.setVisibility(View.VISIBLE);
        }
        TextView title_tv = (TextView) sview.findViewById(ViewIds.title);
        ImageView lock_flag = (ImageView) sview.findViewById(ViewIds.lock_flag);
        View new_flag = sview.findViewById(ViewIds.new_flag);
        title_tv.setText(videoObj.getTitle());
        new_flag.setVisibility(VideoManager.getInstance().isNewVideo(videoId) ? View.VISIBLE : View.GONE);
        lock_flag.setVisibility(View.VISIBLE);
        // The lock is hidden when the device has a paid membership, the user is VIP, or the video
        // is purchased. It is shown otherwise.
        if (PayHelper.isVipMember() || UserManager.getInstance().isVip() || PaymentManager.getInstance().isVideoPurchased(videoId)) {
            lock_flag.setVisibility(View.GONE);
        }
        LazyLoadingImageView video_photo_iv = (LazyLoadingImageView) sview.findViewById(ViewIds.photo);

        video_photo_iv.loadImage(videoObj.getPhoto(), "");
        return sview;
    }

    /**
     * Each adapter position is one column: position p binds ids 2p and 2p+1.
     */
    private class DanceTrainAdapter extends RecyclerView.Adapter {

        List<Integer> videoIds;

        @Override
        public DanceTrainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sview = createItemView();
            return new DanceTrainViewHolder(sview);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind shows the training group and hides the feature-training layout inside the
            // column before the two cards are filled.
            holder.itemView.findViewById(ViewIds.train_viewgroup).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ViewIds.feature_training_layout).setVisibility(View.GONE);
            setupDataToCardView(videoIds, position * 2, holder.itemView.findViewById(ViewIds.item1));
            setupDataToCardView(videoIds, position * 2 + 1, holder.itemView.findViewById(ViewIds.item2));
        }

        @Override
        public int getItemCount() {
            if (videoIds != null) {
                // Rounds size / 2 up: 9 ids give 5 columns, and the last has only a top card.
                return videoIds.size() / 2 + videoIds.size() % 2;
            }
            return 0;
        }
    }

    private class DanceTrainViewHolder extends RecyclerView.ViewHolder {
        public DanceTrainViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setupTouchListeners();
        View contentView = layoutInflater.inflate(LayoutIds.main_dance_train, viewGroup, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clickListener = null;
        adapter = null;
    }

    /**
     * Hides the whole fragment content if its root view can be found.
     */
    @Override
    public void hideRootView() {
        View view = findViewSafe(ViewIds.rootView);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads on every resume, so the lock and new badges reflect any purchase, VIP or read change
     * made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadUiIfAttached();
    }

    /**
     * Returns true when no adapter or list exists or the current row's slot in column pos has no
     * id. For example, with 4 ids and targetState STATE_ITEM1, pos 2 checks index 4 and returns
     * true.
     */
    @Override
    public boolean isSelectablePosition(int pos) {
        if (adapter == null || adapter.videoIds == null) {
            return true;
        }

        int checkPos = 0;
        if (targetState == STATE_ITEM1) {
            checkPos = pos * 2;
        } else {
            checkPos = pos * 2 + 1;
        }

        if (checkPos >= adapter.videoIds.size()) {
            return true;
        }

        return false;
    }
}
