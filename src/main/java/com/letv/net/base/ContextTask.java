/*
 * Base for requests built from a Context and a ResponseCallback; it passes both unchanged to
 * DomainRetryRequest.
 */
package com.letv.net.base;

import android.content.Context;

import com.letv.http.request.DomainRetryRequest;
import com.letv.http.request.ResponseCallback;

public abstract class ContextTask extends DomainRetryRequest
{
    public ContextTask(Context context, ResponseCallback callback)
    {
        super(context, callback);
    }
}
