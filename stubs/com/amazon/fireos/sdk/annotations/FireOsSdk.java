// Stand-in for the Fire OS SDK's @FireOsSdk marker annotation (not served by any registry): marks
// the identity API members that the platform exposes; it has no effect at run time.
package com.amazon.fireos.sdk.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface FireOsSdk {
}
