/*
 * Maps one row of the ECS_BUDGET_ADJUST table for MyBatis-Plus, holding organization, code,
 * writer, applicant, year, state and text columns. Lombok @Data supplies accessors, equals,
 * hashCode and toString, and the audit columns are left to the library's fill support.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("ECS_BUDGET_ADJUST")
public class EcsBudgetAdjustEntity {

    @TableId("ID")
    private String id;

    @TableField("ORGANIZE_ID")
    private String organizeId;

    @TableField("CODE")
    private String code;

    @TableField("WRITE_USER_ID")
    private String writeUserId;

    @TableField("WRITE_DEPT")
    private String writeDept;

    @TableField("APPLY_USER_ID")
    private String applyUserId;

    /**
     * Lombok's getter hands out this same mutable Date, so changing the returned object also
     * changes the entity.
     */
    @TableField("APPLY_TIME")
    private Date applyTime;

    @TableField("APPLY_DEPT")
    private String applyDept;

    @TableField("YEAR")
    private String year;

    @TableField("STATE")
    private String state;

    @TableField("APPLY_RANSON")
    private String applyRanson;

    @TableField("DESCRIPTION")
    private String description;

    /**
     * Kept as Integer rather than int, so a row with no value reads back as null instead of zero.
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    /**
     * These two are marked for filling only when the row is inserted. The INSERT_UPDATE pair below
     * is marked for filling on every insert and update.
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;

    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

}
