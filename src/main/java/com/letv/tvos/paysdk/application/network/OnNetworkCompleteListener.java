package com.letv.tvos.paysdk.application.network;

/**
 * Callback for the completion of a network request.
 */
public interface OnNetworkCompleteListener<T> {

	/**
	 * Called when the network request succeeds.
	 * 
	 * @param request the completed request
	 * @param result the response
	 */
	void onNetworkCompleteSuccess(IRequest<T> request, String result);

	/**
	 * Called when the request fails, with the raw response text and a return code.
	 */
	void onNetworkCompleteFailed(IRequest<T> request, String result, int returnCode);
}
