/*
 * Holds the editable fields of one department budget change record as bound from JSON, with
 * Jackson property names equal to the field names.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Amounts bind as plain strings, so binding does not check that they are numbers, and operateType
 * takes add or sub.
 */
@Data
public class EcsBudgetOrganizeAccountRecordUpForm {
    /**
    * id主键
    */
    private String id;
    /**
    * 部门预算ID
    */
    @JsonProperty("orgAccountId")
    private String orgAccountId;
    /**
    * 操作前预算
    */
    @JsonProperty("beforeBudget")
    private String beforeBudget;
    /**
    * 操作后预算
    */
    @JsonProperty("afterBudget")
    private String afterBudget;
    /**
    * 本次操作金额
    */
    @JsonProperty("operateCost")
    private String operateCost;
    /**
    * 操作类型 add:加额；sub:减额
    */
    @JsonProperty("operateType")
    private String operateType;
    /**
    * 描述
    */
    @JsonProperty("description")
    private String description;
}
