package com.velratix.talrizo.tv.module.exit;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.model.TvRecommend;
import app.config.SystemConfig;
import app.info.cache.InfoManager;
import app.concurrent.MainThread;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;

import java.lang.ref.SoftReference;
import java.util.List;

public class ExitAppActivity extends BaseActivityTV {

    VideoView videoView;
    TvRecommend videoRecommend;
    TvRecommend photoRecommend;
    TvRecommend urlRecommend;
    public static SoftReference<Bitmap> backgroundBitmapRef;

    @Override
    protected void initPage(Bundle arguments) {

        List<TvRecommend> list = InfoManager.getInstance().getTvLogoutRecommends();

        if ((list != null) && list.size() > 0) {
            for (TvRecommend tvRecommend : list) {
                if (tvRecommend.getVideo() != null && tvRecommend.getVideo().trim().length() > 0
                        && videoRecommend == null) {
                    videoRecommend = tvRecommend;
                }
                if (tvRecommend.getPhoto() != null && tvRecommend.getPhoto().trim().length() > 0
                        && photoRecommend == null) {
                    photoRecommend = tvRecommend;
                }
                if (tvRecommend.getUrl() != null && tvRecommend.getUrl().trim().length() > 0
                        && urlRecommend == null) {

                    urlRecommend = tvRecommend;
                }
            }
        }



        // 有视频和图片 //
        if (videoRecommend != null && photoRecommend != null) {
            setContentView(LayoutIds.exit_video_and_image);

            videoView = (VideoView) findViewById(ViewIds.videoView);
            LazyLoadingImageView photo = (LazyLoadingImageView) findViewById(ViewIds.imageView);
            View loadingView = findViewById(ViewIds.loading);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (videoView != null) {
                        videoView.start();
                    }
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            });
            videoView.setVideoURI(Uri.parse(videoRecommend.getVideo()));
            photo.setImageIdOrig(photoRecommend.getPhoto());

            findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked(v);
                }
            });

            findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(ViewIds.cancel).requestFocus();

            // 只有视频 //
        } else if (videoRecommend != null) {
            setContentView(LayoutIds.exit_video);

            videoView = (VideoView) findViewById(ViewIds.videoView);
            View loadingView = findViewById(ViewIds.loading);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (videoView != null) {
                        videoView.start();
                    }
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            });
            videoView.setVideoURI(Uri.parse(videoRecommend.getVideo()));

            findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked(v);
                }
            });

            findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(ViewIds.cancel).requestFocus();

        } else if (photoRecommend != null) {
            //只有图片
            setContentView(LayoutIds.exit_image);

            LazyLoadingImageView photo = (LazyLoadingImageView) findViewById(ViewIds.imageView);
            photo.setImageIdOrig(photoRecommend.getPhoto());

            findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked(v);
                }
            });

            findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(ViewIds.cancel).requestFocus();

        } else {


            if (SystemConfig.getInstance().isSimpleAppExit4Tv() ||  PaymentChannelManager.getInstance().isQrCodeHidden() || PaymentChannelManager.getInstance().isWechatPromoHidden()) {
                setContentView(LayoutIds.dialog_exit_app_simple);
            } else {
                setContentView(LayoutIds.dialog_exit_app);

                LazyLoadingImageView qrImgView = (LazyLoadingImageView) findViewById(ViewIds.qr_image);
                qrImgView.loadImage("ft-info/tv_dance_talrizo_wechat_id.png", "");
            }

            Bitmap backgroundBitmap = backgroundBitmapRef != null ? backgroundBitmapRef.get() : null;
            ImageView backgroundImage = (ImageView) findViewById(ViewIds.background_image);
            backgroundImage.setImageBitmap(backgroundBitmap);

            findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked(v);
                }
            });

            findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(ViewIds.cancel).requestFocus();

        }

    }

    @Override
    public void finish() {
        super.finish();
        videoView = null;
        applyFadeTransition();
    }

    @Override
    public void onExitClicked(View v) {
        AppManager.getInstance().finishActivities();
        if (PaymentChannelManager.getInstance().exitsProcessOnQuit()){
            System.exit(0);
        }

    }

    @Override
    protected void reloadUi(DataModel result) {

    }
}
