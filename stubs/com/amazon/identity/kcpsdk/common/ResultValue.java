// Stand-in for the identity SDK's ResultValue (not served by any registry).
package com.amazon.identity.kcpsdk.common;

public class ResultValue {
}
