/*
 * Fetches a token string through PsUserServerToolkit. A reply starting with "USS" becomes a null
 * result, plus an error code kept in a static field that getLastError returns. getStatus
 * separately reports online or offline from the active network's state.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PsAuthenService
{
    public static final int PUSHUSER_ONLINE  = 2;
    public static final int PUSHUSER_OFFLINE = 1;
    private static String mErrorCode;
    
    public static String getLastError()
    {
        return mErrorCode;
    }
    
    public static String getStData(Context context, String userName)
    {
        String result = "";
        result = PsUserServerToolkit.getStData(context, userName);
        // "USS" in any letter case marks an error: the text after the first five characters
        // becomes mErrorCode and null is returned, while success clears the code to "". The reply
        // needs at least three characters, and five for an error, or substring throws.
        if (result.substring(0, 3).equalsIgnoreCase("USS"))
        {
            mErrorCode = result.substring(5);
            return null;
        }
        else
        {
            mErrorCode = "";
            return result;
        }
    }
    
    public static int getStatus(Context context)
    {
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Only an active network in CONNECTED state counts as online. No active network, or any
        // other state, gives PUSHUSER_OFFLINE.
        if(info == null)
        {
            return PUSHUSER_OFFLINE;
        }
        
        if(info.getState() == NetworkInfo.State.CONNECTED)
        {
            return PUSHUSER_ONLINE;
        }
        
        return PUSHUSER_OFFLINE;
    }
    
    public static String getStData(Context context, String userName, boolean isCommentToken)
    {
        String result = "";
        // isCommentToken selects newStData instead of getStData. The reply is then checked exactly
        // as in the two-argument overload.
        if(!isCommentToken)
        {
            result = PsUserServerToolkit.getStData(context, userName);
        }
        else
        {
            result = PsUserServerToolkit.newStData(context, userName);
            
        }
        if (result.substring(0, 3).equalsIgnoreCase("USS"))
        {
            mErrorCode = result.substring(5);
            return null;
        }
        else
        {
            mErrorCode = "";
            return result;
        }
    }
}
