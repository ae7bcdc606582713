/*
 * Maps one row of ECS_BANK_CARD to an object, extending EcsBaseEntity. The row holds card, holder
 * and bank details, the bank firm code, a default flag, and visibility columns by company, range,
 * department and user.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 银行卡
 */
@Data
@TableName("ECS_BANK_CARD")
public class EcsBankCardEntity extends EcsBaseEntity {
    /**
     * With no id type given, key generation follows the MyBatis-Plus global setting.
     */
    @TableId("ID")
    private String id;
    /** 卡类型 */
    @TableField("CARD_TYPE")
    private String cardType;
    /** 户名 */
    @TableField("USERNAME")
    private String username;
    /** 卡号 */
    @TableField("CARD_NUMBER")
    private String cardNumber;
    /** 账户类型 */
    @TableField("ACCOUNT_TYPE")
    private String accountType;
    /** 收款账户 */
    @TableField("COLLECTION_ACCOUNT")
    private String collectionAccount;
    /** 开户行 */
    @TableField("BANK_NAME")
    private String bankName;
    /** 联行号 */
    @TableField("BANK_FIRM_CODE")
    private String bankFirmCode;
    @TableField("REMARK")
    private String remark;
    /** 可见公司 */
    @TableField("VISIBLE")
    private String visible;
    /** 可见范围 */
    @TableField("VISIBLE_TYPE")
    private String visibleType;
    /**
     * Department and user visibility are kept as plain strings. This class sets no format for
     * lists of ids.
     */
    @TableField("VISIBLE_DEPT")
    private String visibleDept;
    @TableField("VISIBLE_USER")
    private String visibleUser;
    /** 是否默认 */
    @TableField("IS_DEFAULT")
    private String isDefault;
}
