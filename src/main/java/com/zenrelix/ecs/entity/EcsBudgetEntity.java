package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 预算信息
 */
@Data
@TableName("ECS_BUDGET")
public class EcsBudgetEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 公司Id
     */
    @TableField("COMPANY_ID")
    private String companyId;
    /**
     * 预算名称
     */
    @TableField("NAME")
    private String name;
    /**
     * 预算年
     */
    @TableField("YEAR")
    private String year;
    /**
     * 控制方式
     */
    @TableField("CONTROL_TYPE")
    private String controlType;
    /**
     * 是否关闭
     */
    @TableField("CLOSE_MARK")
    private Integer closeMark;
    /**
     * 是否可用
     */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;
    /**
     * 创建人
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /**
     * 修改人
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
    /**
     * 是否删除
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;
    /**
     * 删除时间
     */
    @TableField(value = "DELETE_TIME", fill = FieldFill.UPDATE)
    private Date deleteTime;
    /**
     * 删除人
     */
    @TableField(value = "DELETE_USER_ID", fill = FieldFill.UPDATE)
    private String deleteUserId;
}
