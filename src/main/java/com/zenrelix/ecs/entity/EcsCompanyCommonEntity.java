/*
 * Maps one ECS_COMPANY_COMMON row for MyBatis-Plus, linking a company ID, a user ID and a count;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("ECS_COMPANY_COMMON")
public class EcsCompanyCommonEntity {

    @TableId("ID")
    private String id;

    @TableField("COMPANY_ID")
    private String companyId;

    @TableField("USER_ID")
    private String userId;

    @TableField("COMMON_NUM")
    private Integer commonNum;

    /**
     * Marked for MyBatis-Plus automatic fill on insert only, so the creator columns are not filled
     * on update.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * Filled on update only; the fill leaves these columns empty on a newly inserted row.
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;

    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
}
