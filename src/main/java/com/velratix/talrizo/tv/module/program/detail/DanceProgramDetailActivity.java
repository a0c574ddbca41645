/*
 * Shows one program's details and its daily items in a single-row horizontal grid that is driven
 * by a TV remote. The program id comes from saved state, or else from the first integer "id" query
 * parameter of the launching URI. The program is read from the ProgramManager cache or fetched,
 * and then bindProgramInfo fills the header, loads or creates the train plan and refreshes the
 * grid. loadPlan then fetches any daily videos missing from the VideoManager cache and redraws the
 * grid. The shared flag locked (true for non-members) controls lock icons, play icons and the
 * preview button. selectedView and selectedIndex track the grid selection that the focus
 * highlighter follows.
 */
package com.velratix.talrizo.tv.module.program.detail;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.Callback2;
import app.activity.ActivityManager;
import app.purchase.PaymentManager;
import app.program.manager.ProgramManager;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.model.Program;
import app.model.Video;
import app.model.VideoSegment;
import app.program.ProgramPlan;
import app.api.response.BaseResponse;
import app.api.response.ProgramListResponse;
import app.api.response.VideosResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.res.ColorIds;
import app.res.Dimen;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.FocusHighlighter;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.module.billing.pay.PayPermission;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.ui.gridview.OnChildSelectedListener;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class DanceProgramDetailActivity extends BaseActivityTV implements EventBus.EventListener {
    /**
     * Resolved in initPage; -1 means no id was found, and the activity then finishes.
     */
    private int programId;
    /**
     * Null until it is read from the ProgramManager cache or fetched; the click handlers do
     * nothing while it is null.
     */
    private Program program;
    /**
     * Last grid child reported by onChildSelected; the play icon, the overlay text and the focus
     * highlighter all act on this view.
     */
    private View selectedView;
    /**
     * Set by loadPlanState; reloadUi fills the grid only once this is non-null.
     */
    private ProgramPlan programPlan;
    private HorizontalGridView gridView;
    private ProgramItemAdapter adapter;
    private int gridWidth = 0;
    private int gridHeight = 0;
    /**
     * Last RecyclerView scroll state; 0 is idle, and the selected item is highlighted again only
     * when the grid is idle.
     */
    private int scrollState = 0;
    private int anchorPosition;
    private boolean scrolling = false;
    private int selectedIndex;
    private Button previewButton;
    private Button payMemberButton;
    private TextView moreInfoView;
    /**
     * True when PayHelper reports no membership; set in initPage and again in onResume, and read
     * when items are bound and when the play icon is shown.
     */
    private boolean locked = true;
    /**
     * When non-null, the next back press only dismisses this popup.
     */
    private PopupWindow popupWindow;
    /**
     * Set in initPage for launches through the app's own deep-link scheme and host; back then
     * opens the main activity first.
     */
    private boolean fromDeepLink = false;

    /**
     * updateTrainingPlan returns early while this dialog is showing.
     */
    Dialog loadingDialog;


    /**
     * Looks up the train plan for the program id in the launching intent, not the programId field,
     * and asks ProgramManager about completion only for plans in mode 0 or 1.
     */
    private void updateTrainingPlan() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // A missing extra gives -1, which is passed to getTrainPlan unchanged.
        int prProgramId = getIntent().getIntExtra("KEY_I_PROGRAM_ID", -1);
        ProgramPlan trainPlan = ProgramManager.getInstance().getTrainPlan(prProgramId);

        if (trainPlan != null) {
            if (trainPlan.getMode() == 1 || trainPlan.getMode() == 0) {
                ProgramManager.getInstance().isTrainPlanComplete(trainPlan);
            }
        }
    }

    /**
     * When program is missing, fetches it by programId, then loads plan state, refreshes the UI
     * and fetches videos in that order. bindProgramInfo calls this only after it has used program,
     * so that call always takes the else branch.
     */
    private void loadProgram() {
        if (program == null) {
            ProgramManager.getInstance().queryPrograms(this, Arrays.asList(programId), new RequestTask.ResultCallback<ProgramListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProgramListResponse response) {
                    if (BaseResponse.isSuccess(response)) {
                        // Only one id was requested, so only the first returned program is used.
                        program = response.getPrograms().get(0);
                        loadPlanState();
                        reloadUiAsync();
                        loadPlan();
                    }
                }
            });
        } else {
            loadPlan();
        }

    }

    /**
     * Gathers the video ids of daily segments that VideoManager has not cached and requests them
     * in one batch. For example, with three segments and two videos cached, one id is requested.
     * On success the whole grid is redrawn, so getDailyVideo now finds the videos.
     */
    private void loadPlan() {
        if (program.getProgramDailyList() != null) {

            List<Integer> ids = new ArrayList<>();

            for (VideoSegment segment : program.getProgramDailyList()) {
                Video video = VideoManager.getInstance().getVideo(segment.getVideoId());
                if (video == null) {
                    int videoId = segment.getVideoId();
                    ids.add(Integer.valueOf(videoId));
                }
            }

            // Sends no request when every segment's video is already cached.
            if (ids.size() > 0) {
                VideoManager.getInstance().queryVideos(this, ids, new RequestTask.ResultCallback<VideosResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, VideosResponse response) {
                        if (BaseResponse.isSuccess(response)) {
                            // Posted to the main thread, where RecyclerView adapter changes must
                            // happen.
                            MainThread.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载训练计划状态
     */
    private void loadPlanState() {
        // Reuses the stored plan for this program or creates a new one; with no program it only
        // hides the loading dialog.
        if (program != null) {
            programPlan = ProgramManager.getInstance().getTrainPlan(program.getId());

            if (programPlan == null) {
                programPlan = ProgramManager.getInstance().createTrainPlan(program);
            }
        } else {
            hideLoading();
        }
    }

    /**
     * Needs program to be non-null and the views from initPage to exist. Fills the name, photo and
     * description, decides whether the "more" link is shown, places the initial focus, then loads
     * the plan and refreshes.
     */
    private void bindProgramInfo() {

        TextView nameView = (TextView) findViewById(ViewIds.program_name);
        nameView.setText(program.getTitle());

        LazyLoadingImageView imageView = (LazyLoadingImageView) findViewById(ViewIds.program_photo);
        imageView.loadImage(program.getPhoto(), "");

        TextView infoView = (TextView) findViewById(ViewIds.program_info);
        infoView.setText(program.getDescSimple());

        // Compares the description's measured width in the view's paint with three times the 343dp
        // dimension divided by density. At density 2, 686 px becomes 343, so the link shows when
        // the text measures over 1029.
        int textWidth = (int) infoView.getPaint().measureText(program.getDescSimple());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getContext();
        int width = (int) (ViewUtils.getDimensionPixels(this, Dimen._343dp)/ dm.density);

        if (textWidth > width*3)
            moreInfoView.setVisibility(View.VISIBLE);
        else
            moreInfoView.setVisibility(View.INVISIBLE);

        // The name view gets focus first, and then a button takes it: the preview button when
        // locked, otherwise the member button, since preview is hidden.
        nameView.requestFocusFromTouch();

        if (locked) {
            previewButton.setVisibility(View.VISIBLE);
            previewButton.requestFocus();
        } else {
            previewButton.setVisibility(View.GONE);
            payMemberButton.requestFocus();
        }
        // The plan must be loaded before reloadUiAsync so that reloadUi has items to show.
        loadPlanState();
        reloadUiAsync();
        loadProgram();

    }

    /**
     * Shows the play icon (only when not locked) and moves the highlighter onto the selected
     * item's content view.
     */
    private void focusSelectedItem() {
        if (selectedView != null) {
            showPlayIcon(selectedView);
            View itemContentView = selectedView.findViewById(ViewIds.itemContent);
            focusManager.focus(itemContentView, true);
        }
    }

    /**
     * Does nothing while locked, so users without membership see only the lock icon set during
     * binding.
     */
    private void showPlayIcon(View view) {
        if (locked) {
            return;
        }

        if (view != null) {
            View playView = view.findViewById(ViewIds.play_Img);
            if (playView != null) {
                playView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Makes the selected item's title and time text visible, hides its play icon and clears the
     * highlighter. Called when scrolling starts, when the selection moves and when a button or the
     * more link gains focus.
     */
    private void hideOverlayText() {
        if (selectedView != null) {
            View hideTextView = selectedView.findViewById(ViewIds.hide_textview);
            View hide2TextView = selectedView.findViewById(ViewIds.hide2_textview);
            View playImg = selectedView.findViewById(ViewIds.play_Img);


            if (hideTextView != null) {
                hideTextView.setVisibility(View.VISIBLE);
            }
            if (hide2TextView != null) {
                hide2TextView.setVisibility(View.VISIBLE);
            }

            if (playImg != null) {
                playImg.setVisibility(View.INVISIBLE);
            }

        }

        focusManager.clearFocus();
    }


    /**
     * Exceptions from dismiss are ignored, and the field is cleared in finally so that the next
     * back press goes on to normal handling.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            } finally {
                popupWindow = null;
            }
        } else {
            // A deep-link launch opens the main activity before default back handling closes this
            // screen.
            if (fromDeepLink) {
                asActivityHost();
                AppNavigator.openMainActivity((UiHost) this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Runs AppMaintenance.clearStorage before super.onCreate; any failure is swallowed so that the
     * activity still starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            AppMaintenance.clearStorage(AppManager.getInstance().getAppContext());
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters the EventBus listener added in initPage and releases the adapter and the
     * drawables under the root view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);

        adapter = null;

        unbindDrawables(findViewById(ViewIds.rootView));
    }


    /**
     * The view tag is the adapter position stored by onBindViewHolder; other tags are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (program == null)
                return;
            Object data = v.getTag();
            if (data instanceof Integer) {
                int pos = (int) data;
                ProgramPlan.ProgramItem item = adapter.getItem(pos);

                int dailyIndex = Program.getDailyIndex(program, item.getDailyId());
                // isVip ends up meaning "may open": it is true for a member by UserManager or
                // PayHelper, or when the item at this daily index is not locked. For example, a
                // non-member clicking an unlocked item gets true.
                boolean finished = ProgramPlan.isPlanItemLockedAtIndex(programPlan, dailyIndex);

                boolean isVip = UserManager.getInstance().isVip();
                if (!isVip)
                    isVip = PayHelper.isVipMember();
                if (!isVip)
                    isVip = !finished;

                // FreeItem entries pass regardless; a null segment for the daily id stops here.
                if (item instanceof ProgramPlan.FreeItem || isVip) {
                    final VideoSegment segment = Program.getDailyBean(program, item.getDailyId());
                    if (segment == null) {
                        return;
                    }

                    getActivity();
                    // The Runnable decides playback: a non-free program needs membership, and a
                    // free program also needs it when HD video is chosen. Otherwise the segment
                    // plays; each denial opens the member screen.
                    PayPermission.checkPermission(DanceProgramDetailActivity.this, program, true, new Runnable() {
                        @Override
                        public void run() {
                            if (!Program.isFree(program, true)) {
                                if (!PayHelper.isVipMember()) {
                                    asActivityHost();
                                    AppNavigator.openPaymember((UiHost) DanceProgramDetailActivity.this);
                                    return;
                                }
                            } else if (UserManager.getInstance().isUseHdVideo()) {
                                if (!PayHelper.isVipMember()) {
                                    asActivityHost();
                                    AppNavigator.openPaymember((UiHost) DanceProgramDetailActivity.this);
                                    return;
                                }
                            }
                            asActivityHost();
                            AppNavigator.playProgram(DanceProgramDetailActivity.this, segment);
                        }
                    }, new Callback2<BaseResponse>() {
                        @Override
                        public void callback(BaseResponse resp) {
                            asActivityHost();
                            PayPermission.checkOnlyVipFree(DanceProgramDetailActivity.this, program, 0);
                        }
                    }, new Callback2<BaseResponse>() {
                        // This callback shows the error carried in the response.
                        @Override
                        public void callback(final BaseResponse resp) {
                            DanceProgramDetailActivity.this.getContext();
                            ViewUtils.showError(DanceProgramDetailActivity.this, resp);
                        }
                    });
                } else {
                    // Items refused by the local check go straight to checkOnlyVipFree without a
                    // permission request.
                    asActivityHost();
                    PayPermission.checkOnlyVipFree(DanceProgramDetailActivity.this, program, 0);
                }
            }
        }
    };


    /**
     * Keeps the highlighter and the overlay text in step with scrolling, focus changes and grid
     * selection.
     */
    private void configureGrid(HorizontalGridView gridView) {
        gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // The highlight returns when scrolling settles; any moving state hides it along
                // with the play icon.
                if (newState == 0) {
                    if (!scrolling) {
                        focusSelectedItem();
                    }
                } else {
                    hideOverlayText();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The global listener fires for focus changes anywhere in the view tree, not only inside
        // the grid, so the idle grid re-highlights after each change.
        gridView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (scrollState == 0) {
                    if (!scrolling) {
                        focusSelectedItem();
                    }
                }
            }
        });

        gridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // isSkippedPosition returns false for every position, so each selection runs the
                // else branch.
                if (isSkippedPosition(position)) {
                    if (gridWidth > 0 && gridHeight > 0) {
                        anchorPosition = 0;
                        selectedIndex = position;
                        selectedView = view;
                        showPlayIcon(selectedView);
                    }
                } else {
                    hideOverlayText();
                    if (view != null) {
                        selectedIndex = position;
                        selectedView = view;
                        showPlayIcon(selectedView);
                    }
                }
            }
        });

    }

    private boolean isSkippedPosition(int position) {
        return false;
    }

    /**
     * Routes D-pad keys between the buttons, the more link and the grid.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up from either button goes to the more link only when it is visible; the key is consumed
        // either way.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (previewButton.isFocused() || payMemberButton.isFocused())) {
            if(moreInfoView.getVisibility() == View.INVISIBLE)
                return true;
            moreInfoView.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from a focused, visible more link gets default handling; any other Down jumps
            // to the grid.
            if (moreInfoView.getVisibility() == View.VISIBLE && moreInfoView.isFocused())
                return super.onKeyDown(keyCode, event);
            gridView.requestFocus();
            focusSelectedItem();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && previewButton.isFocused()) {
            gridView.requestFocus();
            focusSelectedItem();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && payMemberButton.isFocused()) {
            gridView.requestFocus();
            focusSelectedItem();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the description screen only when program is loaded and its short description is
     * non-empty.
     */
    public void onMoreInfoClick(View view) {
        if (program != null) {

            final String programName = program.getTitle();
            final String desctxt = program.getDescSimple();

            if (!TextUtils.isEmpty(desctxt)) {
                asActivityHost();
                AppNavigator.openProgramDesc(DanceProgramDetailActivity.this, programName, desctxt);
            }
        }
    }

    /**
     * Plays the preview only when a non-empty preview URL exists.
     */
    public void onPreviewClick(View view) {
        if (program != null) {
            String url = program.getPreviewUrl();
            if (!TextUtils.isEmpty(url)) {
                asActivityHost();
                AppNavigator.playVideoPreview(this, url, true);
            }
        }
    }

    /**
     * Opens the member purchase screen without checking the current membership.
     */
    public void onPaymemberClick(View view) {
        asActivityHost();
        AppNavigator.openPaymember((UiHost) this);
    }


    private class ProgramItemViewHolder
            extends RecyclerView.ViewHolder {

        public ProgramItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The view is inflated with no parent, so the layout root's own layout params are dropped. It
     * is made focusable for D-pad use and shares one click listener.
     */
    private View createItemView() {
        getActivity();
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(LayoutIds.program_detail_item, null, false);

        view.setEnabled(true);
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        getActivity();
        view.setBackgroundColor(getResources().getColor(ColorIds.transparent));

        view.setOnClickListener(itemClickListener);
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Membership is read again on each resume, so the label and locked follow any change made
        // on other screens.
        locked = !PayHelper.isVipMember();
        if (locked) {
            payMemberButton.setText("开通会员");
        } else {
            payMemberButton.setText("会员续费");
            payMemberButton.clearFocus();

            // For members, when the grid has no selection, the first item is selected and focused
            // after 500 ms.
            if (gridView.getSelectedPosition() < 0) {
                MainThread.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedIndex = 0;
                        gridView.setSelectedPosition(0);
                        gridView.requestFocus();
                        focusSelectedItem();
                    }
                }, 500);
            }
        }


    }

    /**
     * Updates the train plan, then checks VIP status when logged in, or else queries orders not
     * yet bound to this device.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateTrainingPlan();
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager userManager = UserManager.getInstance();
            getContext();
            userManager.checkVip(this, null);
        } else {
            PaymentManager.getInstance().queryUnbindDeviceOrders(this, null);
        }
    }

    /**
     * Does nothing until programPlan is set. Syncs the plan, takes its items for the plan's mode,
     * replaces the adapter list, redraws everything and writes the item count.
     */
    @Override
    protected void reloadUi(DataModel model) {

        if (programPlan != null) {
            ProgramManager.getInstance().syncTrainPlan(programPlan, false);
            List<? extends ProgramPlan.ProgramItem> programItems = ProgramPlan.getItemsByMode(programPlan);
            adapter.setItems(programItems);
            adapter.notifyDataSetChanged();
            int videocount = adapter.getItemCount();

            TextView nameView = (TextView) findViewById(ViewIds.video_count);
            nameView.setText("课程共" + videocount + "节");


        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Registers for train-recovery events before any early return, so onDestroy's unregister
        // always has a match.
        setContentView(LayoutIds.activity_program_detail);

        boolean showMemberDiscount = !PayHelper.isVipMember();
        locked = showMemberDiscount;

        EventBus.getInstance().register(this, "NOTIFICATION_TRAIN_RECOVERY");

        // Saved state is checked first; only when it holds no id is the launching URI used.
        programId = savedInstanceState.getInt("KEY_I_PROGRAM_ID", -1);

        if (programId == -1) {
            Uri data = getIntent().getData();
            if (data != null) {

                // The first "id" parameter that parses as an integer wins; for example ids "abc"
                // and "42" give 42.
                List<String> ids = data.getQueryParameters("id");
                if (ids != null) {
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.get(i);
                        try {
                            programId = Integer.parseInt(id);
                            break;
                        } catch (Exception ex) {
                        }
                    }
                }

                // The deep-link flag is set only outside channel three, when plan one is not
                // active and both scheme and host match.
                if (!isChannelThree() && !isPlanOneActive()) {
                    if ("dance".equals(data.getScheme()) && "com.velratix.talrizo.tv".equals(data.getHost())) {
                        fromDeepLink = true;
                    }
                }
            }
        }

        // With no id the activity finishes before any view or highlighter is set up.
        if (programId == -1) {
            finish();
            return;
        }

        // The highlighter overlays start hidden and scale focused items by 1.3.
        View focusLayout = findViewById(ViewIds.focusLayout);
        View focusView = findViewById(ViewIds.focusView);
        focusLayout.setVisibility(View.GONE);
        focusView.setVisibility(View.GONE);

        focusManager = new FocusHighlighter(this, focusLayout, focusView, (ImageView) focusLayout.findViewById(ViewIds.viewMirror));
        focusManager.setFocusScale(1.3f);

        gridView = (HorizontalGridView) findViewById(ViewIds.gridView);
        configureGrid(gridView);

        adapter = new ProgramItemAdapter();
        gridView.setAdapter(adapter);
        // One row makes the grid a single horizontal strip.
        gridView.setNumRows(1);
        gridView.clearFocus();

        previewButton = (Button) findViewById(ViewIds.preview_video);
        payMemberButton = (Button) findViewById(ViewIds.paymember);
        moreInfoView = (TextView) findViewById(ViewIds.more_info);

        // A button taking focus clears grid focus and the highlight, so only one focus indicator
        // shows.
        View.OnFocusChangeListener onBtnFocusChanged = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gridView.clearFocus();
                    hideOverlayText();
                }
            }
        };


        previewButton.setOnFocusChangeListener(onBtnFocusChanged);

        payMemberButton.setOnFocusChangeListener(onBtnFocusChanged);

        // The more link also grows to 1.4 from its top-left corner while focused.
        moreInfoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gridView.clearFocus();
                    hideOverlayText();
                }
                v.setPivotX(0);
                v.setPivotY(0);
                if (hasFocus) {
                    v.animate().scaleX(1.4f).scaleY(1.4f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });

        // Hovering with a pointer gives the same scale effect; returning true consumes every hover
        // event.
        moreInfoView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                view.setPivotX(0);
                view.setPivotY(0);
                if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    view.animate().scaleX(1.4f).scaleY(1.4f).start();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    view.animate().scaleX(1f).scaleY(1f).start();
                }
                return true;
            }
        });

        boolean isJsdxAlt = PaymentChannelManager.getInstance().isJsdxChannelAlt();

        ActivityManager.getInstance().queryActivity(this,isJsdxAlt, null);

        // The newest-program entry for this id is removed before the program is read from the
        // cache.
        ProgramManager.getInstance().removeNewestProgram(this, programId);
        program = ProgramManager.getInstance().getProgram(programId);

        // On a cache miss a loading dialog that cannot be cancelled blocks the screen until the
        // fetch ends.
        if (program == null) {
            showNonCancelableLoading();
            getContext();
            ProgramManager.getInstance().queryPrograms(this, Arrays.asList(Integer.valueOf(programId)), new RequestTask.ResultCallback<ProgramListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProgramListResponse response) {
                    hideLoading();
                    // Binding needs a success response with at least one program; any other result
                    // shows the error and finishes.
                    if (BaseResponse.isSuccess(response) && response.getPrograms() != null && response.getPrograms().size() > 0) {
                        program = response.getPrograms().get(0);
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                bindProgramInfo();
                            }
                        });
                    } else {
                        DanceProgramDetailActivity.this.getContext();
                        ViewUtils.showError(DanceProgramDetailActivity.this, response);

                        finish();
                    }
                }
            });
        } else {
            bindProgramInfo();
        }
    }

    /**
     * A train-recovery notification reloads plan state and refreshes the grid on the main thread.
     */
    @Override
    public void onEvent(String eventId, Object params) {
        if (eventId.equals("NOTIFICATION_TRAIN_RECOVERY")) {
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    loadPlanState();
                    reloadUiAsync();
                }
            });
        }
    }

    /**
     * items is null until reloadUi calls setItems; getItemCount reports 0 until then.
     */
    private class ProgramItemAdapter
            extends RecyclerView.Adapter<ProgramItemViewHolder> {
        List<? extends ProgramPlan.ProgramItem> items;

        public ProgramPlan.ProgramItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(ProgramItemViewHolder holder, int position) {

            ProgramPlan.ProgramItem item = items.get(position);
            Video video = getDailyVideo(item.getDailyId());

            // Stores the position for itemClickListener to read back.
            holder.itemView.setTag(Integer.valueOf(position));

            View imageViewLock = holder.itemView.findViewById(ViewIds.lock_Img);
            View imageViewPlay = holder.itemView.findViewById(ViewIds.play_Img);
            LazyLoadingImageView imageView = (LazyLoadingImageView) holder.itemView.findViewById(ViewIds.photo);
            TextView textViewTitle = (TextView) holder.itemView.findViewById(ViewIds.hide_textview);
            TextView textViewTime = (TextView) holder.itemView.findViewById(ViewIds.hide2_textview);

            // Lock icons follow locked at bind time; play icons start hidden and are shown only
            // for the selected item.
            imageViewLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            imageViewPlay.setVisibility(View.INVISIBLE);

            // A video not cached yet clears the recycled view's image and text; loadPlan's refresh
            // binds it again later.
            if (video == null) {
                imageView.setImageBitmap(null);
                textViewTitle.setText(null);
                textViewTime.setText(null);
            } else {
                imageView.loadImage(video.getPhoto(), "320");
                textViewTitle.setText(video.getTitle());
                // getTime is multiplied by 1000 before DateFormat formats it as mm:ss; for
                // example, 95 becomes 95000 and shows 01:35.
                textViewTime.setText("时间 " + DateFormat.format("mm:ss", video.getTime() * 1000));
            }

        }

        public void setItems(List<? extends ProgramPlan.ProgramItem> items) {
            this.items = items;
        }

        @Override
        public ProgramItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = createItemView();
            return new ProgramItemViewHolder(view);
        }

    }

    /**
     * Maps the given daily id to a video id through Program and returns the cached video, or null
     * when it is not cached.
     */
    private Video getDailyVideo(int dailyIndex) {
        int videoId = Program.getDailyVideoId(program, dailyIndex);
        Video video = VideoManager.getInstance().getVideo(videoId);
        return video;
    }
}
