/*
 * Carries one company row for list views as a flat set of nullable fields with no logic of its
 * own. Jackson turns it into JSON. Each @JsonProperty name equals its field name, so the JSON keys
 * match the fields, and fields without the annotation are still written under their own names
 * through the generated getters. The three Date fields are written as yyyy-MM-dd in GMT+8, so the
 * time of day is dropped on output.
 */
package com.zenrelix.ecs.model.ecscompany;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. A new field
 * therefore joins the JSON output and the equality check with no further code. All fields,
 * including the Integer commonNum, are reference types that start as null. Because dates are
 * formatted in GMT+8, a creatorTime of 23:30 UTC becomes 07:30 the next day and is written as that
 * next day's date. Only parentName names a MyBatis-Plus column, PARENT_NAME.
 */
@Data
public class EcsCompanyListVO {
    /**
     * 主键ID
     */
    private String id;

    /**
     * 父级ID
     */
    @JsonProperty("parentId")
    private String parentId;

    /**
     * 父级名称
     */
    @TableField("PARENT_NAME")
    private String parentName;

    /**
     * 公司性质
     */
    @JsonProperty("organization")
    private String organization;

    /**
     * 英文、编码
     */
    @JsonProperty("englishName")
    private String englishName;

    /**
     * 公司名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 纳税人识别号
     */
    @JsonProperty("taxId")
    private String taxId;

    /**
     * 纳税人类型
     */
    @JsonProperty("taxpayerType")
    private String taxpayerType;

    /**
     * 编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * NC编码
     */
    @JsonProperty("ncCode")
    private String ncCode;

    /**
     * NC账簿编码
     */
    @JsonProperty("ncAccountingBook")
    private String ncAccountingBook;

    /**
     * NC会计主体编码
     */
    @JsonProperty("ncPrepared")
    private String ncPrepared;

    /**
     * 地址
     */
    @JsonProperty("address")
    private String address;

    /**
     * 电话
     */
    @JsonProperty("phone")
    private String phone;

    /**
     * 开户银行
     */
    @JsonProperty("openBank")
    private String openBank;

    /**
     * 企业账户
     */
    @JsonProperty("enterpriseAccount")
    private String enterpriseAccount;

    /**
     * A4打印使用企业名称
     */
    @JsonProperty("useEnterpriseName")
    private String useEnterpriseName;

    /**
     * 有效期
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8") 
    @JsonProperty("failureDate")
    private Date failureDate;

    /**
     * 可见类型
     */
    @JsonProperty("visibleType")
    private String visibleType;

    /**
     * 是否可见
     */
    @JsonProperty("visible")
    private String visible;

    /**
     * 可见组织
     */
    @JsonProperty("visibleDept")
    private String visibleDept;

    /**
     * 可见人员
     */
    @JsonProperty("visibleUser")
    private String visibleUser;

    /**
     * 可用范围
     */
    private String visualRange;

    /**
     * 出纳角色
     */
    @JsonProperty("cashierRole")
    private String cashierRole;

    /**
     * 付款角色
     */
    @JsonProperty("paymentRole")
    private String paymentRole;

    /**
     * 是否停用
     */
    @JsonProperty("enableMark")
    private String enableMark;

    /**
     * 创建用户
     */
    private String creatorUserId;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8") 
    @JsonProperty("creatorTime")
    private Date creatorTime;

    /**
     * 修改用户
     */
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8") 
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;

    /**
     * 常用企业排序
     */
    private Integer commonNum;

    /**
     * 常用企业登录用户
     */
    private String useUserId;
    /**
     * 公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 公司名称
     */
    @JsonProperty("companyName")
    private String companyName;
}
