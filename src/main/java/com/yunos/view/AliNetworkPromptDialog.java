/*
 * Wraps an AliSmartDialog telling the user the network is disconnected, with one button that opens
 * the system network settings. One shared instance lives in a static field; dismiss clears it, so
 * the next getInstance builds a fresh dialog with the context passed then.
 */
package com.yunos.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yunos.magicsquare.sdk.R;

public class AliNetworkPromptDialog{

	protected static final String TAG = "AliNetworkPromptDialog";
	Context mContext;
	AliSmartDialog dialog;
	private static AliNetworkPromptDialog mAliNetworkPromptDialog;
	
	public AliNetworkPromptDialog(Context context){
		mContext = context;
		dialog = new AliSmartDialog(mContext);

		final Context mContext = context;
		View.OnClickListener reBindClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setAction("android.settings.NETWORK_SETTINGS");
				// NEW_TASK lets the settings screen start from a context that is not an Activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mIntent);
				dismiss();
			}
		};
		
		dialog.setTitle(R.string.exchanged_result_network_disconnect_info);
		dialog.setSubTitle(R.string.exchanged_result_network_disconnect_tips);
		String bindBtnTitle = (String) mContext.getText(R.string.exchanged_result_network_disconnect_button);
		dialog.addItem(0, bindBtnTitle,reBindClick);
		dialog.init();
	}
	
	public static AliNetworkPromptDialog getInstance(Context context){
		// Until dismiss runs, later calls return the existing dialog and ignore their context.
		if(mAliNetworkPromptDialog == null){
			mAliNetworkPromptDialog = new AliNetworkPromptDialog(context);
		}
		return mAliNetworkPromptDialog;
	}
	
	public void show(){
		if(dialog != null){
			dialog.showParent();		
		}
	}
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();			
		}
		mAliNetworkPromptDialog = null;
	}	
	
	public void setBlur(){
		dialog.setBlur();		
	}
}
