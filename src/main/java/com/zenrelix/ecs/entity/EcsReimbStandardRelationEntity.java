/*
 * Maps one row of ECS_REIMB_STANDARD_RELATION to an object, linking an expense standard to one
 * object given by its type and id.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 费用标准关联关系
 */
@Data
@TableName("ECS_REIMB_STANDARD_RELATION")
public class EcsReimbStandardRelationEntity {
    @TableId("ID")
    private String id;
    @TableField("STANDARD_ID")
    private String standardId;
    /** 关联类型 */
    @TableField("OBJECT_TYPE")
    private String objectType;
    /** 关联对象 */
    @TableField("OBJECT_ID")
    private String objectId;
    /**
     * These are not marked for fill, so the audit handler leaves them unset and the caller must
     * supply them.
     */
    @TableField("CREATOR_TIME")
    private Date creatorTime;
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;
}
