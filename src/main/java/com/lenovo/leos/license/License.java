/*
 * Checks that this device is licensed for an app by decrypting a stored license with an RSA public
 * key and looking for the device IMEI in the result. verifyLicense first looks in the app's files
 * directory for a .lic file named after the package, with dots replaced by underscores. If the
 * file is present, it is Base64-decoded, decrypted by decryptByPublicKey and matched. If not,
 * NetworkUtils fetches a JSON reply, its license field is written to that file, and verifyLicense
 * runs again without UI. Progress and results go through the shared static mHandler, which is a
 * License$1, and the shared progress dialog. findId separately reads an appid from a content
 * provider.
 */
package com.lenovo.leos.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class License {
	// 非对称密钥算法
	public static final String KEY_ALGORITHM = "RSA";
	public static final String TAG = "LIC";
	public static ProgressDialog progress;
	public static Handler mHandler;

	public interface VerifyCallback {
		void onResult(boolean isSuccess, String res);
	}

	/**
	 * Decrypts with one doFinal call using the public key parsed from Base64 X.509 key text, so
	 * the data must fit in a single RSA block for that key; RSAUtils has the chunked form.
	 */
	public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
		// 对密钥解码
		byte[] keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);

		// 取公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

		// 对数据解密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, publicKey);

		return cipher.doFinal(data);
	}

	public static String findId(Context ctx, String pkgName) {
		Log.i(TAG, "findid-------pkgName" + pkgName);
		Cursor cursor = null;
		String licenseId = null;
		String query_str;
		final String LICENSE_URI_PREFIX = "content://com.lenovo.provider.appstore.appinfo1/lcainfo";
		query_str = "(pkgname=?)";
		String[] projection = null;

		try {
			final Uri uri = Uri.parse(LICENSE_URI_PREFIX);
			// Selects rows whose pkgname equals pkgName, passed as a bound argument. A null
			// projection returns all columns.
			cursor = ctx.getContentResolver().query(uri, projection, query_str, new String[] { pkgName }, null);

			// Only the first matching row is read. With no rows, a null cursor or any exception,
			// licenseId stays null.
			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex("appid");
				licenseId = cursor.getString(columnIndex);
			}
			Log.i(TAG, "license----" + licenseId);
		} catch (Exception e) {
			Log.i(TAG, "error");
		}
		return licenseId;
	}

	public static void verifyLicense(final Context ctx, final String key, final String pkgName, final int versionCode,
			final boolean isTip, final VerifyCallback verifyCallback) {
		// Builds a tag such as zh-CN from the default locale; License$1 compares against exactly
		// that form.
		String language = String.format("%s-%s", Locale.getDefault().getLanguage(),
				Locale.getDefault().getCountry());
		if (isTip) {
			// 消息: 1 显示进度, 2 验证失败, 3 验证成功, 4 创建进度框
			mHandler = new License$1(ctx, language);
			mHandler.sendEmptyMessage(4);
		}

		Log.i(TAG, key);

		final String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
				.toUpperCase();
		Log.i(TAG, ctx.getPackageName() + "----imei=" + imei);
		if (ctx.getPackageName() == null) {
			mHandler.sendEmptyMessage(2);
			verifyCallback.onResult(false, "");
		}

		// Example: package com.example.app gives files/com_example_app.lic. The download branch
		// writes to the same name.
		File fLic = new File(ctx.getFilesDir().getAbsolutePath() + "/" + ctx.getPackageName().replace(".", "_") + ".lic");
		Log.i(TAG, "There have *.lic = " + fLic.exists());
		StringBuffer sb = new StringBuffer();
		if (fLic.exists()) {
			Log.i(TAG, "in");
			if (isTip)
				mHandler.sendEmptyMessage(1);
			BufferedReader bufR;
			try {
				bufR = new BufferedReader(new FileReader(fLic));
				String tempText = null;
				while ((tempText = bufR.readLine()) != null) {
					sb.append(tempText);
				}
				byte[] temp = Base64.decode(sb.toString().getBytes(), Base64.DEFAULT);
				temp = decryptByPublicKey(temp, key);
				String some = new String(temp, 0, temp.length);
				Log.i(TAG, "license-----phone------->" + some);
				// Success means the decrypted text contains the uppercased IMEI anywhere, not that
				// it equals it. Both result alerts are posted with a 1000 ms delay.
				if (some.contains(imei)) {
					mHandler.sendEmptyMessageDelayed(3, 1000);
					verifyCallback.onResult(true, "");
				} else {
					mHandler.sendEmptyMessageDelayed(2, 1000);
					verifyCallback.onResult(false, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				verifyCallback.onResult(false, "");
			}
		} else {
			NetworkUtils.checkInstallPermissionP(ctx, pkgName, String.valueOf(versionCode), "0", "2",
					new NetworkUtils.INetworkResult() {
						@Override
						public void onError(String message) {
							mHandler.sendEmptyMessageDelayed(2, 1000);
						}

						@Override
						public void onSuccess(String data) {
							mHandler.sendEmptyMessage(1);
							String license = "";
							try {
								JSONObject object;
								object = new JSONObject(data);
								license = object.getString("license");
							} catch (JSONException e) {
								mHandler.sendEmptyMessage(2);
								e.printStackTrace();
							}

							try {
								String path = ctx.getFilesDir().getAbsolutePath() + "/";
								File fLic = new File(
										path + ctx.getPackageName().replace(".", "_") + ".lic");
								if (!fLic.exists()) {
									new File(path).mkdirs();
									fLic = new File(
											path + ctx.getPackageName().replace(".", "_") + ".lic");
									fLic.createNewFile();
								}

								FileOutputStream fos = new FileOutputStream(fLic);
								fos.write(license.getBytes());
								fos.flush();
								fos.close();
								// Runs again with isTip false so the file just written takes the
								// read branch. No new handler is created, so the existing mHandler
								// keeps receiving messages.
								verifyLicense(ctx, key, pkgName, versionCode, false, verifyCallback);
							} catch (Exception e) {
								mHandler.sendEmptyMessage(2);
								e.printStackTrace();
							}
						}
					});
		}
		verifyCallback.onResult(false, "");
	}

}
