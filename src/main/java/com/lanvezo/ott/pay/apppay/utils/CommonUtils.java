/*
 * Helpers for the payment flow. They look up app metadata through the PackageManager and assemble
 * URLs with UTF-8 form encoding of values. They read a field from a JSON reply that signals
 * success with retCode 200, and render a string as a QR code bitmap. The URL builders chain:
 * buildSignParams yields the encoded query that buildSignUrl and buildPayUrl append after '?', and
 * buildShortUrl wraps a whole URL as one encoded parameter. Caught failures are printed and turned
 * into null or an empty string.
 */
package com.lanvezo.ott.pay.apppay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils
{
  /**
   * Joins entries as key=value with '&' in the map's iteration order. Values are URL-encoded but
   * keys are not, and a null or empty value leaves "key=". For example, {a:"x y", b:""} can give
   * "a=x+y&b=".
   */
  public static String buildParams(Map<String, String> map)
  {
    Iterator iterator = map.keySet().iterator();
    StringBuilder text = new StringBuilder();
    int index = 0;

    while (iterator.hasNext())
    {
      if (index > 0)
      {
        text.append("&");
      }

      String key = (String) iterator.next();
      text.append(key);
      text.append("=");
      
      String value = (String)map.get(key);
      if (!TextUtils.isEmpty(value))
      {
        text.append(getUtfString(value));
      } else
      {
        text.append("");
      }

      index++;
    }

    return text.toString();
  }

  /**
   * Appends params, then sign, user_group, app_name, app_package and the two version fields. Only
   * app_name is encoded here; the other values are inserted as given, and a null one becomes the
   * text "null".
   */
  public static String buildPayUrl(String urlBase, String params, String sign,
      String userGroup, String appName, String appPackage, String versionName, String versionCode)
  {
    StringBuilder builder = new StringBuilder(urlBase);
    builder.append("?").append(params);

    builder.append("&sign=" + sign);
    builder.append("&user_group=" + userGroup);
    builder.append("&app_name=" + getUtfString(appName));
    builder.append("&app_package=" + appPackage);
    builder.append("&app_version_name=" + versionName);
    builder.append("&app_version_code=" + versionCode);

    return builder.toString();
  }

  /**
   * Encoding turns the origin's '?', '=' and '&' into %3F, %3D and %26, so the whole URL travels
   * as the single origin parameter.
   */
  public static String buildShortUrl(String urlBase, String origin)
  {
    StringBuilder builder = new StringBuilder(urlBase);
    builder.append("?").append("origin=" + getUtfString(origin));
    return builder.toString();
  }

  /**
   * The keys are the field names sent to sign_url and the gateway. All eleven values pass through
   * buildParams, so each is URL-encoded.
   */
  public static String buildSignParams(String tradeNo, String amount, String itemNameTitle,
      String itemName, String descriptionTitle, String description, String accountId,
      String accountType, String callbackUrl, String apiServcieCode, String clientCode)
  {
    Map<String, String> params = new HashMap();
    params.put("account_id", accountId);
    params.put("account_type", accountType);
    params.put("biz_trade_no", tradeNo);
    params.put("consume_fee", amount);
    params.put("item_name_title", itemNameTitle);
    params.put("item_name", itemName);
    params.put("description_title", descriptionTitle);
    params.put("description", description);
    params.put("callback_url", callbackUrl);
    params.put("api_service_code", apiServcieCode);
    params.put("client_code", clientCode);

    return buildParams(params);
  }

  public static String buildSignUrl(String urlBase, String params)
  {
    StringBuilder builder = new StringBuilder(urlBase);
    builder.append("?").append(params);

    return builder.toString();
  }

  /**
   * Encodes content as a size-by-size QR code with the highest error correction, UTF-8 text and no
   * margin, then copies the matrix into an ARGB bitmap. Returns null if encoding fails.
   */
  public static Bitmap createQRCodeBitmap(String content, int size)
  {
    System.out.println("content = " + content);
    Hashtable hints = new Hashtable();
    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));
    try
    {
      BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
          size, size, hints);
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      // Row-major: pixel (x, y) sits at y * width + x, which matches the stride of width passed to
      // setPixels.
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++)
      {
        for (int x = 0; x < width; x++)
        {
          // -1 is 0xFFFFFFFF, opaque white, for light modules; -16777216 is 0xFF000000, opaque
          // black, for dark modules.
          if (!matrix.get(x, y))
          { 
            pixels[(y * width + x)] = -1;
          } else
          {
            pixels[(y * width + x)] = -16777216;
          }
        }
      }

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (WriterException e)
    {
      e.printStackTrace();
    }

    return null;
  }

  public static String getAppName(Context mContext)
  {
    String appName = null;
    try
    {
      ApplicationInfo info = mContext.getApplicationInfo();
      // Any throw gives null, including a ClassCastException when the label is not a String.
      appName = (String) mContext.getPackageManager().getApplicationLabel(info);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    return appName;
  }

  public static String getJsonValue(String respone, String key)
  {
    if (TextUtils.isEmpty(respone))
    {
      return null;
    }
    try
    {
      JSONObject json = new JSONObject(respone);
      // A missing or non-integer retCode throws JSONException and yields null, as does any code
      // other than 200. optString with a null fallback returns null when the key is absent.
      if (json.getInt("retCode") == 200)
      {
        return json.optString(key, null);
      }
    } catch (JSONException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }

  public static String getPackageName(Context context)
  {
    if (context != null)
    {
      return context.getPackageName();
    }

    return null;
  }

  private static String getUtfString(String text)
  {
    try
    {
      // Form-style encoding: "a b&c" becomes "a+b%26c".
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    
    return "";
  }

  public static String getVersionCode(Context context)
  {
    try
    {
      // Only NameNotFoundException is caught, giving null; the int code is returned as text.
      return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    } catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }

  public static String getVersionName(Context context)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }
  
}
