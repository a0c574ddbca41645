/*
 * Static helpers for the ad SDK: countdown labels picked once from the device language, a
 * network-connected check, a centered long toast, opening a fixed app-store detail screen with an
 * app id, and a milliseconds-to-seconds conversion. The methods share no state except the two
 * label fields.
 */
package tv.huan.ad.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

public class AdsUtils {
	private static String countdownText;
	private static String secondsText;
	static{
		// Runs once when the class is first loaded, so a later locale change does not change the
		// labels; any language other than zh gets the English texts.
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
		{
			countdownText="\u5e7f\u544a\u5012\u8ba1\u65f6";
			secondsText="\u79d2";
		}else{
			countdownText="Advertising countdown";
			secondsText="second";
		}
	}
	
	public static String getCountdownText() {
		return countdownText;
	}

	public static String getSecondsText() {
		return secondsText;
	}

	 /**
	  * Returns true as soon as one network entry is both connected and available; a null context,
	  * a missing ConnectivityManager or a null entry array all give false.
	  */
	 public static boolean isNetworkAvailable(Context context)  
	    {  
	        if (context != null)  
	        {  
	            ConnectivityManager cm =   
	                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	            if (cm == null)   
	            {  
	                return false;  
	            }  
	            else  
	            {  
	                //如果仅仅是用来判断网络连接    
	                  
	                NetworkInfo[] info = cm.getAllNetworkInfo();  
	                if (info != null)    
	                {  
	                    for (int i = 0; i < info.length; i++)   
	                    {  
	                        if (info[i].isConnected() && info[i].isAvailable())   
	                        {  
	                            return true;  
	                        }  
	                    }                       
	                }  
	            }  
	               
	        }  
	        return false;  
	    }
	 
	public static void showToast( Context context,String str)
	{
		Toast toast = Toast.makeText(context, str,  Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
		
    /**
     * Builds an explicit intent for a fixed package and activity, with the id in the appid extra;
     * if that activity is not installed, startActivity throws and the exception reaches the
     * caller.
     */
    public static void startAppStore(String appId, Context mContext) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("appid", appId);
        ComponentName componetName = new ComponentName(
                // 这个是另外一个应用程序的包名
                "com.tcl.appmarket2",
                // 这个参数是要启动到的Activity
                "com.tcl.appmarket2.ActivityDetail");
        intent.setComponent(componetName);
        intent.setAction(Intent.ACTION_VIEW);
        mContext.startActivity(intent);
    }
     /** 将时间转换成秒 */
    public static int toTime(int time) {
            // Integer division truncates, so 2500 ms gives 2 and 999 gives 0; the result is also
            // printed to standard output.
            time=time/1000;
        System.out.println(time);
        return time;
    }
}
