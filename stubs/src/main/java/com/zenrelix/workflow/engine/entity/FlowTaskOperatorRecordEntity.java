// Stand-in for the workflow engine's FlowTaskOperatorRecordEntity: what an operator did (handleStatus 0 reject, 1 approve, 2 submit, 3 withdraw, 4 delete).
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("FLOW_TASK_OPERATOR_RECORD")
public class FlowTaskOperatorRecordEntity {

    @TableId("ID")
    private String id;

    @TableField("TASK_ID")
    private String taskId;

    @TableField("TASK_NODE_ID")
    private String taskNodeId;

    @TableField("NODE_CODE")
    private String nodeCode;

    @TableField("NODE_NAME")
    private String nodeName;

    @TableField("HANDLE_ID")
    private String handleId;

    @TableField("HANDLE_STATUS")
    private Integer handleStatus;

    @TableField("HANDLE_OPINION")
    private String handleOpinion;

    @TableField("HANDLE_TIME")
    private Date handleTime;
}
