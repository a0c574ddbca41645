/*
 * Collects a device brand, model, number and ad slot name from a form, initialises the HuanAD
 * singleton with the first three, and places the AdView it returns for that slot into a layout
 * container. onCreate binds the form fields and routes the submit button to onClick, so onClick
 * depends on that binding having run. Taps on the container are passed on to the current AdView.
 */
package tv.huan.ad.test;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.view.AdView;
import tv.huan.ad.view.ViewListener;
import tv.huan.huanadsdk.R;

public class AdActivity extends Activity implements View.OnClickListener {

	private RelativeLayout ad;
	private AdView adView;
	private EditText mBrandEdie;
	private EditText mModleEdit;
	private EditText mDnumEdit;
	private EditText mLid;

	/**
	 * Returns true only when there is an active network, background data is allowed, and that
	 * network is connected or connecting. The Wi-Fi details are logged but do not affect the
	 * result, and the network type is never checked.
	 */
	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& connectivityManager.getBackgroundDataSetting()) {

			activeNetInfo.getType();
			WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			Log.d("wifiInfo", wifiInfo.getMacAddress());
			Log.d("wifiInfo", wifiInfo.toString());
			Log.d("SSID", wifiInfo.getSSID());
			return activeNetInfo.isConnectedOrConnecting();

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Brand, model and slot name are checked in that order, and only the first empty one is
		// reported. The number field is never checked, so an empty string can reach init.
		if (TextUtils.isEmpty(mBrandEdie.getText()))
			Toast.makeText(this, "请填写客户端品牌", Toast.LENGTH_LONG).show();
		else if (TextUtils.isEmpty(mModleEdit.getText()))
			Toast.makeText(this, "请填写客户端型号", Toast.LENGTH_LONG).show();
		else if (TextUtils.isEmpty(mLid.getText()))
			Toast.makeText(this, "请填写广告位名称", Toast.LENGTH_LONG).show();
		else {
			// A failure in init is only printed, so the ad view is still requested afterwards.
			try {
				HuanAD.getInstance().init(mBrandEdie.getText().toString(),
						mModleEdit.getText().toString(),
						mDnumEdit.getText().toString(), AdActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			adView = HuanAD.getInstance().getAddView(
					mLid.getText().toString(), "tv.huan.huanadsdk",
					AdActivity.this, new ViewListener() {

						@Override
						public void onLoadSuccess() {
							Log.e("tag", "huai ");
						}

						@Override
						public void onLoadStart() {

						}

						@Override
						public void onLoadFailure() {

						}
					});
			// Each successful submit adds another view to the container and replaces the adView
			// field. The forwarding listener reads the field at click time, so it always targets
			// the newest view.
			ad.addView(adView);
			ad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adView.onClick();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.param);
		ad = (RelativeLayout) findViewById(R.id.ad);
		mBrandEdie = (EditText) findViewById(R.id.brand);
		mModleEdit = (EditText) findViewById(R.id.model);
		mDnumEdit = (EditText) findViewById(R.id.dnum);
		mLid = (EditText) findViewById(R.id.lid);
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		submit.requestFocus();
	}
}
