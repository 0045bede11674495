/*
 * Gives a page of folder children value semantics. compareWith checks the completion flag, then
 * the token, then the child list, and returns at the first difference. compareTo and equals
 * delegate to it, and hashCode sums the same three fields.
 */
package com.amazon.clouddrive.model;

import java.util.List;

/**
 * Child node listing of a folder: the child nodes, a completion flag and a
 * token for the next page.
 */
@SuppressWarnings("unused")
public class FolderListing implements ChildListing<Node2> {

    private boolean complete;
    private String nextToken;
    private List<Node2> children;


    @Override
    public int compareTo(Object o) {
        return compareWith((Rankable) o);
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getNextToken() {
        return nextToken;
    }

    @Override
    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
    
    public List<Node2> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<Node2> children) {
        // Stores the caller's list itself, so later changes to that list show up in hashCode,
        // equals and ordering.
        this.children = children;
    }

    /**
     * Computes the hash code for this bean from all of its fields.
     */
    @Override
    public int hashCode() {
        // Starts at 1, adds 1 when complete, then adds the token and list hashes. List.hashCode
        // walks every child, so the cost grows with the page size.
        int tmp = 1;
        tmp += (isComplete() ? 1 : 0);
        tmp += (getNextToken() == null ? 0 : getNextToken().hashCode());
        tmp += (getChildren() != null ? getChildren().hashCode() : 0);
        return tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof FolderListing) {
            return compareWith((FolderListing) obj) == 0;
        }

        return false;
    }

    /**
     * Null ranks this listing first; another Rankable type ranks before it.
     */
    public int compareWith(Rankable obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof FolderListing)) {
            return 1;
        }

        FolderListing other = (FolderListing) obj;

        // Incomplete pages sort before complete ones: false against true gives -1.
        if (!isComplete()) {
            if (other.isComplete()) {
                return -1;
            }
        }
        else if (!other.isComplete()) {
            return 1;
        }

        Object tmpMy = getNextToken();
        Object tmpOther = other.getNextToken();
        // Tokens compare as strings, with a null token sorting before any other.
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }
        tmpMy = getChildren();
        tmpOther = other.getChildren();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            // Standard List implementations are not Comparable, so lists usually take the else
            // branch. There, List.equals matches elements in order, and unequal lists are ordered
            // by hash code, e.g. hashes 5 and 9 give -1.
            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Zero means the same flag, the same token and equal child lists.
        return 0;
    }
}
