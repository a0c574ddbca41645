/*
 * Wraps android.util.Log so every message is tagged ADSDK, prefixed with HUANAD_ and the calling
 * class and method, and emitted only while DEBUG is true, for example Foo.bar()::HUANAD_hello.
 */
package tv.huan.ad.util;

public class Log {

	/**
	 * A static boolean starts false, so nothing is logged until a caller sets it.
	 */
	public static boolean DEBUG;
	public static final String MSG_ADD = "HUANAD_";
	public static final String TAG = "ADSDK";

	private static String buildMessage(String msg) {
		// Frame 0 is buildMessage, frame 1 the d, e, i, v or w method, and frame 2 the code that
		// called it, so those methods must call buildMessage directly for the reported name to be
		// right.
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		return caller.getClassName() + "." + caller.getMethodName() + "()::"
				+ msg;
	}

	// the tag argument is ignored; every message goes out under TAG
	public static void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(TAG, buildMessage(MSG_ADD + msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(TAG, buildMessage(MSG_ADD + msg));
		}
	}

	public static void i(String tag, String msg) { 
		if (DEBUG) {
			android.util.Log.i(TAG, buildMessage(MSG_ADD + msg));
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.v(TAG, buildMessage(MSG_ADD + msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.w(TAG, buildMessage(MSG_ADD + msg));
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			android.util.Log.w(TAG, buildMessage(MSG_ADD + msg), tr);
		}
	}
}
