package com.amazon.clouddrive.model;

/**
 * Adds no members beyond extending the raw Comparable type.
 */
public interface Rankable extends Comparable {
}
