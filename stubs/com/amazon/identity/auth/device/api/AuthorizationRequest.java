// Stand-in for the identity SDK's AuthorizationRequest (not served by any registry).
package com.amazon.identity.auth.device.api;

public class AuthorizationRequest {
}
