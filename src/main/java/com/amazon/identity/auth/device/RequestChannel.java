/*
 * Contract for one request/response exchange: it supplies the request, parses response bytes and
 * takes response headers.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ParseResult;

public interface RequestChannel
{
    ParseResult getRequest();
    
    ParseResult getResponse();
    
    Object getTag();
    
    boolean isComplete();
    
    /**
     * Only the first length bytes of data hold content.
     */
    ParseResult parseResponse(final byte[] data, final int length);
    
    void setHeaders(final WebResponseHeaders headers);
}
