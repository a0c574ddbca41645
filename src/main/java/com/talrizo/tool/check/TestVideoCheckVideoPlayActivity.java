/*
 * Full-screen test player for one video URL: it builds its layout from the player type passed in,
 * looks up the URL's IP, logs the result and then starts whichever player view the layout holds. A
 * timer running between onStart and onStop refreshes a buffer-and-position line, and player
 * callbacks and the DNS result append lines to an on-screen log. Both player fields are checked
 * for null throughout, and finish stops playback.
 */
package com.talrizo.tool.check;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.BiCallback;
import app.concurrent.MainThread;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.video.VideoView;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.util.TimerTask;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TestVideoCheckVideoPlayActivity extends BaseActivity {
    @Override
    protected void lockPortrait() {
        // Requests landscape orientation for the test playback screen.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initPage(Bundle bundle) {
        // Type defaults to 1 when the extra is missing; a value matching no branch below sets no
        // layout.
        playerType = bundle.getInt("KEY_I_TYPE", 1);
        videoUrl = bundle.getString("KEY_S_URL");

        if (playerType == IPlayerConstants.TYPE_ANDROID_SURFACE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_mp_surface);
        } else if (playerType == IPlayerConstants.TYPE_ANDROID_TEXTURE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_mp_texture);
        } else if (playerType == IPlayerConstants.TYPE_MEDIACODEC_SURFACE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_codec_surface);
        } else if (playerType == IPlayerConstants.TYPE_ANDROID_TEXTURE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_codec_texture);
        } else if (playerType == IPlayerConstants.TYPE_SOFT_TEXTURE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_soft_texture);
        } else if (playerType == IPlayerConstants.TYPE_MEDIACODEC_TEXTURE) {
            setContentView(R.layout.tool____video_check_video_sub_ijk_codec_texture);
        }  else if (playerType == -1) {
            setContentView(R.layout.tool____video_check_video_sub_system);
        }

        // Playback waits for the lookup so its timing is logged first; a failed lookup is logged
        // and playback is still attempted.
        NetUtil.queryIpWithUrl(videoUrl, new BiCallback<String, Long>() {
            @Override
            public void callback(String host, Long costTime) {
                if (host != null) {
                    appendLog("DNS 解析IP：" + host + "\t耗时：" + costTime + "毫秒");
                } else {
                    appendLog("DNS 解析失败");
                    appendLog("尝试播放");
                }

                // The lookup callback may arrive off the main thread, so playback is started on
                // it.
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                });
            }
        });
    }

    /**
     * Registers listeners before setting the URI and starting, so prepare, buffering, error and
     * completion events are all captured.
     */
    protected void startPlayback() {
        if (ijkPlayer != null) {
            ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    appendLog("开始播放...");

                    prepared = true;

                    // Buffering updates are listened for only after preparation; bufferPercent
                    // stays 0 until then.
                    mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                            bufferPercent = percent;
                        }
                    });
                }
            });
            ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    appendLog("视频播放错误：" + what + "：" + extra);
                    // Returning true reports the error as handled to the player.
                    return true;
                }
            });

            ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    appendLog("播放结束...");
                }
            });

            ijkPlayer.setVideoURI(Uri.parse(videoUrl));
            ijkPlayer.start();
        }

        if (systemPlayer != null) {
            systemPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    appendLog("开始播放...");
                    prepared = true;

                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            bufferPercent = percent;
                        }
                    });
                }
            });
            systemPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    appendLog("视频播放错误：" + what + "：" + extra);
                    return true;
                }
            });

            systemPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    appendLog("播放结束...");
                    prepared = true;
                }
            });

            systemPlayer.setVideoURI(Uri.parse(videoUrl));
            systemPlayer.start();
        }
    }

    /**
     * The IJK player is also released, unlike the system player, which is only stopped.
     */
    protected void stopPlayback() {
        if (this.ijkPlayer != null) {
            this.ijkPlayer.stopPlayback();
            this.ijkPlayer.release(true);
        }

        if (this.systemPlayer != null) {
            this.systemPlayer.stopPlayback();
        }
    }

    @Override
    public void finish() {
        // Stopping before the base finish means playback ends as soon as the screen is closed.
        this.stopPlayback();
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The progress line updates only while the screen is visible, from onStart until onStop.
        this.startProgressTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopProgressTimer();
    }

    @BindView(name = "playerVideoView")
    VideoView systemPlayer;

    @BindView(name = "player")
    IjkVideoView ijkPlayer;

    @BindView(name = "log")
    TextView logView;

    @BindView(name = "bufferProgress")
    TextView bufferView;

    @Override
    public void setContentView(int layoutResID) {
        this.getContext();

        // Every player layout is placed inside the shared sub layout's subRoot container, so the
        // log and buffer text views sit in the same frame for all types.
        View root = LayoutInflater.from(this).inflate(R.layout.tool____video_check_video_sub, null);

        ViewGroup container = (ViewGroup) root.findViewById(ViewIds.subRoot);
        ViewUtils.inflateView(container, layoutResID, true);

        setContentView(root);
    }

    int playerType;
    String videoUrl;

    /**
     * Set on preparation; nothing in this class reads it.
     */
    boolean prepared;

    /**
     * Latest buffering percentage from whichever player is active.
     */
    int bufferPercent;

    @Override
    protected void reloadUi(DataModel model) {

    }

    private void appendLog(final String session) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Trim drops the leading line break on the first entry: empty text plus "\nA"
                // becomes "A".
                logView.setText((logView.getText() + "\n" + session).trim());
            }
        });
    }

    TimerTask progressTimer;

    private void startProgressTimer() {
        // Cancels an earlier task so repeated onStart calls leave only one timer running.
        if (progressTimer != null) progressTimer.cancel();

        progressTimer = new TimerTask() {
            @Override
            public void run() {
                MainThread.runOnMain(new Runnable() {
                    public void run() {
                        updateProgressText();
                    }
                });
            }
        };

        // Fires immediately and then about every 900 ms; each tick posts the text update to the
        // main thread.
        TimerHelper.scheduleRepeating(progressTimer, 0, 900);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) progressTimer.cancel();
    }

    private void updateProgressText() {
        // A reported 99 is shown as 100; other values are shown unchanged, e.g. 42 stays 42.
        bufferView.setText("已缓存：" + (bufferPercent == 99 ? 100 : bufferPercent) + "%    进度：" + DateUtil.formatPattern("mm:ss", this.getVideoPosition()) + "/" + DateUtil.formatPattern("mm:ss", this.getVideoDuration()));
    }

    /**
     * Prefers the IJK player when both fields are set and reports 0 when neither is.
     */
    int getVideoPosition() {
        if (this.ijkPlayer != null) {
            return this.ijkPlayer.getCurrentPosition();
        } else if (this.systemPlayer != null) {
            return this.systemPlayer.getCurrentPosition();
        }

        return 0;
    }

    int getVideoDuration() {
        if (this.ijkPlayer != null) {
            return this.ijkPlayer.getDuration();
        } else if (this.systemPlayer != null) {
            return this.systemPlayer.getDuration();
        }

        return 0;
    }
}
