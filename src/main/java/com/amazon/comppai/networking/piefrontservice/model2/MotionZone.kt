/*
 * Motion zone rectangle; left, top, width and height all default to 0.
 */
package com.amazon.comppai.networking.piefrontservice.model2

class MotionZone(
    var height: Int = 0,
    var left: Int = 0,
    var top: Int = 0,
    var width: Int = 0
)
