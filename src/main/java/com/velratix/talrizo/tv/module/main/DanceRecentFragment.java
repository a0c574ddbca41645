/*
 * Shows up to eight of the most recently watched videos in a horizontal grid where each column
 * holds two cards, a top one and a bottom one. onStart reads the watch records from ProgramManager
 * and queries any videos that VideoManager does not yet hold. refresh then keeps only records
 * whose video is known, sorts them newest first and reloads the UI on the main thread. Key
 * handling uses targetState to move between the two rows and hands focus to DanceMainActivity at
 * the top and bottom edges; a click maps selectedPosition and targetState back to a record and
 * starts playback. With no records an empty view appears, and every key is then swallowed.
 */
package com.velratix.talrizo.tv.module.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.program.manager.ProgramManager;
import app.video.cache.VideoManager;
import app.model.Program;
import app.model.Video;
import app.model.VideoRecord;
import app.api.response.BaseResponse;
import app.api.response.VideosResponse;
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
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 最近
 */
public class DanceRecentFragment extends BaseGridFragmentTV {

    /**
     * Holds the visible slice of historyStats. It is created in initWithArguments and set to null
     * in onDestroy, and isSelectablePosition checks for that null.
     */
    private DanceRecentAdapter adapter;

    /**
     * Records whose video VideoManager can return, sorted newest first by refresh; reloadUi copies
     * at most the first eight into the adapter.
     */
    private List<VideoRecord> historyStats = new ArrayList();

    /**
     * While the empty view shows, handleKeyEvent consumes every key, so the grid takes no focus.
     */
    private boolean emptyShown = false;

    /**
     * Connects the grid to a new adapter, clears any focus highlight on the activity, then draws
     * whatever historyStats holds at this point.
     */
    @Override
    protected void initWithArguments(Bundle bundle) {
        super.initWithArguments(bundle);

        HorizontalGridView gridView = (HorizontalGridView) findViewSafe(ViewIds.gridView);
        adapter = new DanceRecentAdapter();
        gridView.setAdapter(adapter);
        onGridSelectionLost();

        reloadUiIfAttached();
    }

