// Stand-in for the identity SDK's NoCredentialsException (not served by any registry): no
// signed-in account to make the request for.
package com.amazon.identity.auth.request;

import java.io.IOException;

public class NoCredentialsException extends IOException {
    public NoCredentialsException(String message) {
        super(message);
    }
}
