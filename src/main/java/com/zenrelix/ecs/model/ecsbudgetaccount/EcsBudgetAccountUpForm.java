/*
 * Holds one budget account record as a flat JSON form; the tree position, audit and delete fields
 * are all strings, and only the sort order is an integer. Lombok's @Data generates the accessors,
 * equals and hashCode.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsBudgetAccountUpForm {
    private String id;

    @JsonProperty("year")
    private String year;

    @JsonProperty("budgetId")
    private String budgetId;

    @JsonProperty("enCode")
    private String enCode;

    @JsonProperty("fullName")
    private String fullName;

    @JsonProperty("parentId")
    private String parentId;

    /**
     * This is an Integer rather than an int, so a request that leaves out the sort order gives
     * null instead of zero.
     */
    @JsonProperty("sortCode")
    private Integer sortCode;

    @JsonProperty("parentIds")
    private String parentIds;

    @JsonProperty("treeNames")
    private String treeNames;

    @JsonProperty("description")
    private String description;

    @JsonProperty("enabledMark")
    private String enabledMark;

    @JsonProperty("organizeTdsTree")
    private String organizeTdsTree;

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("creatorUserId")
    private String creatorUserId;

    @JsonProperty("creatorTime")
    private String creatorTime;

    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;

    @JsonProperty("lastModifyTime")
    private String lastModifyTime;

    @JsonProperty("deleteUserId")
    private String deleteUserId;

    @JsonProperty("deleteTime")
    private String deleteTime;

    @JsonProperty("deleteMark")
    private String deleteMark;
}
