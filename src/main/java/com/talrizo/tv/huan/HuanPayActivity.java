/*
 * Shows a payment view. It copies the launching Intent's string extras into a payment info object
 * and hands that object, with this activity, to payView.a. While the view is visible, the back key
 * goes to the page inside it.
 */
package com.talrizo.tv.huan;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import tv.huan.huanpay4.HuanPayView;

public class HuanPayActivity extends Activity {
	
	HuanPayView payView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutId.activity_huan_pay);
		payView = ((HuanPayView)findViewById(ResourceId.webview));
		tv.huan.huanpay4.b.b_2 payInfo = new tv.huan.huanpay4.b.b_2();
		// Missing extras arrive as null, and nothing here checks them.
		payInfo.a = getIntent().getStringExtra("appSerialNo");
		payInfo.s = getIntent().getStringExtra("appPayKey");
		payInfo.b = getIntent().getStringExtra("productName");
		payInfo.c = getIntent().getStringExtra("productCount");
		payInfo.e = getIntent().getStringExtra("productPrice");
		payInfo.d = getIntent().getStringExtra("productDescribe");
		payInfo.j = getIntent().getStringExtra("noticeUrl");
		payInfo.g = getIntent().getStringExtra("orderType");
		payInfo.t = getIntent().getStringExtra("signType");
		
		// Test credentials unless the "huan" flag is set
		if (!getIntent().getBooleanExtra("huan", false)) {
			// The flag defaults to false, so a caller that omits it gets these fixed values.
			payInfo.l = "HUANTEST";
			payInfo.r = "test_client_type";
			payInfo.m = "HUANTEST000000";
			payInfo.n = "HUANTEST000000";
		}
		payView.a(this, payInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back calls the page's onKeyBack through a javascript: URL and is consumed. An
			// exception returns false without calling super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(payView.getVisibility() == View.VISIBLE){
					payView.loadUrl("javascript:onKeyBack()");
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
