package com.letv.tvos.paysdk.application.parser;

import com.letv.tvos.paysdk.application.network.IResponse;

/**
 * the base interface for parsing http response
 */
public interface BaseParser<T extends IResponse> {
    
    /**
     * parse http response
     */
    public T parse(String json);
}
