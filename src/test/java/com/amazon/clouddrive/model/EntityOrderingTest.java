/*
 * Builds listings that carry a version and a token, sorts them, and checks that the sort order,
 * equals and compareTo all agree, including a comparison against a different listing type.
 */
package com.amazon.clouddrive.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Listings sort by their items, then by version, then by token; equality is a 0 comparison. */
public class EntityOrderingTest {

    private static FileList list(long version, String token) {
        FileList list = new FileList();
        list.setVersion(version);
        list.setToken(token);
        return list;
    }

    @Test
    public void sortsByVersionThenTokenAndEqualsFollowsTheOrder() {
        // The three listings are chosen so both keys matter: version 1 sorts first despite its
        // token "z", and the two version 2 listings differ only by token, so "a" comes before "b".
        FileList late = list(2, "b");
        FileList early = list(1, "z");
        FileList lateA = list(2, "a");
        List<FileList> lists = new ArrayList<>(Arrays.asList(late, early, lateA));
        Collections.sort(lists);

        assertEquals(Arrays.asList(early, lateA, late), lists);
        assertEquals(list(2, "a"), lateA);
        assertNotEquals(list(2, "a"), late);
        // The test expects a file listing to compare as 1 against an empty folder listing.
        assertEquals(1, late.compareTo(new FolderList()));
    }
}
