/*
 * Request body Jackson binds from JSON: a record subject's id, code and name plus the invoice ids
 * tied to it, with Lombok @Data supplying accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.model.subject;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class EcsRecordsSubjectCrForm {
    @JsonProperty("id")
    private String id;
    @JsonProperty("subjectCode")
    private String subjectCode;
    @JsonProperty("subjectName")
    private String subjectName;
    /**
     * Left null, not empty, when the JSON omits this key, so callers should check before
     * iterating.
     */
    @JsonProperty("invoiceIds")
    private List<String> invoiceIds;


}
