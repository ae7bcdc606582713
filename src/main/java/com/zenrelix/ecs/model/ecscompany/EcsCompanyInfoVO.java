package com.zenrelix.ecs.model.ecscompany;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 组织公司
 */
@Data
public class EcsCompanyInfoVO {

    /**
     * id
     */
    @JsonProperty("id")
    private String id;

    /**
     * parentId
     */
    @JsonProperty("parentId")
    private String parentId;

    /**
     * organization
     */
    @JsonProperty("organization")
    private String organization;

    /**
     * companyId
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 英文名称
     */
    @JsonProperty("englishName")
    private String englishName;

    /**
     * 中文名称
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
     * 公司代码
     */
    @JsonProperty("code")
    private String code;

    /**
     * NC公司代码
     */
    @JsonProperty("ncCode")
    private String ncCode;

    /**
     * NC核算账簿
     */
    @JsonProperty("ncAccountingBook")
    private String ncAccountingBook;

    /**
     * NC编制中心
     */
    @JsonProperty("ncPrepared")
    private String ncPrepared;

    /**
     * 公司地址
     */
    @JsonProperty("address")
    private String address;

    /**
     * 公司电话
     */
    @JsonProperty("phone")
    private String phone;

    /**
     * 开户行
     */
    @JsonProperty("openBank")
    private String openBank;

    /**
     * 企业账号
     */
    @JsonProperty("enterpriseAccount")
    private String enterpriseAccount;

    /**
     * 实际使用企业
     */
    @JsonProperty("useEnterpriseName")
    private String useEnterpriseName;

    /**
     * 失效日期
     */
    @JsonProperty("failureDate")
    private Long failureDate;

    /**
     * 生成范围
     */
    @JsonProperty("visibleType")
    private String visibleType;

    /**
     * visible
     */
    @JsonProperty("visible")
    private String visible;

    /**
     * 可见机构
     */
    @JsonProperty("visibleDept")
    private String visibleDept;

    /**
     * 可见人员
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
