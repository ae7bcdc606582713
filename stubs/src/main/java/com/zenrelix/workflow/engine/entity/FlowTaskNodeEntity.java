// Stand-in for the workflow engine's FlowTaskNodeEntity: one node of a flow instance (state 0 = current round, -1 = superseded).
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("FLOW_TASK_NODE")
public class FlowTaskNodeEntity {

    @TableId("ID")
    private String id;

    @TableField("TASK_ID")
    private String taskId;

    @TableField("NODE_CODE")
    private String nodeCode;

    @TableField("NODE_NAME")
    private String nodeName;

    @TableField("NODE_TYPE")
    private String nodeType;

    @TableField("SORT_CODE")
    private Long sortCode;

    @TableField("STATE")
    private String state;

    @TableField("COMPLETION")
    private Integer completion;

    @TableField("IS_PRINT")
    private Integer isPrint;

    @TableField("CREATOR_TIME")
    private Date creatorTime;
}
