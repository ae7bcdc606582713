/*
 * Bean linking a record, by recordId, to another object named by objectType and objectId, plus
 * sortCode and creator fields; Jackson binds each field to the JSON key given in its
 * @JsonProperty.
 */
package com.zenrelix.ecs.model.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class EcsRecordsRelationInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("recordId")
    private String recordId;
    @JsonProperty("objectType")
    private String objectType;
    @JsonProperty("objectId")
    private String objectId;
    @JsonProperty("sortCode")
    private Long sortCode;
    @JsonProperty("creatorTime")
    private Date creatorTime;
    @JsonProperty("creatorUserId")
    private String creatorUserId;
}
