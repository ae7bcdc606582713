// Stand-in for the workflow engine's FlowTaskEntity: one flow instance; its id is the form's record id (processId).
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("FLOW_TASK")
public class FlowTaskEntity {

    @TableId("ID")
    private String id;

    @TableField("PROCESS_ID")
    private String processId;

    @TableField("EN_CODE")
    private String enCode;

    @TableField("FULL_NAME")
    private String fullName;

    @TableField("FLOW_ID")
    private String flowId;

    @TableField("FLOW_CODE")
    private String flowCode;

    @TableField("FLOW_NAME")
    private String flowName;

    @TableField("FLOW_CATEGORY")
    private String flowCategory;

    @TableField("TEMPLATE_ID")
    private String templateId;

    @TableField("STATUS")
    private Integer status;

    @TableField("THIS_STEP_ID")
    private String thisStepId;

    @TableField("THIS_STEP")
    private String thisStep;

    @TableField("CREATOR_USER_ID")
    private String creatorUserId;

    @TableField("CREATOR_TIME")
    private Date creatorTime;

    @TableField("END_TIME")
    private Date endTime;
}
