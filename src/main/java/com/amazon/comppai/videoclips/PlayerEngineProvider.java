/*
 * Exposes a VideoPlayer.PlayerEngine to callers that need to create players.
 */
package com.amazon.comppai.videoclips;

public interface PlayerEngineProvider {
    VideoPlayer.PlayerEngine getPlayerEngine();
}
