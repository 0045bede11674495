/*
 * Holds the FirsErrorType chosen by the error parser for a response whose root is an "error"
 * element.
 */
package com.amazon.identity.auth.device;

public class FirsErrorResult
{
    private com.amazon.identity.kcpsdk.common.FirsErrorType errorType;
    
    public FirsErrorResult(final com.amazon.identity.kcpsdk.common.FirsErrorType errorType) {
        this.errorType = errorType;
    }
    
    public com.amazon.identity.kcpsdk.common.FirsErrorType getErrorType() {
        return this.errorType;
    }
}
