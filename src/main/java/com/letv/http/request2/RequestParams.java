package com.letv.http.request2;

import java.util.HashMap;

/**
 * The parameters of one request, by name.
 */
public class RequestParams extends HashMap<String, Object> {

    /**
     * A fixed id keeps serialized maps readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
