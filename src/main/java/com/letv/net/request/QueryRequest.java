/*
 * Builds request URLs from a base URL, a path and a parameter map. buildQuery joins the map
 * entries into key=value pairs with URL-encoded values. buildUrl sets the path on the parsed base
 * URL and appends that query only for request type 8194.
 */
package com.letv.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.http.request2.BaseRequest;
import com.letv.http.request2.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class QueryRequest extends BaseRequest
{
    public final RequestParams params;

    public QueryRequest(String baseUrl, String path, RequestParams params, int requestType)
    {
        super(baseUrl, path, requestType);
        this.params = params;
    }

    @Override
    public final StringBuilder buildQuery()
    {
        StringBuilder builder = new StringBuilder();
        // Null or empty params give an empty builder, which buildUrl treats as having no query.
        if ((this.params == null) || (this.params.isEmpty()))
            return builder;
        // Entries are joined in the map's iteration order with &, and keys are appended unencoded.
        // A null value becomes an empty string, so {a=1, b=null} gives "a=1&b=". If the UTF-8
        // encoding throws, that entry keeps its key and "=" and the loop goes on.
        Iterator iterator = this.params.entrySet().iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return builder;
            try
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (value == null)
                    value = "";
                builder.append(key.toString());
                builder.append("=");
                if (value != null)
                    builder.append(URLEncoder.encode(value.toString(), "UTF-8"));
                if (iterator.hasNext())
                    builder.append("&");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final String buildUrl()
    {
        String baseUrl = this.baseUrl;
        String path = this.path;
        String query = buildQuery().toString();
        int type = this.method;
        // An empty base URL yields null rather than a URL.
        if (TextUtils.isEmpty(baseUrl))
            return null;
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        if (!TextUtils.isEmpty(path))
        {
            // A single trailing ? is dropped, because Uri.Builder.path would encode it into the
            // path; for example "list?" becomes "list". The path replaces any path already in the
            // base URL.
            if (path.endsWith("?"))
                path = path.substring(0, -1 + path.length());
            uriBuilder.path(path);
        }
        // request type 8194 carries its parameters in the URL query, also when the base URL alone
        // gives the endpoint
        if ((type == 8194) && (!TextUtils.isEmpty(query)))
            return uriBuilder.build().toString() + "?" + query;
        // Any other request type, or an empty query, returns the URL without parameters.
        return uriBuilder.build().toString();
    }
}
