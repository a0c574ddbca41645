/*
 * Drives a video playback check page: the user picks a CDN, launches a test player for a given
 * player type and clip, and can report through a dialog which combinations showed picture and
 * sound. setCdns supplies the CDN list and default choice, refreshCdnList draws and updates it,
 * and resolveUrl rewrites every clip URL onto the chosen CDN host before it is played or reported.
 * The feedback buttons build FeedbackItem lists for showFeedBack; confirming there passes the
 * ticked items to requestReport, which resolves each URL's IP before sending the report.
 */
package com.talrizo.tool.check;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.api.response.BaseResponse;
import app.cache.BiCallback;
import app.cache.Callback2;
import app.cache.Matcher;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.CdnInfo;

import com.talrizo.core.app.Controller;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@BindLayout(name = "tool____video_check_video")
public class TestVideoCheckVideoController extends Controller {

    @BindView(name = "cdnContainer")
    View cdnContainer;

    @BindView(name = "cdnItemContainer")
    ViewGroup cdnItemContainer;

    /**
     * CDNs offered for selection; null or empty hides the CDN section.
     */
    List<CdnInfo> cdns;

    /**
     * Chosen CDN, matched by reference against the entries of cdns; null leaves clip URLs
     * unchanged in resolveUrl.
     */
    CdnInfo selectedCdn;

    /**
     * One player-and-clip combination in the feedback dialog; all three flags start false and are
     * set by the dialog's toggles.
     */
    static class FeedbackItem {
        boolean selected;

        IPlayerConstants.Player player;
        IPlayerConstants.VideoUrl videoUrl;

        boolean hasSound;
        boolean hasImage;

        static FeedbackItem create(IPlayerConstants.Player player, IPlayerConstants.VideoUrl videoUrl) {
            FeedbackItem item = new FeedbackItem();
            item.player = player;
            item.videoUrl = videoUrl;
            return item;
        }
    }

