/*
 * Runs one step of a video check. It reads a URL, a description and a player type from its
 * arguments, inflates the matching player layout into a sub-root and rebinds the annotated views.
 * It then resolves the URL's IP and only after that starts whichever player view got bound. While
 * the fragment is visible, a repeating task refreshes the buffer and position text, and a
 * countdown keeps the answer controls dimmed and disabled until it reaches zero. The next button
 * hands the fragment to the hosting activity, which must implement NextListener, and a setup
 * failure hands it over the same way.
 */
package com.talrizo.tool.check;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.video.VideoView;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;
import app.cache.BiCallback;
import app.concurrent.MainThread;

import java.util.TimerTask;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@BindLayout(name = "tool____video_check_video_sub_2")
public class ToolVideoCheckCombineVideoFragment extends BaseFragment {

    @BindView(name = "playDesc")
    TextView playDesc;
    @BindView(name = "ipDesc")
    TextView ipDesc;
    @BindView(name = "playState")
    TextView playState;
    @BindView(name = "bufferProgress")
    TextView bufferProgress;
    @BindView(name = "playProgress")
    TextView playProgress;

    /**
     * The player views are read by every playback method through null checks, because which of
     * them is bound depends on the layout that initWithArguments inflates.
     */
    @BindView(name = "player")
    IjkVideoView player;

    @BindView(name = "playerVideoView")
    VideoView playerVideoView;

    @BindView(name = "actionContainer")
    View actionContainer;
    @BindView(name = "image")
    View imageView;
    @BindView(name = "countDownText")
    TextView countDownText;

    String ipAddress;
    String url;
    String desc;

    /**
     * Set to true by either prepared listener. bufferPercent is written by the buffering
     * listeners, which are attached only once preparation finishes, so it reads 0 until then.
     */
    boolean prepared;
    /**
     * Highest playback percentage seen so far. updateProgressText only ever raises it.
     */
    int maxProgress;
    int bufferPercent;

    /**
     * Defaults to 1 when the argument is missing. The value -1 selects the system player layout.
     */
    int playerType;


