/*
 * Installs APK files either by a broadcast asking the system package installer for a quiet install
 * or by an ACTION_VIEW activity launch, with or without extra fields. The quiet and fast paths
 * attach the caller's package name and a daily MD5 key derived from a device value read through
 * TvManager. Each path first runs chmod 644 on the file. hasQuietInstallReceiverInit reports
 * whether the installer package declares the receiver class named by INSTALL_RECEIVER.
 */
package com.letv.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;

import com.letv.core.log.LetvLogger;

import eui.tv.TvManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * this class is designed for some amaze apk quiet install function
 */

public final class ApkInstallUtils {
  /**
   * Action and extra names for matching installer result broadcasts; the methods here use none of
   * them.
   */
  public static final String ACTION_INSTALL_SUCCESS = "com.android.packageinstaller.action.APP_INSTALL_SUCCESS";
  public static final String ACTION_INSTALL_FAILED = "com.android.packageinstaller.action.APP_INSTALL_FAILED";
  public static final String KEY_PACKAGE_NAME = "com.android.packageinstaller.action.package";
  public static final String KEY_ERROR_REASON = "storage_error_reason";

  private static final String TAG = "ApkInstallUtils";
  private static final String INSTALL_PACKAGE = "com.android.packageinstaller";
  private static final String INSTALL_RECEIVER = "com.android.packageinstaller.InstallQuietReceiver";
  private static final String INSTALL_ACTION = "android.intent.action.INSTALL_PACKAGE_QUIET";


  /**
   * Returns an empty string when the device value cannot be read or hashing fails. Otherwise it
   * returns the 32-character lowercase hex MD5 of a string holding today's local date, the
   * caller's package and that device value, so the key changes with the local calendar day.
   */
  public static String getSecretKey(Context context) {
    LetvLogger.info(TAG, "getSecretKey");
    String device = null;
    try {
      device = TvManager.getPermissionsDevice(context, null, TvManager.TV_PERMISSION_GET_SECRETKEY);
    } catch (Exception e) {
      LetvLogger.info(TAG, "getSecretKey failed: getDevice " + e);
      e.printStackTrace();
    }

    if (device == null) {
      return "";
    }

    byte[] digest;
    try {

      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(System.currentTimeMillis());
      String ymd = (String) DateFormat.format("yyyy:MM:dd", c);

      String packageName = context.getPackageName();

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(("leinstall&" + ymd + "&" + packageName + "&" + device + "&end").getBytes("UTF-8"));
      digest = md5.digest();
    } catch (NoSuchAlgorithmException e) {
      LetvLogger.info(TAG, "getSecretKey failed: " + e);
      e.printStackTrace();
      return "";
    } catch (UnsupportedEncodingException e) {
      LetvLogger.info(TAG, "getSecretKey failed: " + e);
      e.printStackTrace();
      return "";
    }

    int j;
    StringBuilder sb = new StringBuilder(digest.length * 2);
    // Each byte becomes two hex digits: masking turns -1 into 255, printed "ff", and values below
    // 16 get a leading zero, so 10 becomes "0a".
    for (byte a : digest) {
      j = a & 0xff;
      if (j < 16) {
        sb.append("0");
      }
      sb.append(Integer.toHexString(j));
    }

    return sb.toString();
  }

  private static Uri getUriForFile(Context context, String authority, File file) {
    return FileProvider.getUriForFile(context, authority, file);
  }

