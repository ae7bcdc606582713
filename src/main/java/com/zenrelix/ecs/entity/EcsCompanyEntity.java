package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 公司账户信息
 */
@Data
@TableName("ECS_COMPANY")
public class EcsCompanyEntity {
    /**
     * ID
     */
    @TableId(value = "ID")
    private String id;
    /**
     * 父节点
     */
    @TableField(value = "PARENT_ID")
    private String parentId;
    /**
     * 父级名称
     */
    @TableField(value = "PARENT_NAME")
    private String parentName;
    /**
     * 组织架构
     */
    @TableField(value = "ORGANIZATION")
    private String organization;
    /**
     * 公司名称(中文）
     */
    @TableField(value = "NAME")
    private String name;
    /**
     * 公司名称(英文）
     */
    @TableField(value = "ENGLISH_NAME")
    private String englishName;
    /**
     * 纳税人识别号
     */
    @TableField(value = "TAX_ID")
    private String taxId;
    /**
     * 纳税人类型
     */
    @TableField(value = "TAXPAYER_TYPE")
    private String taxpayerType;
    /**
     * 公司代码
     */
    @TableField(value = "CODE")
    private String code;
    /**
     * NC公司代码
     */
    @TableField(value = "NC_CODE")
    private String ncCode;
    /**
     * NC核算账簿
     */
    @TableField(value = "NC_ACCOUNTING_BOOK")
    private String ncAccountingBook;
    /**
     * NC制单人
     */
    @TableField(value = "NC_PREPARED")
    private String ncPrepared;
    /**
     * 公司地址
     */
    @TableField(value = "ADDRESS")
    private String address;
    /**
     * 联系电话
     */
    @TableField(value = "PHONE")
    private String phone;
    /**
     * 开户银行
     */
    @TableField(value = "OPEN_BANK")
    private String openBank;
    /**
     * 开户企业账号
     */
    @TableField(value = "ENTERPRISE_ACCOUNT")
    private String enterpriseAccount;
    /**
     * 使用企业名称
     */
    @TableField(value = "USE_ENTERPRISE_NAME")
    private String useEnterpriseName;
    /**
     * 失效日期
     */
    @TableField(value = "FAILURE_DATE")
    private Date failureDate;
    /**
     * 使用状态
     */
    @TableField(value = "ENABLE_MARK")
    private Integer enableMark;
    /**
     * 可见类型
     */
    @TableField(value = "VISIBLE_TYPE")
    private String visibleType;
    /**
     * 可见
     */
    @TableField(value = "VISIBLE")
    private String visible;
    /**
     * 可见部门
     */
    @TableField(value = "VISIBLE_DEPT")
    private String visibleDept;
    /**
     * 可见用户
     */
    @TableField(value = "VISIBLE_USER")
    private String visibleUser;
    /**
     * 收银员角色
     */
    @TableField(value = "CASHIER_ROLE")
    private String cashierRole;
    /**
     * 付款角色
     */
    @TableField(value = "PAYMENT_ROLE")
    private String paymentRole;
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
    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
    /**
     * 删除标记
     */
    @TableField(value = "DELETE_MARK")
    private Integer deleteMark;
    /**
     * 删除时间
     */
    @TableField(value = "DELETE_TIME")
    private Date deleteTime;
    /**
     * 删除用户
     */
    @TableField(value = "DELETE_USER_ID")
    private String deleteUserId;
    /**
     * 公司主体
     */
    @TableField(value = "COMPANY_ID")
    private String companyId;
    /**
     * 公司简称(中文）
     */
    @TableField(value = "SIMP_NAME")
    private String simpName;
    /**
     * 公司简称(英文)
     */
    @TableField(value = "SIMP_ENGLISH_NAME")
    private String simpEnglishName;
    /**
     * 公司类型
     */
    @TableField(value = "COMPANY_TYPE")
    private String companyType;
}
