/*
 * Holds the fields of one budget adjustment application for Jackson output; Lombok supplies the
 * accessors, most JSON keys are pinned with JsonProperty, and applyTime is written as yyyy-MM-dd
 * HH:mm:ss text in GMT+8.
 */
package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class EcsBudgetAdjustListVO {
    /**
     * Without JsonProperty, id is serialized under the name Jackson derives from its Lombok
     * getter, which is id.
     */
    private String id;

    /**
     * 获取年度
     */
    @JsonProperty("year")
    private String year;
    /**
     * 金额调整申请日期
     */
    @JsonProperty("applyTime")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date applyTime;
    /**
     * 公司
     */
    @JsonProperty("organizeId")
    private String organizeId;
    /**
     * organizeName, like orgAccountName, typeName, state and stateName, is unannotated and keeps
     * its field name as its JSON key.
     */
    private String organizeName;
    /**
     * 调整单号
     */
    @JsonProperty("code")
    private String code;
    /**
     * 填写人
     */
    @JsonProperty("writeUserId")
    private String writeUserId;
    /**
     * 填写部门
     */
    @JsonProperty("writeDept")
    private String writeDept;
    /**
     * 申请人
     */
    @JsonProperty("applyUserId")
    private String applyUserId;
    /**
     * 科目
     */
    @JsonProperty("orgAccountId")
    private String orgAccountId;
    private String orgAccountName;
    /**
     * 申请部门
     */
    @JsonProperty("applyDept")
    private String applyDept;
    /**
     * 申请金额
     */
    @JsonProperty("applyBudget")
    private Integer applyBudget;
    /**
     * 金额调整申请类型
     */
    @JsonProperty("type")
    private String type;
    private String typeName;
    /**
     * 审批状态
     */
    private String state;
    private String stateName;
    /**
     * 申请事由
     */
    @JsonProperty("applyRanson")
    private String applyRanson;
    /**
     * 备注
     */
    @JsonProperty("description")
    private String description;
    /**
     * 审批状态
     */
    @JsonProperty("flowState")
    private Integer flowState;
    /**
     * 流程id
     */
    @JsonProperty("flowId")
    private String flowId;
    /**
     * 任务id
     */
    @JsonProperty("taskId")
    private String taskId;
    /**
     * 流程编号
     */
    @JsonProperty("enCode")
    private String enCode;
}
