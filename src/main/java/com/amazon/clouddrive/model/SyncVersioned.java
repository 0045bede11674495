/*
 * Extends Rankable with a type parameter but declares no members.
 */
package com.amazon.clouddrive.model;

public interface SyncVersioned<T> extends Rankable { }
