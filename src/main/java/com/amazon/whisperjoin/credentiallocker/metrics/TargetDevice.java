/*
 * An immutable value, built only through Builder because the constructor is package-private. The
 * builder's with-methods set fields and return the builder for chaining, and fields never set stay
 * null. When the credential locker client sends this object, its default Gson writes the private
 * fields under the names manufacturer, name and version and leaves null ones out.
 */
package com.amazon.whisperjoin.credentiallocker.metrics;

/**
 * The kind of device a setup is for, named by manufacturer, name and version.
 */
public class TargetDevice {
    private final String manufacturer;
    private final String name;
    private final String version;

    /**
     * Copies the builder's values, so later builder changes leave built devices alone, and one
     * builder can build several.
     */
    TargetDevice(Builder builder) {
        manufacturer = builder.mManufacturer;
        name = builder.mName;
        version = builder.mVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public static class Builder {
        private String mManufacturer;
        private String mName;
        private String mVersion;

        public Builder withTargetManufacturer(String manufacturer) {
            mManufacturer = manufacturer;
            return this;
        }

        public Builder withTargetName(String name) {
            mName = name;
            return this;
        }

        public Builder withTargetVersion(String version) {
            mVersion = version;
            return this;
        }

        public TargetDevice build() {
            return new TargetDevice(this);
        }
    }
}
