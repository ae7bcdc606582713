/*
 * Maps one row of ECS_PLATFORM_MAPPING_RECORDS to an object. It ties a platform mapping id and
 * company to the code and name used on a named external platform.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 系统单据映射表（映射到外部平台的编码）
 */
@Data
@TableName("ECS_PLATFORM_MAPPING_RECORDS")
public class EcsPlatformMappingRecordsEntity {
    @TableId("ID")
    private String id;
    /** 平台组织映射id */
    @TableField("MAPPING_ID")
    private String mappingId;
    @TableField("COMPANY_ID")
    private String companyId;
    /** 平台 NC */
    @TableField("PLATFORM")
    private String platform;
    @TableField("TYPE")
    private String type;
    /**
     * The target code and name are what is sent to the platform, not local ids.
     */
    @TableField("TARGET_CODE")
    private String targetCode;
    @TableField("TARGET_NAME")
    private String targetName;
    @TableField("ENABLE_MARK")
    private String enableMark;
    /**
     * These are filled on insert only, and only while null.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
