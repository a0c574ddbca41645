package com.letv.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Holds the status fields shared by deserialized server responses, plus a flag telling whether the
 * data came from cache.
 */
public abstract class BaseResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String errorCode;

	private String message;
	/** resultStatus == 1 means success */
	private Integer resultStatus;

	private boolean isFromCache = false;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}


	public Integer getResultStatus() {
		return resultStatus;
	}

	/**
	 * Always true here; subclasses can override it with their own data check. The annotation keeps
	 * it out of fastjson output.
	 */
	@JSONField(serialize = false)
	public boolean isDataValid() {
		return true;
	}
	
	public boolean isFromCache() {
		return isFromCache;
	}
	
	/**
	 * A missing status counts as failure, and only the value 1 succeeds, so 0 and 2 both return
	 * false.
	 */
	@JSONField(serialize = false)
	public boolean isSuccess() {
		return resultStatus != null && resultStatus == 1;
	}


	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setFromCache(boolean isFromCache) {
		this.isFromCache = isFromCache;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	

	public void setResultStatus(Integer resultStatus) {
		this.resultStatus = resultStatus;
	}
}
