package com.amazon.livestream.credentials

/**
 * Provides a credential string.
 */
interface CredentialProvider {
     /**
      * Implementations may throw any exception, so callers must handle failure.
      */
     @Throws(Exception::class)
     fun getCredential() : String
}
