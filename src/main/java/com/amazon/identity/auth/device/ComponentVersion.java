/*
 * Immutable pair of a component id and a nullable version number, with value-based equality so it
 * can serve as a map key or set member.
 */
package com.amazon.identity.auth.device;

public final class ComponentVersion
{
    private final String componentId;
    private final Long version;
    
    public ComponentVersion(final Long version, final String componentId) {
        this.version = version;
        this.componentId = componentId;
    }
    
    public String getComponentId() {
        return this.componentId;
    }
    
    public Long getVersion() {
        return this.version;
    }
    
    @Override
    public int hashCode() {
        // Starts at 0 so a null field contributes 0, e.g. both fields null gives (0 + 31) * 31 + 0
        // = 961.
        int hashCode = 0;
        int hashCode2;
        if (this.componentId == null) {
            hashCode2 = hashCode;
        }
        else {
            hashCode2 = this.componentId.hashCode();
        }
        // The result is (idHash + 31) * 31 + versionHash, combining both fields that equals
        // compares.
        final int n = hashCode2 + 31;
        if (this.version != null) {
            hashCode = this.version.hashCode();
        }
        return n * 31 + hashCode;
    }
    
    @Override
    public boolean equals(final Object o) {
        boolean equals = true;
        boolean b = false;
        if (this == o) {
            b = equals;
        }
        else if (o != null && o instanceof ComponentVersion) {
            final ComponentVersion componentVersion = (ComponentVersion)o;
            // A null id matches only another null id, and a non-null id needs String equality;
            // either mismatch ends the check before version is looked at.
            if (this.componentId == null) {
                if (componentVersion.getComponentId() != null) {
                    return b;
                }
            }
            else if (!this.componentId.equals(componentVersion.componentId)) {
                return false;
            }
            // Same null rule for version: null equals only null, otherwise Long.equals compares
            // the values.
            if (this.version == null) {
                equals = (componentVersion.getVersion() == null && equals);
            }
            else {
                equals = this.version.equals(componentVersion.version);
            }
            return equals;
        }
        return b;
    }
    
    @Override
    public String toString() {
        // A null version prints as "None", but a null id prints as "null" through %s.
        return String.format("Version: %s, ComponentId: %s", (this.version == null) ? "None" : this.version.toString(), this.componentId);
    }
}
