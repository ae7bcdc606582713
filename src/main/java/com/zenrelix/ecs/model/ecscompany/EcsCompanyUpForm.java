/*
 * Holds the fields of one company record as a mutable bean bound from JSON: its parent and owning
 * company, names, tax and NC data, contact and bank details, an expiry time, visibility settings,
 * roles and an enable mark. Jackson fills it through the Lombok-generated setters, with each
 * annotated field mapped to the JSON key of the same name.
 */
package com.zenrelix.ecs.model.ecscompany;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. Because no field is final, the
 * generated constructor takes no arguments, which lets Jackson create the object before calling
 * the setters.
 */
@Data
public class EcsCompanyUpForm {

    /**
     * With no annotation, this field still maps to the key "id" through its default accessor name.
     * Every field here is a reference type, including the Long failureDate, so a key missing from
     * the JSON leaves that field null rather than zero.
     */
    private String id;
    /**
     * 上级公司
     */
    @JsonProperty("parentId")
    private String parentId;

    /**
     * 组织
     */
    @JsonProperty("organization")
    private String organization;

    /**
     * 所属公司
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 英文名称
     */
    @JsonProperty("englishName")
    private String englishName;

    /**
     * 名称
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
     * NC账簿
     */
    @JsonProperty("ncAccountingBook")
    private String ncAccountingBook;

    /**
     * NC准备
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
     * 使用企业名称
     */
    @JsonProperty("useEnterpriseName")
    private String useEnterpriseName;

    /**
     * 失效日期
     */
    @JsonProperty("failureDate")
    private Long failureDate;

    /**
     * 可见类型
     */
    @JsonProperty("visibleType")
    private String visibleType;

    /**
     * 可见
     */
    @JsonProperty("visible")
    private String visible;

    /**
     * 可见部门
     */
    @JsonProperty("visibleDept")
    private String visibleDept;

    /**
     * 可见用户
     */
    @JsonProperty("visibleUser")
    private String visibleUser;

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
     * 有效标志
     */
    @JsonProperty("enableMark")
    private String enableMark;
}
