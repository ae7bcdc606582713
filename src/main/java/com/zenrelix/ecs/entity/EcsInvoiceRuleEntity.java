/*
 * Maps one row of table ECS_INVOICE_RULE to a plain Java object through MyBatis-Plus annotations,
 * with Lombok generating accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * Each field binds to the column named in its annotation, and ID is the primary key. The flag
 * fields use boxed Integer, so a null column stays null rather than becoming 0.
 */
@TableName("ECS_INVOICE_RULE")
@Data
public class EcsInvoiceRuleEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 名称
     */
    @TableField("RULE_NAME")
    private String ruleName;
    /**
     * 说明
     */
    @TableField("RULE_DESC")
    private String ruleDesc;
    /**
     * 发票规则策略
     */
    @TableField("RULE_STRATEGY")
    private String ruleStrategy;
    /**
     * 公司ID
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 有效标志
     */
    @TableField("ENABLE_MARK")
    private Integer enableMark;
    /**
     * 可自定义标志
     */
    @TableField("CUSTOMIZABLE")
    private Integer customizable;
    /**
     * 规则类型
     */
    @TableField("RULE_TYPE")
    private String ruleType;

}
