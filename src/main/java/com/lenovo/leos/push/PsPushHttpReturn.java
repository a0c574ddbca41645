package com.lenovo.leos.push;

import java.io.InputStream;
import java.io.Reader;

/**
 * Outcome of a PsPushHttpRequest call: the HTTP status, or -1 when no answer came and -2 when an
 * https handshake failed (callers then retry over http); the body as text and as a reader (empty
 * when there was none); for executeHttpGetInputStream the open body stream instead.
 */
public class PsPushHttpReturn {
    /**
     * Negative only for the two no-answer cases above; any other value is the server's status.
     */
    public int code;
    public String body;
    public Reader reader;
    public InputStream stream;
}
