// Stand-in for the identity SDK's FrameworkContext (not served by any registry).
package com.amazon.identity.auth.device.framework;

public class FrameworkContext {
}
