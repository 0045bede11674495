package com.amazon.comppai.model.detection;

/**
 * c() and create() each return a new DetectionConfig on every call, while the factory itself is
 * shared.
 */
public final class DetectionConfigFactory implements a.a.c<DetectionConfig> {

    private final static DetectionConfigFactory INSTANCE = new DetectionConfigFactory();

    @Override
    public DetectionConfig c() {
        return create();
    }

    public DetectionConfig create() {
        return new DetectionConfig();
    }

    /**
     * Always returns the same factory instance.
     */
    public static a.a.c<DetectionConfig> getInstance() {
        return INSTANCE;
    }

}
