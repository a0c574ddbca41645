/*
 * Callbacks from the startup ad screen: skip clicked, countdown done, load failed.
 */
package tv.huan.ad.view;

public interface AppStartADListener {
	public void onClickButton();
	public void onTimeFinish();
	public void onLoadFailure();
}
