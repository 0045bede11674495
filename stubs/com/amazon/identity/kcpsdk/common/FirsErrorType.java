// Stand-in for the identity SDK's FirsErrorType (not served by any registry): the kinds of
// registration service error, each named by the XML element that reports it.
package com.amazon.identity.kcpsdk.common;

public enum FirsErrorType {
    FIRSErrorTypeCustomerNotFound("customerNotFound"),
    FIRSErrorTypeDeviceAlreadyRegistered("deviceAlreadyRegistered"),
    FIRSErrorTypeDuplicateAccountName("duplicateAccountName"),
    FIRSErrorTypeInternalError("internalError"),
    FIRSErrorTypeInvalidAccountFound("invalidAccountFound"),
    FIRSErrorTypeUnrecognized(null);

    private final String elementName;

    FirsErrorType(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }
}
