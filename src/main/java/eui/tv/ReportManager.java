/*
 * Instance wrapper that sends analytics, cloud, log and third-party reports through one
 * LetvManager built from the Context given to the constructor. Every report method returns false
 * only when its LetvManager call throws an Error, which is logged first; exceptions that are not
 * Errors are not caught and reach the caller. A lazily created shared instance is available
 * through getInstance.
 */
package eui.tv;

import android.content.Context;

import com.android.letvmanager.LetvManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {

	private static LogUtils sLogUtils = LogUtils.getInstance("report", "ReportManager");
	private static ReportManager sReportManager;

	private LetvManager mLetvManager;

	public ReportManager(Context context) {
		try {
			mLetvManager = new LetvManager(context);
		} catch (Error e) {
			sLogUtils.w("ReportManager: " + e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the Context of the
	 * first call is the one kept, and contexts passed later are ignored.
	 */
	public static synchronized ReportManager getInstance(Context context) {
		if (sReportManager == null) {
			sReportManager = new ReportManager(context);
		}
		return sReportManager;
	}

	public boolean reportAgnes(String event, String category, String name, HashMap<String, String> values) {
		boolean result = true;
		try {
			mLetvManager.reportEvent(event, category, name, values);
		} catch (Error e) {
			sLogUtils.w("reportAgnes: " + e.getMessage());
			result = false;
		}
		return result;
	}

	public boolean reportAgnesByBatch(String event, List<String> types, List<String> values, List<HashMap<String, String>> params) {
		boolean result = true;
		try {
			mLetvManager.reportBatchEvent(event, types, values, params);
		} catch (Error e) {
			sLogUtils.w("reportAgnesByBatch: " + e.getMessage());
			result = false;
		}
		return result;
	}

	public boolean reportCloud(String event, String message) {
		boolean result = true;
		try {
			mLetvManager.onReportToCloud(event, message);
		} catch (Error e) {
			sLogUtils.w("reportCloud: " + e.getMessage());
			result = false;
		}
		return result;
	}

	public boolean reportKuyun(Context context, String versioncode, Map<String,String> params) {
		boolean result = true;
		try {
			mLetvManager.onReportKuyun(context, versioncode, params);
		} catch (Error e) {
			sLogUtils.w("reportKuyun: " + e.getMessage());
			result = false;
		}
		return result;
	}

	public boolean reportLog(String type, String message, String data) {
		boolean result = true;
		try {
			// Starts the report log on demand, so the first call works without a separate start
			// step; here the result comes from onReportLog itself rather than staying a fixed
			// true.
			if (!mLetvManager.isRunReportLog()) {
				mLetvManager.startReportLog();
			}
			result = mLetvManager.onReportLog(type, message, data);
		} catch (Error e) {
			sLogUtils.w("reportLog: " + e.getMessage());
			result = false;
		}
		return result;
	}

	public boolean reportThird(String url, String note,  Map<String, String> values) {
		boolean result = true;
		try {
			// Uses the three-argument onReportLog with a map; unlike reportLog its return value is
			// discarded, so true only means nothing threw.
			mLetvManager.onReportLog(url, note, values);
		} catch (Error e) {
			sLogUtils.w("reportThird: " + e.getMessage());
			result = false;
		}
		return result;
	}
}
