// Stand-in for the approval nodes of a flow design; operator is @manager (the initiator's manager) or user ids, comma-separated.
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("FLOW_ENGINE_NODE")
public class FlowEngineNodeEntity {

    @TableId("ID")
    private String id;

    @TableField("FLOW_ID")
    private String flowId;

    @TableField("NODE_CODE")
    private String nodeCode;

    @TableField("NODE_NAME")
    private String nodeName;

    @TableField("SORT_CODE")
    private Long sortCode;

    @TableField("OPERATOR")
    private String operator;

    @TableField("IS_PRINT")
    private Integer isPrint;
}
