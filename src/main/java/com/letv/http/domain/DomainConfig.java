package com.letv.http.domain;

/**
 * Fallback hosts per domain for DomainRetryRequest. The tree names no fallback hosts, so init
 * registers none and every request keeps its own host.
 */
public final class DomainConfig {

    /**
     * Has an empty body, so calling it any number of times changes nothing.
     */
    public static void init() {
    }
}
