/*
 * Maps one row of the ECS_BUDGET_ADJUST_DETAIL table for MyBatis-Plus, with Lombok @Data
 * generating accessors, equals, hashCode and toString from every field. The four audit columns at
 * the end are marked for the library's insert and update fill support.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("ECS_BUDGET_ADJUST_DETAIL")
public class EcsBudgetAdjustDetailEntity {

    @TableId("ID")
    private String id;

    @TableField("ADJUST_ID")
    private String adjustId;

    @TableField("ORG_ACCOUNT_ID")
    private String orgAccountId;

    @TableField("APPLY_TYPE")
    private String applyType;

    /**
     * BigDecimal keeps the amount exact. The generated equals uses BigDecimal.equals, which also
     * compares scale, so amounts of 1.0 and 1.00 make two entities unequal; compare amounts with
     * compareTo instead.
     */
    @TableField("APPLY_BUDGET")
    private BigDecimal applyBudget;

    @TableField("APPLY_RANSON")
    private String applyRanson;

    @TableField("DESCRIPTION")
    private String description;

    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;

    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

}
