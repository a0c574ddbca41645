package com.velratix.talrizo.tv.module.exit;

import android.os.Bundle;

import com.velratix.talrizo.tv.module.webview.WebViewActivity;

public class ExitAppWebViewActivity extends WebViewActivity {

    @Override
    protected void initPage(Bundle arguments) {
        super.initPage(arguments);
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }
}
