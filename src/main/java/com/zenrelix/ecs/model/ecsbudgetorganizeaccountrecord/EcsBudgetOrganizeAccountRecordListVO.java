/*
 * Carries one department budget change record out to a list view as JSON. Each amount is a string,
 * both the budget before and after the change and the amount of the change itself. operateType
 * holds add or sub, and operateTypeName carries the name shown for it. orgAccountName likewise
 * carries the shown department name beside orgAccountId.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class EcsBudgetOrganizeAccountRecordListVO{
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
     * 部门名称
     */
    private String orgAccountName;
    /**
    * 记录ID
    */
    @JsonProperty("recordId")
    private String recordId;
    /**
     * 记录编号
     */
    @JsonProperty("recordNumber")
    private String recordNumber;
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
    * 操作类型名称
    */
    private String operateTypeName;
    /**
    * 描述
    */
    @JsonProperty("description")
    private String description;
    /**
    * 创建时间
    */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;
    /**
    * 创建用户
    */
    @JsonProperty("creatorUserId")
    private String creatorUserId;
}