    /**
     * Turns the chosen items into check results, looks up the IP of each URL, and only after every
     * lookup has answered sends one feedback request; callback receives whether the server
     * reported success.
     */
    private void requestReport(final List<FeedbackItem> items, final Callback2<Boolean> callback) {
        hideHostLoading();
        final List<DeviceCheckResult.VideoCheckItem> checkItems = new ArrayList<DeviceCheckResult.VideoCheckItem>();
        for (FeedbackItem item : items) {
            DeviceCheckResult.VideoCheckItem checkItem = new DeviceCheckResult.VideoCheckItem();

            String url = item.videoUrl.getUrl();
            // Reported URLs go through the same CDN rewrite as played URLs, so the report names
            // the host that was actually tested.
            url = resolveUrl(url);

            checkItem.setUrl(url);
            // Two spaces separate player and video text, e.g. a player description P and video
            // description V become "P  V".
            checkItem.setDescription(item.player.getPlayerDesc() + "  " + item.videoUrl.getVideoDesc());
            checkItem.setHasImage(item.hasImage);
            checkItem.setHasSound(item.hasSound);

            checkItems.add(checkItem);
        }

        final Runnable notifyRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs once, after the counter below reaches zero, so every checkItem already
                // carries its looked-up IP.
                DeviceCheckResult result = NetworkCheckUtil.getVideoResult(getContext(), checkItems);
                NetworkCheckUtil.requestFeedBack(getContext(), result, new RequestTask.ResultCallback<BaseResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                        refreshHostActivity();
                        boolean success = BaseResponse.isSuccess(result);
                        if (success) {
                            // Failures show no toast; they only reach the callback as false.
                            ViewUtils.showToast(getContext(), "谢谢你的反馈");
                        }

                        if (callback != null) callback.callback(success);
                    }
                });
            }
        };

        // Pending lookups plus one guard count; the report is sent when all have finished
        final AtomicInteger ctr = new AtomicInteger(0);

        final Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                int i = ctr.decrementAndGet();
                if (i <= 0) notifyRunnable.run();
            }
        };

        // Example with two items: the counter goes 1, 2, 3; each lookup answer takes one off and
        // the final guard call takes the last. Even if a lookup answers inside the loop, the guard
        // keeps the count above zero until the loop ends. With no items, 1 drops to 0 at the guard
        // call and an empty report is sent at once.
        ctr.incrementAndGet();
        for (final DeviceCheckResult.VideoCheckItem checkItem : checkItems) {
            ctr.incrementAndGet();
            NetUtil.queryIpWithUrl(checkItem.getUrl(), new BiCallback<String, Long>() {
                @Override
                public void callback(String host, Long costTime) {
                    // The lookup result is stored as given, including whatever is passed when
                    // resolution fails.
                    checkItem.setPingIp(host);

                    checkRunnable.run();
                }
            });
        }

        checkRunnable.run();
    }

    @Override
    protected void reloadUi() {
        // Only the CDN list depends on state; the player buttons are fixed in the layout.
        refreshCdnList();
    }

    /**
     * Rebuilds every row, so a click just replaces selectedCdn and calls this again to move the
     * highlight.
     */
    public void refreshCdnList() {
        this.cdnContainer.setVisibility(this.cdns != null && this.cdns.size() > 0 ? View.VISIBLE : View.GONE);

        ViewUtils.buildSubItem(this.cdnItemContainer, R.layout.tool____video_check_video_cdn_item, this.cdns, new ViewUtils.ItemUpdater<CdnInfo>() {
            @Override
            public void updateUi(View itemView, Integer index, final CdnInfo cdn) {
                ((TextView) itemView.findViewById(ViewIds.textView)).setText(cdn.getName());
                // Reference comparison, so selectedCdn must be one of the objects held in cdns to
                // be highlighted.
                itemView.setSelected(cdn == selectedCdn);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCdn = cdn;
                        refreshCdnList();
                    }
                });
            }
        });
    }

    /**
     * Each play button pairs a player type with a clip and sends the CDN-rewritten URL to the play
     * screen.
     */
    @BindClick(name = "compat1Mpeg4")
    public void onCampat1Mpeg4Clicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_ANDROID_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.Mpeg4_NM.getUrl()));
    }

    @BindClick(name = "compat1Nm")
    public void onCampat1NmClicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_ANDROID_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.H264_NM.getUrl()));
    }

    @BindClick(name = "compat2Mpeg4")
    public void onCampat2Mpeg4Clicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_ANDROID_TEXTURE, resolveUrl(IPlayerConstants.VideoUrl.Mpeg4_NM.getUrl()));
    }

    @BindClick(name = "compat2Nm")
    public void onCampat2NmClicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_ANDROID_TEXTURE, resolveUrl(IPlayerConstants.VideoUrl.H264_NM.getUrl()));
    }

    @BindClick(name = "softMpeg4")
    public void onCampat3Mpeg4Clicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_SOFT_TEXTURE, resolveUrl(IPlayerConstants.VideoUrl.Mpeg4_NM.getUrl()));
    }

    @BindClick(name = "softNm")
    public void onCampat3NmClicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_SOFT_TEXTURE, resolveUrl(IPlayerConstants.VideoUrl.H264_NM.getUrl()));
    }

    /**
     * Rows here share one player and differ by clip, so the dialog titles them with the video
     * description.
     */
    @BindClick(name = "compat1Feedback")
    public void onCompat1FeedbackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.campat1, IPlayerConstants.VideoUrl.H264_NM));
        items.add(FeedbackItem.create(IPlayerConstants.Player.campat1, IPlayerConstants.VideoUrl.Mpeg4_NM));
        showFeedBack(items, true);
    }

    @BindClick(name = "compat2Feedback")
    public void onCompat2FeedbackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.campat2, IPlayerConstants.VideoUrl.H264_NM));
        items.add(FeedbackItem.create(IPlayerConstants.Player.campat2, IPlayerConstants.VideoUrl.Mpeg4_NM));
        showFeedBack(items, true);
    }

    @BindClick(name = "softFeedback")
    public void onCompat3FeedbackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.SOFT, IPlayerConstants.VideoUrl.H264_NM));
        items.add(FeedbackItem.create(IPlayerConstants.Player.SOFT, IPlayerConstants.VideoUrl.Mpeg4_NM));
        showFeedBack(items, true);
    }

    /**
     * Both rows use the same clip with different players, so showVideoDesc is false and rows are
     * titled by player description.
     */
    @BindClick(name = "hdFeedback")
    public void onHdFeedbackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_HD));
        items.add(FeedbackItem.create(IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_HD));
        showFeedBack(items, false);
    }

    @BindClick(name = "hwFeedBack")
    public void onHwFeedBackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_HD2));
        items.add(FeedbackItem.create(IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_NM));
        items.add(FeedbackItem.create(IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.Mpeg4_NM));
        showFeedBack(items, true);
    }

    @BindClick(name = "hwHd2")
    public void onHwHd2Clicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_MEDIACODEC_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.H264_HD2.getUrl()));
    }

    @BindClick(name = "hwHd")
    public void onHwHdClicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_MEDIACODEC_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.H264_HD.getUrl()));
    }

    @BindClick(name = "hwMpeg4")
    public void onHwMpeg4Clicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_MEDIACODEC_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.Mpeg4_NM.getUrl()));
    }

    @BindClick(name = "hwNm")
    public void onHwNmClicked(View btn) {
        startPlayer(IPlayerConstants.TYPE_MEDIACODEC_SURFACE, resolveUrl(IPlayerConstants.VideoUrl.H264_NM.getUrl()));
    }

    @BindClick(name = "systemFeedback")
    public void onSystemFeedbackClicked(View btn) {
        final List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        items.add(FeedbackItem.create(IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_HD2));
        items.add(FeedbackItem.create(IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_NM));
        items.add(FeedbackItem.create(IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.Mpeg4_NM));
        showFeedBack(items, true);
    }

    @BindClick(name = "systemHd2")
    public void onSystemHd2Clicked(View btn) {
        // Type -1 makes the play screen inflate the system VideoView layout instead of one of the
        // IJK layouts.
        startPlayer(-1, resolveUrl(IPlayerConstants.VideoUrl.H264_HD2.getUrl()));
    }

    @BindClick(name = "systemHd")
    public void onSystemHdClicked(View btn) {
        startPlayer(-1, resolveUrl(IPlayerConstants.VideoUrl.H264_HD.getUrl()));
    }

    @BindClick(name = "systemMpeg4")
    public void onSystemMpeg4Clicked(View btn) {
        startPlayer(-1, resolveUrl(IPlayerConstants.VideoUrl.Mpeg4_NM.getUrl()));
    }

    @BindClick(name = "systemNm")
    public void onSystemNmClicked(View btn) {
        startPlayer(-1, resolveUrl(IPlayerConstants.VideoUrl.H264_NM.getUrl()));
    }

    /**
     * Must run before the UI is built or reloaded for the list to appear; it stores the list
     * without copying it.
     */
    public void setCdns(List<CdnInfo> cdns, CdnInfo selectedCdn) {
        this.selectedCdn = selectedCdn;
        this.cdns = cdns;
        // With no explicit choice, the first CDN becomes the default, so URLs are rewritten
        // whenever the list is non-empty.
        if (selectedCdn == null && this.cdns != null && this.cdns.size() > 0) {
            this.selectedCdn = this.cdns.get(0);
        }
    }

    /**
     * Builds a modal dialog listing items with toggles; confirm sends only the ticked items and is
     * enabled only while at least one is ticked.
     */
    public void showFeedBack(final List<FeedbackItem> items, final boolean showVideoDesc) {
        final Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setDimAmount(0.0f);

        dialog.setContentView(R.layout.tool____video_check_video_feedback_dialog);
        // Back and outside taps are ignored, so the dialog closes only through cancel or a
        // successful report.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final View confirm = dialog.findViewById(ViewIds.confirm);
        final View cancel = dialog.findViewById(ViewIds.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters at confirm time, reading the selected flags the row toggles have written
                // into the shared items.
                final List<FeedbackItem> selectedItems = CryptoUtils.findMatchs(items, new Matcher<FeedbackItem>() {
                    @Override
                    public boolean isMatch(FeedbackItem fitem) {
                        return fitem.selected;
                    }
                });

                requestReport(selectedItems, new Callback2<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        // On failure the dialog stays open so the user can retry.
                        if (result) dialog.dismiss();
                    }
                });
            }
        });

        // Invoked through each row's ToggleStateRunnable, both when rows are bound and on every
        // main-tick click.
        final Runnable checkConfirm = new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                for (FeedbackItem ii : items) {
                    flag |= ii.selected;
                    // Stops at the first selected item, since one is enough to enable confirm.
                    if (flag) break;
                }

                confirm.setEnabled(flag);
            }
        };

        final ViewGroup container = (ViewGroup) dialog.findViewById(ViewIds.contentItem);
        // All rows share one updater and its checkConfirm, so any row change re-evaluates the
        // single confirm button.
        ViewUtils.buildSubItem(container, R.layout.tool____video_check_video_feedback_dialog_item, items, new FeedbackItemUpdater(this, showVideoDesc, checkConfirm));

        dialog.show();
    }

    @Override
    public void initWithArguments(Bundle arguments) {
        // The controller starts hidden; reloading builds the CDN list from whatever setCdns has
        // stored.
        setVisibility(View.GONE);
        reloadUiSafely();
    }

    /**
     * Leaves the URL untouched when no CDN is chosen; otherwise delegates rewriting to
     * NetworkCheckUtil with the CDN host.
     */
    String resolveUrl(String url) {
        if (selectedCdn != null) url = NetworkCheckUtil.buildCdnUrl(url, selectedCdn.getHost());
        return url;
    }

    /**
     * The extras use the same keys that TestVideoCheckVideoPlayActivity reads in initPage.
     */
    public void startPlayer(int type, String url) {
        Intent intent = new Intent(getContext(), TestVideoCheckVideoPlayActivity.class);
        intent.putExtra("KEY_I_TYPE", type);
        intent.putExtra("KEY_S_URL", url);
        startActivity(intent);
    }
}
