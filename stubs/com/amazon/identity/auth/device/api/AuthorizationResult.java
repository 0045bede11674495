// Stand-in for the identity SDK's AuthorizationResult (not served by any registry).
package com.amazon.identity.auth.device.api;

public class AuthorizationResult {
}
