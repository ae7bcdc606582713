/*
 * Maps each row of ECS_PLATFORM_ACCOUNT_MAPPING to one object that pairs a platform account's
 * code, name and type with an NC account code and name, tied to a department record by ID and
 * name. Lombok's @Data generates the accessors. The creator user and time are marked for
 * MyBatis-Plus insert-time filling, and no field is marked for update filling.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 重要账户维护解析实体
 * 数据主键： id
 *
 */
@Data
@TableName("ECS_PLATFORM_ACCOUNT_MAPPING")
public class EcsPlatformAccountMappingEntity {
    /**
     * id
     */
    @TableId("ID")
    private String id;

    /**
     * 平台账户ID
     */
    @TableField("DEPT_RECORD_ID")
    private String deptRecordId;

    /**
     * Stores the name in the DEPT_RECORD_NAME column next to deptRecordId. Nothing in this class
     * keeps the two values in step.
     */
    @TableField("DEPT_RECORD_NAME")
    private String deptRecordName;

    /**
     * 账户编号
     */
    @TableField("ACCOUNT_CODE")
    private String accountCode;
    /**
     * 账户名称
     */
    @TableField("ACCOUNT_NAME")
    private String accountName;
    /**
     * NC账户编号
     */
    @TableField("NC_ACCOUNT_CODE")
    private String ncAccountCode;
    /**
     * NC账户名称
     */
    @TableField("NC_ACCOUNT_NAME")
    private String ncAccountName;
    /**
     * 账户类型
     */
    @TableField("TYPE")
    private String type;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

}
