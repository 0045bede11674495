// Stand-in for the identity SDK's StringNormalizer (not served by any registry): the normal form
// of a name, "prefix/name" (just the name without a prefix), in Unicode NFC.
package com.amazon.identity.auth.device;

import java.text.Normalizer;

public final class StringNormalizer {
    private StringNormalizer() {
    }

    public static String normalize(String prefix, String name) {
        if (name == null) {
            return null;
        }
        return Normalizer.normalize(prefix == null ? name : prefix + "/" + name, Normalizer.Form.NFC);
    }
}
