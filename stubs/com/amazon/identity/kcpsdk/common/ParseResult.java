// Stand-in for the identity SDK's ParseResult (not served by any registry): the outcome of
// parsing a service response.
package com.amazon.identity.kcpsdk.common;

public class ParseResult {
}
