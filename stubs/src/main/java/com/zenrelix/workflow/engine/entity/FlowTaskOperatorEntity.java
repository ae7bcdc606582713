// Stand-in for the workflow engine's FlowTaskOperatorEntity: a user who must handle a node (handleId = user id).
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("FLOW_TASK_OPERATOR")
public class FlowTaskOperatorEntity {

    @TableId("ID")
    private String id;

    @TableField("TASK_ID")
    private String taskId;

    @TableField("TASK_NODE_ID")
    private String taskNodeId;

    @TableField("HANDLE_ID")
    private String handleId;

    @TableField("STATE")
    private String state;

    @TableField("COMPLETION")
    private Integer completion;

    @TableField("HANDLE_TIME")
    private Date handleTime;

    @TableField("CREATOR_TIME")
    private Date creatorTime;
}
