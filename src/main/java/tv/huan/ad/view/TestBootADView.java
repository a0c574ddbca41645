/*
 * Shows boot ad material at once inside a RelativeLayout, building everything from the
 * constructor: a bitmap decoded by StorageUtils for type "I", or an auto-starting video for "V" or
 * "A". Only the first path is used. When type or paths are null it shows a long toast saying no
 * local boot material has been downloaded yet, and adds no view.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tv.huan.ad.util.StorageUtils;

public class TestBootADView extends RelativeLayout {
    private VideoView vv;
    public TestBootADView(Context context,String type,String[] listsrc) {
        super(context);
        initBootView(type, listsrc, context);
        
    }

    public Bitmap getLoacalBitmap(String url) {
        return StorageUtils.getLoacalBitmap(url);
    }

    public void initBootView(String type, final String[] listsrc,Context context) {
        if (type != null && listsrc != null) {
            if (type.equals("I")) {
                ImageView iv = new ImageView(context);
                // A null bitmap still leaves an empty ImageView added to the layout.
                Bitmap bitmap = getLoacalBitmap(listsrc[0]);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);

                }
                addView(iv);

            } else if (type.equals("V")||type.equals("A")) {
                // The video field is kept so the prepared and completion callbacks can reach the
                // same player.
                vv = new VideoView(context);
                vv.stopPlayback();
                vv.setVideoPath(listsrc[0]);

                vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        vv.start();
                    }
                });
                vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        vv.stopPlayback();
                    }
                });
                vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }

                });
                addView(vv);
            }
        } else {
            // Any other non-null type falls through both branches silently, with no view and no
            // toast.
            Toast.makeText(context, "本地暂时无开机广告物料，可能是因为第一次使用，还没下载好！", Toast.LENGTH_LONG).show();
        }
    }
}
