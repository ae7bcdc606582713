// Stand-in for the workflow engine's flow design: a flow id with its code, name and category.
package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("FLOW_ENGINE")
public class FlowEngineEntity {

    @TableId("ID")
    private String id;

    @TableField("EN_CODE")
    private String enCode;

    @TableField("FULL_NAME")
    private String fullName;

    @TableField("CATEGORY")
    private String category;
}
