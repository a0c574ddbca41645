/*
 * Carries the data of one payment call between components: the app id, event id, parameter string,
 * Android Context and two observer types, each set and read through plain accessors with no
 * checks. It is marked Serializable.
 */
package com.lenovo.leos.pay;

import android.content.Context;

import java.io.Serializable;

public class InvokeContext implements Serializable {

	/**
	 * A fixed value keeps the serialized form matching across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -646105643403786687L;
	private ILepayObserver observer;
	private IPayObserver iPayObserver;
	private Context context;
	private String appid;
	private String evtid;
	private String paramString;

	public String getAppid() {
		return appid;
	}

	public Context getContext() {
		return context;
	}

	public String getEvtid() {
		return evtid;
	}

	public ILepayObserver getObserver() {
		return observer;
	}

	public String getParamString() {
		return paramString;
	}

	public IPayObserver getiPayObserver() {
		return iPayObserver;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setEvtid(String evtid) {
		this.evtid = evtid;
	}

	public void setObserver(ILepayObserver observer) {
		this.observer = observer;
	}

	public void setParamString(String paramString) {
		this.paramString = paramString;
	}

	public void setiPayObserver(IPayObserver iPayObserver) {
		this.iPayObserver = iPayObserver;
	}

}
