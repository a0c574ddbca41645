/*
 * Callbacks for a corner ad's load start, success, failure and time-out.
 */
package tv.huan.ad.view;

public interface CornerADListener {
	public void onLoadStart();
	public void onLoadSuccess();
	public void onLoadFailure();
	public void onTimeFinish();
}
