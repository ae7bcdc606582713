/*
 * Holds the shared audit and soft-delete columns: the creator fields are marked for automatic
 * filling on insert and the modifier fields on update, while the three delete fields carry no fill
 * setting and must be set by the code that marks a row deleted.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over these seven fields.
 */
@Data
public class EcsBaseEntity {

    /** 创建日期 */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /** 创建用户 */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    /** 修改日期 */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
    /** 修改用户 */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    /** 删除标志 */
    @TableField("DELETE_MARK")
    private Integer deleteMark;
    /** 删除时间 */
    @TableField("DELETE_TIME")
    private Date deleteTime;
    /** 删除用户 */
    @TableField("DELETE_USER_ID")
    private String deleteUserId;

}
