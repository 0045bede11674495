package com.amazon.comppai.model.detection;

import dagger.internal.Factory;

/**
 * get() and create() each return a new DetectionConfig on every call, while the factory itself is
 * shared.
 */
public final class DetectionConfigFactory implements Factory<DetectionConfig> {

    private final static DetectionConfigFactory INSTANCE = new DetectionConfigFactory();

    @Override
    public DetectionConfig get() {
        return create();
    }

    public DetectionConfig create() {
        return new DetectionConfig();
    }

    /**
     * Always returns the same factory instance.
     */
    public static Factory<DetectionConfig> getInstance() {
        return INSTANCE;
    }

}
