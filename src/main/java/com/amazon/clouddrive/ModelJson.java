/*
 * Sets up the Jackson mapper the client reads with and turns error answers into exceptions.
 * newMapper turns off all automatic property detection and then registers one mix-in per model
 * type. As a result, only the fields the mix-ins annotate are read, and unknown properties are
 * skipped. toException takes the text fields of the error body and chooses the exception class
 * from the HTTP status.
 */
package com.amazon.clouddrive;

import com.amazon.clouddrive.exceptions.BadToken;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.exceptions.ConflictError;
import com.amazon.clouddrive.exceptions.Forbidden;
import com.amazon.clouddrive.exceptions.InvalidParameter;
import com.amazon.clouddrive.exceptions.ResourceNotFound;
import com.amazon.clouddrive.exceptions.SystemFault;
import com.amazon.clouddrive.exceptions.TooManyRequests;
import com.amazon.clouddrive.model.Entity;
import com.amazon.clouddrive.model.FileList;
import com.amazon.clouddrive.model.FolderList;
import com.amazon.clouddrive.model.FolderListing;
import com.amazon.clouddrive.model.Item;
import com.amazon.clouddrive.model.Node2;
import com.amazon.clouddrive.model.Record;
import com.amazon.clouddrive.model.Summary;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads the service's JSON into the model. The model's setters fill fields named otherwise, so
 * responses bind straight to the fields: each mix-in below names the JSON property a field holds.
 */
final class ModelJson {

    /**
     * Has only static members and is never instantiated.
     */
    private ModelJson() {
    }

    static ObjectMapper newMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // ALL covers getters, setters, fields and creators, so nothing binds unless a mix-in
        // annotates it.
        mapper.setVisibility(JsonMethod.ALL, Visibility.NONE);
        // The answers carry more properties than the mix-ins name; without this, each unnamed
        // property would fail the read.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The mix-ins are added to the deserialization config, so they shape reading only.
        DeserializationConfig config = mapper.getDeserializationConfig();
        // Mix-ins nest through field types. Example: {"contentProperties":{"video":{"score":0.5}}}
        // read into a Summary fills its item field. That Item's owner field gets a Record whose
        // score is 0.5.
        config.addMixInAnnotations(Summary.class, NodeInfo.class);
        config.addMixInAnnotations(Node2.class, FileInfo.class);
        config.addMixInAnnotations(Item.class, ContentProperties.class);
        config.addMixInAnnotations(Record.class, VideoProperties.class);
        config.addMixInAnnotations(FolderListing.class, Changes.class);
        config.addMixInAnnotations(FolderList.class, NodePage.class);
        // Both list types share NodePage, so each must name its list field items.
        config.addMixInAnnotations(FileList.class, NodePage.class);
        config.addMixInAnnotations(Entity.class, Paging.class);
        return mapper;
    }

    /** The failure an error response reports: its status picks the exception, its body the text. */
    static CloudDriveException toException(int status, JsonNode error) {
        // path returns a missing node for an absent field, and getTextValue returns null for it. A
        // body without message, code or logref therefore gives null parts rather than an error.
        String message = error.path("message").getTextValue();
        String type = error.path("code").getTextValue();
        String detail = error.path("logref").getTextValue();
        switch (status) {
            case 400:
                return new InvalidParameter(message, type, detail);
            case 401:
                return new BadToken(message, type, detail);
            case 403:
                return new Forbidden(message, type, detail);
            case 404:
                return new ResourceNotFound(message, type, detail);
            // Example: a 409 whose body has info.nodeId "n1" gives a ConflictError carrying "n1";
            // without info, the id is null.
            case 409:
                return new ConflictError(message, type, detail, error.path("info").path("nodeId").getTextValue());
            case 429:
                return new TooManyRequests(message, type, detail);
            default:
                // Every status from 500 up becomes a SystemFault. Other statuses not listed above,
                // such as 302 or 410, fall back to the base exception.
                return status >= 500 ? new SystemFault(message, type, detail)
                        : new CloudDriveException(message, type, detail);
        }
    }

    /**
     * Mix-in classes are never instantiated; only their field names and annotations count. Each
     * field name must match the model field it annotates.
     */
    private abstract static class NodeInfo {
        @JsonProperty("kind") String kind;
        @JsonProperty("status") String etag;
        @JsonProperty("parents") List<String> notes;
        @JsonProperty("createdDate") String title;
        @JsonProperty("tempLink") String url;
        @JsonProperty("properties") Map<String, Map<String, String>> attributes;
        @JsonProperty("contentProperties") Item item;
    }

    private abstract static class FileInfo {
        @JsonProperty("id") String name;
        @JsonProperty("createdBy") String owner;
        @JsonProperty("md5") String checksum;
    }

    private abstract static class ContentProperties {
        @JsonProperty("video") Record owner;
    }

    private abstract static class VideoProperties {
        @JsonProperty("score") Double score;
    }

    private abstract static class Changes {
        @JsonProperty("reset") boolean complete;
        @JsonProperty("checkpoint") String nextToken;
        /**
         * Each entry under nodes is read as Node2, so FileInfo's names apply to it as well.
         */
        @JsonProperty("nodes") List<Node2> children;
    }

    private abstract static class NodePage {
        /**
         * data holds the page's nodes, each read as Node2.
         */
        @JsonProperty("data") List<Node2> items;
    }

    private abstract static class Paging {
        @JsonProperty("nextToken") String token;
    }
}
