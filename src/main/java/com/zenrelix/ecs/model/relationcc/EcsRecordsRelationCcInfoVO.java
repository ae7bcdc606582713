/*
 * Bean tied to a record by recordId, carrying spNo, spStatus, applyTime, userid and ad-prefixed
 * fields; Jackson binds each field to the JSON key in its @JsonProperty, and Lombok's @Data
 * generates accessors.
 */
package com.zenrelix.ecs.model.relationcc;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class EcsRecordsRelationCcInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("recordId")
    private String recordId;
    @JsonProperty("spNo")
    private String spNo;
    @JsonProperty("spStatus")
    private Integer spStatus;
    @JsonProperty("applyTime")
    private Integer applyTime;
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("adCcsy")
    private String adCcsy;
    @JsonProperty("adCcdd")
    private String adCcdd;
    /**
     * adBeginTime and adEndTime are Integer values with separate String DateHour fields alongside,
     * and nothing here keeps each pair consistent, so whoever fills this bean must set both.
     */
    @JsonProperty("adBeginTime")
    private Integer adBeginTime;
    @JsonProperty("adBeginTimeDateHour")
    private String  adBeginTimeDateHour;
    @JsonProperty("adEndTime")
    private Integer adEndTime;
    @JsonProperty("adEndTimeDateHour")
    private String adEndTimeDateHour;
    @JsonProperty("dt")
    private Date dt;
    @JsonProperty("spName")
    private String spName;
    @JsonProperty("dataType")
    private String dataType;
    @JsonProperty("systemUserId")
    private String systemUserId;
}