    /**
     * Cancels any earlier task before creating a new one, so repeated onStart calls never leave
     * two refresh loops running. Each tick posts the text update to the main thread because the
     * task itself runs off it.
     */
    private void startCountDown() {
        if (this.task != null) {
            this.task.cancel();
        }
        this.task = new TimerTask() {
            @Override
            public void run() {
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressText();
                    }
                });
            }
        };
        TimerHelper.scheduleRepeating(this.task, 0, 900);
    }

    /**
     * The task is cancelled but the field keeps it; startCountDown replaces it on the next start.
     */
    private void stopCountDown() {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    TimerTask task;

    private void updateProgressText() {
        // The divisor is clamped to at least 1 so an unknown duration of 0 cannot divide by zero.
        // For example, position 30000 and duration 120000 give 3000000 / 120000 = 25, and
        // maxProgress stays at 25 unless a later tick is higher.
        maxProgress = Math.max(maxProgress, (int)(getPlayerPosition() * 100 / Math.max(1, (float) getPlayerDuration())));
        // a buffer level of 99% is shown as fully buffered
        this.bufferProgress.setText("缓存进度：" + (this.bufferPercent == 99 ? 100 : bufferPercent) + "%");
        // Position and duration are both formatted as mm:ss from the same player that
        // getPlayerPosition and getPlayerDuration pick.
        this.playProgress.setText("播放进度：" + DateUtil.formatPattern("mm:ss", this.getPlayerPosition()) + "/" + DateUtil.formatPattern("mm:ss", this.getPlayerDuration()));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released before the countdown helper so no playback keeps running after the
        // fragment is gone.
        releasePlayers();
        timer.release();
    }

    /**
     * Drives the answer-unlock countdown. Its tick listener is installed and it is started in
     * initWithArguments, and onStop and onStart pause and resume it.
     */
    com.talrizo.core.util.CountDownHelper timer = new com.talrizo.core.util.CountDownHelper(11, 1, 1000);
    boolean hasImage = false;
    boolean hasSound = false;
    boolean fluency = false;
    
    /**
     * Guards onNextClicked so the activity is notified at most once, even after repeated taps or a
     * setup failure followed by a tap.
     */
    boolean nextClicked = false;
    @BindClick(name = "fluency")
    public void onFluencyClicked(View view) {
        // Each toggle flips the view's selected state and mirrors it into the matching boolean, so
        // the field always equals what the view shows.
        view.setSelected(!view.isSelected());
        fluency = view.isSelected();
    }

    @BindClick(name = "image")
    public void onHasImageClicked(View view) {
        view.setSelected(!view.isSelected());
        hasImage = view.isSelected();

    }

    @BindClick(name = "sound")
    public void onHasSoundClicked(View view) {
        view.setSelected(!view.isSelected());
        hasSound = view.isSelected();
    }

    @BindClick(name = "next")
    public void onNextClicked(View view) {
        if (nextClicked) {
            return;
        }
        // The flag is set before the call, so a second tap arriving during onNext is ignored. The
        // cast throws ClassCastException if the host activity does not implement NextListener.
        nextClicked = true;
        ((NextListener)getActivity()).onNext(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.startCountDown();
        // Resumes only while time remains, so a countdown that already finished is not restarted
        // when the fragment becomes visible again.
        if (this.timer.getRemaining() > 0) {
            this.timer.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopCountDown();
        // Pauses the countdown rather than resetting it, so hidden time does not count toward
        // unlocking the controls.
        this.timer.pause();
    }

    public void setContentView(int id) {
        // The layout must be inflated into the sub-root before the binding calls below, since
        // those calls look up the views that the inflated layout adds.
        ViewUtils.inflateView((ViewGroup) this.findViewSafe(ViewIds.subRoot), id, true);
        AnnotationUtil.bindClick(this);
        AnnotationUtil.bindObj(this);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindController(this);
    }

    /**
     * Prefers the IjkVideoView, falls back to the VideoView, and returns 0 when neither is bound.
     * getPlayerDuration follows the same order, so both values come from one player.
     */
    int getPlayerPosition() {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        if (this.playerVideoView != null) {
            return this.playerVideoView.getCurrentPosition();
        }
        return 0;
    }

    int getPlayerDuration() {
        if (this.player != null) {
            return this.player.getDuration();
        }
        if (this.playerVideoView != null) {
            return this.playerVideoView.getDuration();
        }
        return 0;
    }

    /**
     * Listeners are attached before the URI is set and playback started, so an early prepare or
     * error callback is not missed. If both views were bound, both would play.
     */
    protected void startPlayback() {
        if (this.player != null) {
            this.player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("开始");
                            prepared = true;
                            mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                                @Override
                                public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
                                    bufferPercent = percent;
                                }
                            });
                        }
                    });
                }
            });
            this.player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("视频播放错误："+what+"："+extra);
                        }
                    });
                    // Returning true reports the error as handled by this listener. The codes what
                    // and extra are shown as they are.
                    return true;
                }
            });
            this.player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer mediaPlayer) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("结束");
                        }
                    });

                }
            });

            this.player.setVideoURI(Uri.parse(this.url));
            this.player.start();

        }
        if (this.playerVideoView != null) {

            this.playerVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("开始播放...");
                            prepared = true;
                            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                @Override
                                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                                    bufferPercent = percent;
                                }
                            });
                        }
                    });
                }
            });

            this.playerVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("视频播放错误："+what+"："+extra);
                        }
                    });
                    return true;
                }
            });

            this.playerVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            playState.setText("播放结束...");
                        }
                    });
                }
            });

            this.playerVideoView.setVideoURI(Uri.parse(this.url));
            this.playerVideoView.start();
        }
    }

    /**
     * Each player is stopped in its own try block, so a failure releasing one does not skip
     * stopping the other.
     */
    protected void releasePlayers() {
        try {
            if (this.player != null) {
                player.stopPlayback();
                player.release(true);
            }
        }catch(Throwable ex) {
            ex.printStackTrace();
        }
        try {
            if (this.playerVideoView != null) {
                playerVideoView.stopPlayback();
            }
        }catch(Throwable ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void reloadUi(DataModel dataModel) {

    }

    @Override
    protected void initWithArguments(Bundle argument) {
        try {
            // The type is read before any layout is inflated. A value matching none of the
            // branches inflates no player layout, and playback then finds both views null.
            this.playerType = argument.getInt("KEY_I_TYPE", 1);
            this.url = argument.getString("KEY_S_URL");
            this.desc = argument.getString("KEY_S_DESC");
            // playDesc is set before the player layout is inflated, so it must already be bound
            // from the fragment's base layout.
            this.playDesc.setText(this.desc);
            if (this.playerType == IPlayerConstants.TYPE_ANDROID_SURFACE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_mp_surface);
            } else if (this.playerType == IPlayerConstants.TYPE_ANDROID_TEXTURE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_mp_texture);
            } else if (this.playerType == IPlayerConstants.TYPE_MEDIACODEC_SURFACE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_codec_surface);
            } else if (this.playerType == IPlayerConstants.TYPE_MEDIACODEC_TEXTURE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_codec_texture);
            } else if (this.playerType == IPlayerConstants.TYPE_SOFT_SURFACE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_soft_surface);
            } else if (this.playerType == IPlayerConstants.TYPE_SOFT_TEXTURE) {
                setContentView(R.layout.tool____video_check_video_sub_ijk_soft_texture);
            } else if (this.playerType == -1) {
                this.setContentView(R.layout.tool____video_check_video_sub_system);
            }
            // Playback starts only after the IP lookup answers, whether it succeeds or fails, so
            // the shown elapsed time covers DNS resolution alone. elapsedMillis is in
            // milliseconds.
            NetUtil.queryIpWithUrl(url, new BiCallback<String, Long>() {
                @Override
                public void callback(String ip, Long elapsedMillis) {
                    // Stored on the callback's thread before the hop to the main thread. The label
                    // shows the address and lookup time on success, or a failure message when ip
                    // is null.
                    ipAddress = ip;
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (ip != null) {
                                ipDesc.setText("IP地址：" + ip + "    耗时：" + String.valueOf(elapsedMillis) + "毫秒");
                            }
                            else {

                                ipDesc.setText("IP地址解析失败");
                            }
                            startPlayback();
                        }
                    });
                }
            });
            // The answer controls start dimmed at alpha 0.2 and disabled, and the countdown tick
            // re-enables them.
            actionContainer.setAlpha(0.2f);
            actionContainer.setEnabled(false);
            timer.setTickListener(new com.talrizo.core.util.CountDownHelper.TickListener() {
                @Override
                public void onTick(final TimerTask task, final long untilFinished, final long remaining) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the remaining count on every tick. When remaining reaches 0 or
                            // less, the controls are restored to full opacity and enabled, focus
                            // moves to the image toggle, and the countdown label is hidden.
                            countDownText.setText(remaining +"");
                            if (remaining <= 0) {
                                actionContainer.setAlpha(1f);
                                actionContainer.setEnabled(true);
                                imageView.requestFocus();
                                countDownText.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            });
            this.timer.start();
        } catch(Throwable ex) {
            ex.printStackTrace();
            try {
                // Passing null is allowed because onNextClicked never uses its view. This skips
                // the fragment when setup fails, and the inner try catches a failing cast or a
                // null activity.
                this.onNextClicked(null);
            } catch(Throwable ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting activity. It is called once per fragment, after the user presses
     * next or after setup fails.
     */
    public interface NextListener {
        void onNext(ToolVideoCheckCombineVideoFragment fragment);
    }
}
