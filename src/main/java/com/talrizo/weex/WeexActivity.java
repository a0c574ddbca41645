/*
 * Hosts a Weex page: onCreate shows the weex_root layout and creates a WXSDKInstance that reports
 * back to this activity. The lifecycle callbacks forward pause, resume, stop and destroy to that
 * instance, and pause and resume are also fired as global events. onStart posts the subclass's
 * loadContent after a delay, and when the instance delivers its root view, onViewCreated swaps it
 * into the weexRoot frame.
 */
package com.talrizo.weex;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

@Deprecated
public abstract  class WeexActivity extends AppCompatActivity implements IWXRenderListener  {

    WXSDKInstance sdkInstance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.weex_root);
        sdkInstance = new WXSDKInstance(this);
        // Registering here, before onStart can post loadContent, means render callbacks reach this
        // activity for the first load.
        sdkInstance.registerRenderListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sdkInstance != null) {
            sdkInstance.onActivityDestroy();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.e("weex","errCode:"+errCode);
        Log.e("weex","msg:"+msg);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(sdkInstance != null) {
            sdkInstance.onActivityPause();
            sdkInstance.fireGlobalEventCallback("pause",null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(sdkInstance != null) {
            sdkInstance.onActivityResume();
            sdkInstance.fireGlobalEventCallback("resume",null);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loads the content one second after the activity starts.
        Handler handler=new Handler();
        // A new runnable is posted on each onStart and not removed in onStop, so every return to
        // the foreground calls loadContent again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContent();
            }
        },1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(sdkInstance != null) {
            sdkInstance.onActivityStop();
        }
    }

    protected abstract void loadContent();

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        FrameLayout weexRoot = findViewById(ViewIds.weexRoot);
        // Clearing first means a repeated load replaces the earlier Weex view instead of stacking
        // a second one in the frame.
        weexRoot.removeAllViews();
        weexRoot.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
