package com.letv.http.request;

/**
 * Called once per finished request on the main thread, from RequestTask.onPostExecute.
 */
public interface ResponseCallback {

    /**
     * 
     * @param responseCode :
     *        0:Result分析解析为正确数据，数据正常解释
     *        1:非正常状态，通常http请求出现网络异常
     *        2:请求中断，不应做处理
     *        3:网络不可用或API返回无数据
     *        1000:返回状态为空
     */
    public void onResult(int responseCode, String message, String responseContent, Object result);

}
