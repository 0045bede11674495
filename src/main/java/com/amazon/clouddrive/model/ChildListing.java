/*
 * Setter contract for one page of child items: children, next-page token and completion flag.
 */
package com.amazon.clouddrive.model;

import java.util.List;

@SuppressWarnings("unused")
public interface ChildListing<T extends FileDetails> extends Rankable {

    void setNextToken(String nextToken);

    void setChildren(List<T> children);

    void setComplete(boolean complete);
}
