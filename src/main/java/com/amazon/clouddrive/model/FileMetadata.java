/*
 * Sets descriptive metadata such as ownership, usage, sharing, description, tags, labels, status,
 * ancestors, creator, source and parent id. It also takes two property maps, one nesting a string
 * map and one a string list under each key.
 */
package com.amazon.clouddrive.model;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public interface FileMetadata {

    void setOwnership(Flags ownership);

    void setUsage(Listing usage);

    void setSharing(Item sharing);

    void setDescription(String description);

    void setTags(List<String> tags);

    void setProperties(Map<String, Map<String, String>> properties);

    void setParentId(String parentId);

    void setLabels(List<String> labels);

    void setMultiValueProperties(Map<String, List<String>> multiValueProperties);

    void setStatus(String status);

    void setAncestors(List<String> ancestors);

    void setCreatedBy(String createdBy);

    void setSource(String source);
}
