/*
 * Maps one row of ECS_RECORDS_PROJECT to an object: one project's share of one reimbursement
 * record.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 报销单项目分摊
 */
@Data
@TableName("ECS_RECORDS_PROJECT")
public class EcsRecordsProjectEntity {
    @TableId("ID")
    private String id;
    @TableField("RECORD_ID")
    private String recordId;
    /**
     * One row exists per project on a record. For example, two projects at 60 and 40 make two
     * rows, and this class does not check that the ratios add up to 100.
     */
    @TableField("PROJECT_ID")
    private String projectId;
    /** 分摊比例(%) */
    @TableField("RATIO")
    private BigDecimal ratio;
}
