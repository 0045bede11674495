/*
 * Extends the metadata setter contract with per-file values: size, star, share, hidden and
 * download flags, parent nodes, owner, thumbnail and content URLs, MD5 checksum, extension and
 * version.
 */
package com.amazon.clouddrive.model;

import java.util.List;

@SuppressWarnings("unused")
public interface FileDetails extends FileMetadata {

    void setSize(long size);

    void setStarred(Boolean starred);

    void setShared(Boolean shared);

    void setHidden(Boolean hidden);

    void setDownloadable(Boolean downloadable);

    void setParents(List<Node2> parents);

    void setOwnerId(String ownerId);

    void setThumbnailUrl(String thumbnailUrl);

    void setMd5(String md5);

    void setContentUrl(String url);

    void setExtension(String extension);

    void setVersion(String version);
}
