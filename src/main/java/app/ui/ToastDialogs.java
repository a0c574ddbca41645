/*
 * Small UI helpers: a colour parser for several text formats, a timed toast built from a dialog
 * layout, and a two-button confirmation dialog. The toast methods inflate a layout, set its text
 * and hand it to the showDialog inherited from ViewUtils; the confirmation dialog wires each
 * button to run the caller's listener and then dismiss.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;

public class ToastDialogs extends ViewUtils {

	/**
	 * Accepts "r,g,b", "r,g,b,a" with a as a 0-1 fraction, 8 hex digits AARRGGBB, or 4 hex digits
	 * ARGB, with no leading #; a comma list of another length, or any other string length, returns
	 * 0. "255,0,0,0.5" gives alpha (int)127.5 = 127, and "F0A3" doubles each digit to FF, 00, AA,
	 * 33. Non-numeric parts throw NumberFormatException.
	 */
	public static int parseColor(String value) {
		int a =255;
		int r;
		int g;
		int b;
		if (value.contains(",")) {
			String ps[] = value.split(",");
			if (ps.length == 4) {
				r = Integer.parseInt(ps[0].trim());
				g = Integer.parseInt(ps[1].trim());
				b = Integer.parseInt(ps[2].trim());
				a = (int)(Float.parseFloat(ps[3].trim())*255);
			}
			else if (ps.length == 3) {
				r = Integer.parseInt(ps[0].trim());
				g = Integer.parseInt(ps[1].trim());
				b = Integer.parseInt(ps[2].trim());
			} else {
				return 0;
			}
		}
		else if (value.length() == 8) {
			String hA = value.substring(0, 2);
			String hR = value.substring(2, 4);
			String hG = value.substring(4, 6);
			String hB = value.substring(6);
			a = Integer.parseInt(hA,16);
			r = Integer.parseInt(hR,16);
			g = Integer.parseInt(hG,16);
			b = Integer.parseInt(hB,16);
		}
		else if (value.length() == 4) {
			String hA = value.substring(0, 1);
			String hR = value.substring(1, 2);
			String hG = value.substring(2, 3);
			String hB = value.substring(3);
			a = Integer.parseInt(hA + hA, 16);
			r = Integer.parseInt(hR + hR,16);
			g = Integer.parseInt(hG + hG,16);
			b = Integer.parseInt(hB + hB,16);
		} else {
			return 0;
		}

		return Color.argb(a, r, g, b);
	}
	/**
	 * Fixed 3000 ms display time; the string argument is shown as text, not looked up as a
	 * resource id.
	 */
	public static final Dialog showToast2(final Context context, final String strId) {
		return showToastFor(context, strId, 3000);
	}

	public static final Dialog showToastFor(final Context context, final String strId, final long delayMillis) {
		View v = View.inflate(context, LayoutIds.dialog_activity_toast, null);
		((TextView)(v).findViewById(ViewIds.content)).setText(strId);
		return showDialog(context, v, delayMillis, true);
	}

	/**
	 * Both listeners are called without a null check, and each runs before the dialog is
	 * dismissed. Back presses and outside touches do not close the dialog, so only the two buttons
	 * end it.
	 */
	public static void showConfirmDialog(Context context, String title, View.OnClickListener clickCancel, View.OnClickListener clickConfirm) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(LayoutIds.dialog_common_indicator);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		TextView content = (TextView) dialog.findViewById(ViewIds.title);
		content.setText(title);
		dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancel.onClick(v);
				dialog.dismiss();
			}
		});

		dialog.findViewById(ViewIds.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickConfirm.onClick(v);
				dialog.dismiss();
			}
		});
		dialog.show();
		WeakReference<Dialog> dialogRef = new WeakReference<Dialog>(dialog);
	}

}
