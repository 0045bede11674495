/*
 * Declares no members of its own; it only extends raw Comparable.
 */
package com.amazon.clouddrive.model;

public interface Orderable extends Comparable {
}
