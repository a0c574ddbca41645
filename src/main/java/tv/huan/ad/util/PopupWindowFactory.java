/*
 * Shows one ad image in a full-screen, focusable PopupWindow as soon as the factory is built: the
 * constructor takes the activity from HuanAdsManager and calls showAdsView, which hands the URL
 * and a new ImageView to huanAdsManager.loadImg. dismiss hides the window later, and failures
 * while building or showing it are logged, not thrown.
 */
package tv.huan.ad.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import tv.huan.ad.net.HuanAdsManager;

public class PopupWindowFactory {

	private HuanAdsManager huanAdsManager;
	private PopupWindow popupWindow;
	private Activity activity=null;
	private Bitmap bm=null;
	private ImageView iv=null;

	public PopupWindowFactory(HuanAdsManager _huanAdsManager,String url) {
		this.huanAdsManager = _huanAdsManager;
		this.activity = _huanAdsManager.getActivity();
		showAdsView(url);
	}	

	/**
	 * Does nothing when the window was never created or is already hidden.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showAdsView(String url) {
		try {
			iv = new ImageView(activity);
			huanAdsManager.loadImg(url, iv,null);

			popupWindow = new PopupWindow(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			ViewGroup root = (ViewGroup) this.activity.findViewById(android.R.id.content);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// The bitmap is recycled and the activity reference cleared only when bm holds
					// a bitmap.
					if (bm != null)
					{
						bm.recycle();
						activity = null;
					}
				}
			});

			View parent = null;
			// The window is anchored to the first child of the activity's content view; if there
			// is none, it is created but never shown.
			if (root != null)
			{
				parent = root.getChildAt(0);
			}

			if (parent != null)
			{
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
				popupWindow.update();
			}
		} catch (Exception e) {
			android.util.Log.e("PopupWindowFactory", "Exception: " + e.getMessage());
		}
	}

}
