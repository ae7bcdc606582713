/*
 * Maps one row of the ECS_COMPANY_ACCOUNT table, a bank account held by a company, to a
 * MyBatis-Plus entity whose fields are each bound to a named column. Unlike the budget organize
 * entity, its creator and modifier fields declare no fill strategy, so callers must set them
 * themselves.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
@TableName("ECS_COMPANY_ACCOUNT")
public class EcsCompanyAccountEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 公司信息
     */
    @TableField("COMPANY_ID")
    private String companyId;
    /**
     * 账号
     */
    @TableField("ACCOUNT")
    private String account;
    /**
     * 开户行
     */
    @TableField("OPEN_BANK")
    private String openBank;
    /**
     * 是否正联
     */
    @TableField("IS_ZL")
    private String isZl;
    /**
     * 备注
     */
    @TableField("DESCRIPTION")
    private String description;
    /**
     * 是否启用
     */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;
    /**
     * 创建人id
     */
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;
    /**
     * 创建时间
     */
    @TableField("CREATOR_TIME")
    private Date creatorTime;
    /**
     * 修改人id
     */
    @TableField("LAST_MODIFY_USER_ID")
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField("LAST_MODIFY_TIME")
    private Date lastModifyTime;
}
