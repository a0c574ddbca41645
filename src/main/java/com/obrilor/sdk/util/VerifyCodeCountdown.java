/*
 * Counts down on a button after a verification code request: start runs a Timer that each second
 * lowers remainingSeconds and posts to a Handler, which shows the count with focus disabled until
 * it reaches zero, when stop restores the final label.
 */
package com.obrilor.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.obrilor.sdk.account.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeCountdown {

    private String timerLabel;
    private String finalLabel;
    private Button button;
    private int remainingSeconds = 60;
    private Timer timer;

    /**
     * 可以计时的验证码再次获取按钮
     *
     * @param context 上下文
     * @param button 需要计时的按钮
     */
    public VerifyCodeCountdown(Context context, Button button) {
        Resources resources = context.getResources();
        this.button = button;
        this.timerLabel = resources.getString(R.string.label_get_verifycode_again_timer);
        this.finalLabel = resources.getString(R.string.label_get_verifycode_again_final);
    }

    /**
     * 启动计时
     */
    public void start() {
        // Resetting here lets start run again after stop; stop must not come before start, since
        // timer is only created here.
        remainingSeconds = 60;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds -= 1;
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // First tick after 100 ms, then every second; the first tick shows 59, and the 60th, about
        // 59.1 s in, reaches 0 and stops.
        timer.schedule(task, 100, 1000);
    }

    /**
     * 停止计时
     */
    public void stop() {
        timer.cancel();
        button.setText(finalLabel);
        button.setFocusable(true);
    }

    //使用Handler更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread constructing this object,
            // so build it on the UI thread for the button changes to be allowed.
            switch (msg.what) {
                case 1:
                    if(remainingSeconds > 0) {
                        //更新Btn上显示的内容
                        button.setFocusable(false);
                        button.setText(remainingSeconds + timerLabel);
                    } else {
                        stop();
                    }
                    break;
            }
        }
    };
}
