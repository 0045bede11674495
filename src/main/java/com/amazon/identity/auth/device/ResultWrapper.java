/*
 * Immutable holder for a single ResultValue, which may be null.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ResultValue;

public class ResultWrapper
{
    private final ResultValue value;
    
    public ResultWrapper(final ResultValue value) {
        this.value = value;
    }
    
    public ResultValue getValue() {
        return this.value;
    }
}
