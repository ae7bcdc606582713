/*
 * Share of a record charged to one project; a ratio of 25 stands for a quarter.
 */
package com.zenrelix.ecs.model.recordproject;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 报销单项目分摊
 */
@Data
public class EcsRecordsProjectInfoVO {
    private String id;
    private String recordId;
    private String projectId;
    /** 分摊比例(%) */
    private BigDecimal ratio;
}
