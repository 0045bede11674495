/*
 * Copies Guava's partition view into an ArrayList.
 */
package com.amazon.comppai.utils;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Splits a list into consecutive chunks of the given size, the last one possibly smaller, e.g.
     * to send a bulk request in batches the service accepts. The caller may remove chunks from the
     * returned list.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        // Lists.partition returns a view that cannot be resized; the copy allows removing chunks,
        // though each chunk is still a view of the source list.
        return new ArrayList<>(Lists.partition(list, size));
    }
}
