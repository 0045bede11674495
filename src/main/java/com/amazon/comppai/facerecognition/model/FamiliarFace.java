/*
 * Read-only holder for a familiar face's id and its thumbnail download URL.
 */
package com.amazon.comppai.facerecognition.model;

public class FamiliarFace {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
