/*
 * Maps one row of table ECS_TAX_LOAN_INTEREST to a Java object through MyBatis-Plus annotations,
 * each field bound to the column named in its @TableId or @TableField. Lombok @Data generates
 * getters, setters, equals, hashCode and toString, so the class holds no logic of its own. Unlike
 * the reimbursement standard entity, it extends no base class and declares its own creator,
 * modifier and deletion-tracking columns.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The applied amount is a BigDecimal, so it keeps exact decimal digits; the timestamps are
 * java.util.Date values, and the String id is taken as the key column as it stands.
 */
@Data
@TableName("ECS_TAX_LOAN_INTEREST")
public class EcsTaxLoanInterestEntity {
    /**
     * 主键id
     */
    @TableId("ID")
    private String id;
    /**
     * 公司id
     */
    @TableField("COMPANY_ID")
    private String companyId;
    /**
     * 报销公司id
     */
    @TableField("REIMB_COMPANY_ID")
    private String reimbCompanyId;

    /**
     * 报销公司
     */
    @TableField("REIMB_COMPANY_NAME")
    private String reimbCompanyName;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 申请原因
     */
    @TableField("REASON")
    private String reason;

    /**
     * 银行卡id
     */
    @TableField("BANK_CARD_ID")
    private String bankCardId;

    /**
     * 申请金额
     */
    @TableField("APPLY_AMOUNT")
    private BigDecimal applyAmount;

    /**
     * 上传附件
     */
    @TableField("UPLOAD_FILE")
    private String uploadFile;

    /**
     * 创建时间
     */
    @TableField("CREATOR_TIME")
    private Date creatorTime;

    /**
     * 添加人
     */
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;

    /**
     * 修改时间
     */
    @TableField("LAST_MODIFY_TIME")
    private Date lastModifyTime;

    /**
     * 修改人
     */
    @TableField("LAST_MODIFY_USER_ID")
    private String lastModifyUserId;

    /**
     * 删除标志
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    /**
     * 删除时间
     */
    @TableField("DELETE_TIME")
    private Date deleteTime;

    /**
     * 删除用户
     */
    @TableField("DELETE_USER_ID")
    private String deleteUserId;
}
