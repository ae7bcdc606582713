/*
 * Maps one row of ECS_RECORDS_RELATION to an object, linking a record to an object identified by
 * its type and id.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 出差申请分摊人
 */
@Data
@TableName("ECS_RECORDS_RELATION")
public class EcsRecordsRelationEntity {
    @TableId("ID")
    private String id;
    @TableField("RECORD_ID")
    private String recordId;
    @TableField("OBJECT_TYPE")
    private String objectType;
    @TableField("OBJECT_ID")
    private String objectId;
    /**
     * The sort code orders rows within a record.
     */
    @TableField("SORT_CODE")
    private Long sortCode;
    /**
     * The creator fields here are not marked for fill, so the insert handler skips them and the
     * caller must set them.
     */
    @TableField("CREATOR_TIME")
    private Date creatorTime;
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;
}