  /**
   * True only if the installer package is installed and lists a receiver whose name equals
   * INSTALL_RECEIVER, ignoring case; a missing package is logged and gives false.
   */
  public static boolean hasQuietInstallReceiverInit() {
    PackageInfo packageInfo = null;
    try {
      packageInfo = ContextProvider.getApplicationContext().getPackageManager()
          .getPackageInfo(INSTALL_PACKAGE, PackageManager.GET_RECEIVERS);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    boolean ret = false;
    if (packageInfo != null) {
      ActivityInfo[] receivers = packageInfo.receivers;
      if (receivers != null) {
        for (ActivityInfo a : receivers) {
          if (a.name.equalsIgnoreCase(INSTALL_RECEIVER)) {
            ret = true;
            break;
          }
        }
      }
    }
    LetvLogger.info(TAG, Boolean.toString(ret));
    return ret;
  }

  /**
   * Returns true whenever filePath is non-null, which means only that the broadcast was sent, not
   * that installation succeeded.
   */
  public static boolean installAPKFileQuiet(String filePath, String packageName, String appName) {
    boolean ret = false;

    // Mode 644 lets the installer, which runs as another app, read the file; a failure is only
    // logged and the method carries on.
    try {
      String command = "chmod 644 " + filePath;
      Runtime.getRuntime().exec(command);
    } catch (IOException e) {
      LetvLogger.error(TAG, "chmod 644 Failure");
      e.printStackTrace();
    }

    if (filePath != null) {
      ret = true;

      // The broadcast names no receiver component, so any receiver registered for INSTALL_ACTION
      // can get the file Uri, the names and the key.
      Intent i = new Intent(INSTALL_ACTION);
      i.putExtra("INSTALL_APP_NAME", appName);
      i.putExtra("INSTALL_PACKAGE_NAME", packageName);
      i.putExtra("CLIENT_NAME", ContextProvider.getApplicationContext().getPackageName());
      i.putExtra("SECRET_KEY", getSecretKey(ContextProvider.getApplicationContext()));
      i.setData(Uri.fromFile(new File(filePath)));

      ContextProvider.getApplicationContext().sendBroadcast(i);
      LetvLogger.info(TAG, i.toString());
    }

    return ret;
  }

  /**
   * Same as the two-argument form with a null authority.
   */
  @Deprecated
  public static void startInstallFast(String fileAbsolutePath) {
    startInstallFast(fileAbsolutePath, null);
  }

  /**
   * On API 24 and above the file is exposed through FileProvider under the given authority with a
   * read grant, and otherwise as a file Uri; any exception is logged and swallowed.
   */
  public static void startInstallFast(String fileAbsolutePath, final String authority) {
    Context appContext = ContextProvider.getApplicationContext();
    File apkfile = new File(fileAbsolutePath);

    LetvLogger.info(TAG, "startInstallFast: fileAbsolutePath = " + fileAbsolutePath);

    if (appContext != null) {
      try {
        String command = "chmod 644 " + apkfile.getAbsolutePath();
        Runtime.getRuntime().exec(command);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // judge the build version >= 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          uri = getUriForFile(appContext, authority, apkfile);

        } else {
          uri = Uri.fromFile(apkfile);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        // Adds the same CLIENT_NAME and SECRET_KEY extras as the quiet path, plus two values whose
        // handling is left to the receiving installer.
        intent.putExtra("install&start&param", 11);
        intent.putExtra("CLIENT_NAME", appContext.getPackageName());
        intent.putExtra("SECRET_KEY", getSecretKey(appContext));
        intent.putExtra("LAUNCH_NOW", "true");

        appContext.startActivity(intent);
      } catch (Exception e) {
        LetvLogger.error(TAG, "startInstallFast failed: " + e);
        e.printStackTrace();
      }
    }
  }

  /**
   * Like startInstallFast, but always uses a file Uri with no read grant and no extras, whatever
   * the API level.
   */
  public static void startInstallNormal(String fileAbsolutePath) {
    Context appContext = ContextProvider.getApplicationContext();
    File apkfile = new File(fileAbsolutePath);

    LetvLogger.info(TAG, "startInstallNormal: fileAbsolutePath = " + fileAbsolutePath);

    if (appContext != null) {
      try {
        String command = "chmod 644 " + apkfile.getAbsolutePath();
        Runtime.getRuntime().exec(command);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        uri = Uri.fromFile(apkfile);

        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        appContext.startActivity(intent);
      } catch (Exception e) {
        LetvLogger.error(TAG, "startInstallNormal failed: " + e);
        e.printStackTrace();
      }
    }
  }

}
