// Stand-in for the identity SDK's MetricTimer (not served by any registry): a named metrics scope.
package com.amazon.identity.auth.device;

public interface MetricTimer {

    /** A scope known only by its name. */
    class NamedScope implements MetricTimer {
        private final String name;

        public NamedScope(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