    private void showEmptyView() {
        emptyShown = true;
        findViewSafe(ViewIds.empty_layout).setVisibility(View.VISIBLE);
        LazyLoadingImageView imgView = (LazyLoadingImageView) findViewSafe(ViewIds.empty_img);
        imgView.loadImage("ft-info/tv_dance_empty_train_img.png", "");
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Caps the list at eight records, so the grid never exceeds four columns of two; for example,
     * 11 records give 8 items and getItemCount returns 4.
     */
    @Override
    protected void reloadUi(DataModel dm) {
        adapter.items.clear();
        int len = historyStats.size();
        if (len > 8) {
            len = 8;
        }
        for (int i = 0; i < len; ++i) {
            adapter.items.add(historyStats.get(i));
        }
        adapter.notifyDataSetChanged();
        // Records that arrive later (a video watched since) replace the empty view.
        emptyShown = emptyShown && len == 0;
        // Once emptyShown has been cleared here, it stays false until showEmptyView runs again.
        findViewSafe(ViewIds.empty_layout).setVisibility(emptyShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        loadVideos();
    }

    /**
     * Returns true only when a network query for missing videos was started. If every video is
     * already cached, the records go straight to refresh. With no records, the empty view is
     * posted to the main thread.
     */
    private boolean loadVideos() {
        List<VideoRecord> stats = ProgramManager.getInstance().getAllVideoStat();
        if (stats != null && stats.size() > 0) {
            List<Integer> vids = new ArrayList<Integer>();
            for (VideoRecord stat : stats) {
                Video video = VideoManager.getInstance().getVideo(stat.getVideoId());
                if (video == null) {
                    vids.add(stat.getVideoId());
                }
            }

            // If the query fails, refresh is never called and the grid keeps its previous
            // contents.
            if (vids.size() > 0) {
                VideoManager.getInstance().queryVideos(getContext(), vids, new RequestTask.ResultCallback<VideosResponse>() {
                    public void actionFinished(BaseRequest request, HttpResponse2 resp, VideosResponse content) {
                        if (BaseResponse.isSuccess(content)) {
                            // The callback reads the outer stats list, which is effectively final,
                            // so the same records are filtered once the missing videos have
                            // arrived.
                            refresh(stats);
                        }
                    }
                });
                return true;
            } else {
                refresh(stats);
                return false;
            }
        } else {
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    showEmptyView();
                }
            });
            return false;
        }
    }

    /**
     * Rebuilds historyStats from scratch and drops records whose video VideoManager still cannot
     * return, so every adapter item has a Video to draw.
     */
    private void refresh(List<VideoRecord> stats) {
        if (stats != null) {
            historyStats.clear();
            for (VideoRecord vs : stats) {
                Video video = VideoManager.getInstance().getVideo(vs.getVideoId());
                if (video != null) {
                    historyStats.add(vs);
                }
            }
            sortHistoryStat(historyStats);

            // The filtering and sorting run on the calling thread, which may be the query
            // callback; only the UI reload is posted to the main thread.
            MainThread.runOnMain(new Runnable() {
                public void run() {
                    reloadUiIfAttached();
                }
            });
        }
    }

    /**
     * Orders records by getUpdateTime, largest first. Collections.sort is stable, so records with
     * equal times keep their relative order.
     */
    private void sortHistoryStat(List<VideoRecord> stats) {
        Collections.sort(stats, new Comparator<VideoRecord>() {
            @Override
            public int compare(VideoRecord o1, VideoRecord o2) {
                if (o1.getUpdateTime() > o2.getUpdateTime()) {
                    return -1;
                } else if (o1.getUpdateTime() < o2.getUpdateTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public void onGridSelectionLost() {
        ((FocusHost) getActivity()).clearFocus();
    }

    /**
     * Moves the host's focus highlight to the photo of the top or bottom card in the selected
     * column, as targetState chooses. Does nothing when that slot has no record or no column view
     * is selected.
     */
    @Override
    public void onGridSelected() {
        if (isSelectablePosition(selectedPosition)) {
            return;
        }
        if (selectedView == null) {
            return;
        }
        View sv = null;
        if (targetState == STATE_ITEM1) {
            sv = selectedView.findViewById(ViewIds.item1);
        } else {
            sv = selectedView.findViewById(ViewIds.item2);
        }
        View refView = sv.findViewById(ViewIds.photo);
        ((FocusHost) getActivity()).startViewFocus(refView);
    }

    /**
     * Values of targetState: the focused record index is selectedPosition * 2 plus this value.
     */
    private static final int STATE_ITEM1 = 0;
    private static final int STATE_ITEM2 = 1;

    /**
     * Returns true when the key is consumed here and false to let the base grid move the
     * selection. Until the grid has focus, left and right pass through and any other key only
     * requests focus.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }
        touchActive = true;
        pressed = false;

        if (emptyShown) {
            return true;
        }

        if (!focusRequested) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            }
            requestGridFocus();
            return true;
        }

        // Up from the top row leaves the grid, and the activity moves focus to the section above.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && targetState == STATE_ITEM1) {
            onGridSelectionLost();
            ((DanceMainActivity) getActivity()).moveUpFromRecent();
            return true;
        }
        // Down from the top row first lets the activity move to the section below when it can.
        // Otherwise it tries the bottom card and stays on top if that slot is empty; for example,
        // the last column of 5 records holds only index 4.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && targetState == STATE_ITEM1) {
            if (((DanceMainActivity) getActivity()).canMoveDownFromRecent()) {
                requestGridFocus();
                onGridSelected();
                ((DanceMainActivity) getActivity()).moveDownFromRecent();
                return true;
            }

            targetState = STATE_ITEM2;
            if (isSelectablePosition(selectedPosition)) {
                targetState = STATE_ITEM1;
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
        // Down from the bottom row is consumed, so focus stays where it is.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && targetState == STATE_ITEM2) {
            return true;
        }


        // 左键
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition <= 0) {
            return true;
        }
        // 右键
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selectedPosition >= adapter.getItemCount() - 2) { // 可选内容最右一列从0开始的索引
            int viewPos = 0;
            if (targetState == STATE_ITEM1) {
                viewPos = (selectedPosition + 1) * 2;
            } else {
                viewPos = (selectedPosition + 1) * 2 + 1;
            }
            if (viewPos >= adapter.items.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each grid item is one column view holding the item1 and item2 cards, and all columns share
     * clickListener.
     */
    private View createItemView() {
        View sview = LayoutInflater.from(getActivity()).inflate(LayoutIds.main_dance_recent_viewgroup, null, false);
        sview.setEnabled(true);
        sview.setClickable(true);
        sview.setFocusable(true);
        sview.setFocusableInTouchMode(true);
        sview.setBackgroundColor(getActivity().getResources().getColor(ColorIds.transparent));
        sview.setOnClickListener(clickListener);
        return sview;
    }

    /**
     * While focusEnabled is set, the first click after a touch press is ignored and the flag
     * cleared. Otherwise it plays the record at selectedPosition * 2 + targetState, skipping empty
     * slots and blocked clicks.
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
            VideoRecord record;
            if (targetState == STATE_ITEM1) {
                record = adapter.items.get(selectedPosition * 2);
            } else {
                record = adapter.items.get(selectedPosition * 2 + 1);
            }
            Video video = VideoManager.getInstance().getVideo(record.getVideoId());
            AppNavigator.playVideoForResult(asHost(), video, 0);
        }
    };

    /**
     * Hides the card when the index is past the list, as for the missing bottom card of an odd
     * count, or when its video is not cached. Otherwise it fills the photo, the video title and
     * the owning program's title, and hides the program title when no program owns the video.
     */
    private View setupDataToCardView(List<VideoRecord> records, int index, View sview) {
        if (index < 0 || index >= records.size()) {
            sview.setVisibility(View.GONE);
            return sview;
        }
        VideoRecord record = records.get(index);
        Video videoObj = VideoManager.getInstance().getVideo(record.getVideoId());
        if (videoObj != null) {
            sview.setVisibility(View.VISIBLE);
            LazyLoadingImageView video_photo_iv = (LazyLoadingImageView) sview.findViewById(ViewIds.photo);
            video_photo_iv.loadImage(videoObj.getPhoto(), "640");

            TextView video_title_tv = (TextView) sview.findViewById(ViewIds.video_title);
            video_title_tv.setText(videoObj.getTitle());

            Program program = ProgramManager.getInstance().getProgramByVideoId(videoObj.getId());
            TextView program_title_tv = (TextView) sview.findViewById(ViewIds.program_title);
            if (program != null) {
                program_title_tv.setText(program.getTitle());
                program_title_tv.setVisibility(View.VISIBLE);
            } else {
                program_title_tv.setVisibility(View.GONE);
            }


        } else {
            sview.setVisibility(View.GONE);
        }
        return sview;
    }

    /**
     * Touch listeners are set up before inflation; the grid and adapter are connected later, in
     * initWithArguments.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setupTouchListeners();
        View contentView = layoutInflater.inflate(LayoutIds.main_dance_recent, viewGroup, false);
        return contentView;
    }

    /**
     * With adapter set to null, isSelectablePosition returns true for every position after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clickListener = null;
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true when no adapter exists or the current row's slot in column pos has no record;
     * callers treat true as nothing to focus or click. For example, with 3 items and targetState
     * STATE_ITEM2, pos 1 checks index 3 and returns true.
     */
    @Override
    public boolean isSelectablePosition(int pos) {
        if (adapter == null || adapter.items == null) {
            return true;
        }

        int checkPos = pos;
        if (targetState == STATE_ITEM1) {
            checkPos = pos * 2;
        } else {
            checkPos = pos * 2 + 1;
        }

        if (checkPos >= adapter.items.size()) {
            return true;
        }

        return false;
    }

    /**
     * Each adapter position is one column: position p binds items 2p and 2p+1.
     */
    private class DanceRecentAdapter extends RecyclerView.Adapter {

        List<VideoRecord> items = new ArrayList<VideoRecord>();

        @Override
        public DanceRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sview = createItemView();
            return new DanceRecentViewHolder(sview);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            setupDataToCardView(items, position * 2, holder.itemView.findViewById(ViewIds.item1));
            setupDataToCardView(items, position * 2 + 1, holder.itemView.findViewById(ViewIds.item2));
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                // Rounds size / 2 up: 7 records give 3 + 1 = 4 columns.
                return items.size() / 2 + items.size() % 2;
            }
            return 0;
        }
    }

    private class DanceRecentViewHolder extends RecyclerView.ViewHolder {
        public DanceRecentViewHolder(View itemView) {
            super(itemView);
        }
    }


}
