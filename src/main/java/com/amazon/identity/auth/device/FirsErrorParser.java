/*
 * Turns an XML error response into a FirsErrorResult. It returns null unless the document's root
 * tag is exactly "error". For such a root it asks XmlUtils whether an element named by each known
 * FirsErrorType is present, testing a fixed list of types in turn, and keeps the first that
 * matches. When none match, the type falls back to FIRSErrorTypeUnrecognized, so an "error" root
 * always yields a result. Only the static parse method is usable, since the constructor is
 * private.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class FirsErrorParser
{
    private static final String TAG;
    
    static {
        TAG = FirsErrorParser.class.getName();
    }
    
    private FirsErrorParser() {
    }
    
    public static FirsErrorResult parse(final Document document) {
        FirsErrorResult firsErrorResult;
        final Element documentElement = document.getDocumentElement();
        // The tag comparison is case-sensitive, and a document without a root element also gives
        // null.
        if (documentElement != null && documentElement.getTagName().equals("error")) {
            com.amazon.identity.kcpsdk.common.FirsErrorType errorType;
            // The order of these checks decides the result when several error elements are
            // present, e.g. customer-not-found wins over internal-error.
            if (XmlUtils.hasElement(documentElement, com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeCustomerNotFound.getElementName())) {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeCustomerNotFound;
            }
            else if (XmlUtils.hasElement(documentElement, com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeDeviceAlreadyRegistered.getElementName())) {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeDeviceAlreadyRegistered;
            }
            else if (XmlUtils.hasElement(documentElement, com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeDuplicateAccountName.getElementName())) {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeDuplicateAccountName;
            }
            else if (XmlUtils.hasElement(documentElement, com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeInternalError.getElementName())) {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeInternalError;
            }
            else if (XmlUtils.hasElement(documentElement, com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeInvalidAccountFound.getElementName())) {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeInvalidAccountFound;
            }
            else {
                errorType = com.amazon.identity.kcpsdk.common.FirsErrorType.FIRSErrorTypeUnrecognized;
            }
            // Only the tag is logged; the chosen error type is not.
            Logger.logDebug(FirsErrorParser.TAG);
            firsErrorResult = new FirsErrorResult(errorType);
        }
        else {
            firsErrorResult = null;
        }
        return firsErrorResult;
    }
}
