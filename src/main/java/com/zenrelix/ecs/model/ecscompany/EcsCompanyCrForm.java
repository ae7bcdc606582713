/*
 * Holds one company entity's data as a JSON-mapped bean, with no logic of its own. Jackson fills
 * each field from the same-named JSON key through the annotated setters and reads the values back
 * through the getters. Lombok's @Data adds equals, hashCode and toString over all fields, and
 * generates no getter or setter that is already written here. Every value is stored exactly as
 * received, so nothing is validated, trimmed or defaulted.
 */
package com.zenrelix.ecs.model.ecscompany;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 公司主体信息
 */
@Data
public class EcsCompanyCrForm {

    /** 所属公司 */
    @JsonProperty("parentId")
    private String parentId;

    /** 单位组织 */
    @JsonProperty("organization")
    private String organization;

    /** 公司主体id */
    @JsonProperty("companyId")
    private String companyId;

    /** 英文名称 */
    @JsonProperty("englishName")
    private String englishName;

    /** 名称 */
    @JsonProperty("name")
    private String name;

    /** 纳税人识别号 */
    @JsonProperty("taxId")
    private String taxId;

    /** 纳税人类型 */
    @JsonProperty("taxpayerType")
    private String taxpayerType;

    /** 编码 */
    @JsonProperty("code")
    private String code;

    /** NC编码 */
    @JsonProperty("ncCode")
    private String ncCode;

    /** 拥有账簿 */
    @JsonProperty("ncAccountingBook")
    private String ncAccountingBook;

    /** 拥有科目 */
    @JsonProperty("ncPrepared")
    private String ncPrepared;

    /** 企业地址 */
    @JsonProperty("address")
    private String address;

    /** 企业电话 */
    @JsonProperty("phone")
    private String phone;

    /** 开户行 */
    @JsonProperty("openBank")
    private String openBank;

    /** 企业账号 */
    @JsonProperty("enterpriseAccount")
    private String enterpriseAccount;

    /** 一般纳税企业名称 */
    @JsonProperty("useEnterpriseName")
    private String useEnterpriseName;

    /** 失效日期 */
    @JsonProperty("failureDate")
    private Long failureDate;

    /** 可见类型 */
    @JsonProperty("visibleType")
    private String visibleType;

    /** 可见范围-角色 */
    @JsonProperty("visible")
    private String visible;

    /** 可见范围-部门 */
    @JsonProperty("visibleDept")
    private String visibleDept;

    /** 可见范围-个人 */
    @JsonProperty("visibleUser")
    private String visibleUser;

    /** 出纳角色 */
    @JsonProperty("cashierRole")
    private String cashierRole;

    /** 付款角色 */
    @JsonProperty("paymentRole")
    private String paymentRole;

    /** 有效标志 */
    @JsonProperty("enableMark")
    private String enableMark;

    // getter 方法
    public String getParentId() {
        // Nothing is defaulted, so any key missing from the incoming JSON reads back as null here
        // and in every other getter.
        return parentId;
    }

    public String getOrganization() {
        return organization;
    }

    /**
     * An empty string and null are both passed through unchanged; callers must tell an absent id
     * from a blank one themselves.
     */
    public String getCompanyId() {
        return companyId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getName() {
        return name;
    }

    /**
     * The taxpayer number is kept as text, so leading zeros and letters survive the JSON round
     * trip intact.
     */
    public String getTaxId() {
        return taxId;
    }

    public String getTaxpayerType() {
        return taxpayerType;
    }

    public String getCode() {
        return code;
    }

    public String getNcCode() {
        return ncCode;
    }

    public String getNcAccountingBook() {
        return ncAccountingBook;
    }

    public String getNcPrepared() {
        return ncPrepared;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenBank() {
        return openBank;
    }

    public String getEnterpriseAccount() {
        return enterpriseAccount;
    }

    public String getUseEnterpriseName() {
        return useEnterpriseName;
    }

    /**
     * The boxed Long may be null when the key is absent or sent as JSON null, and unboxing it into
     * a primitive long would then throw a NullPointerException.
     */
    public Long getFailureDate() {
        return failureDate;
    }

    public String getVisibleType() {
        return visibleType;
    }

    /**
     * The role, department and user scopes are three independent strings, and this class does not
     * check that they agree with visibleType.
     */
    public String getVisible() {
        return visible;
    }

    public String getVisibleDept() {
        return visibleDept;
    }

    public String getVisibleUser() {
        return visibleUser;
    }

    public String getCashierRole() {
        return cashierRole;
    }

    public String getPaymentRole() {
        return paymentRole;
    }

    /**
     * Held as a String rather than a boolean, so any text sent under this key is accepted and
     * compared by callers as text.
     */
    public String getEnableMark() {
        return enableMark;
    }

    // setter 方法
    @JsonProperty("parentId")
    public void setParentId(String parentId) {
        // The JSON key on each setter must stay equal to the one on its field. If the two differ,
        // Jackson sees conflicting names for one property, and the data may bind under an
        // unexpected key.
        this.parentId = parentId;
    }

    @JsonProperty("organization")
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    @JsonProperty("companyId")
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @JsonProperty("englishName")
    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("taxId")
    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    @JsonProperty("taxpayerType")
    public void setTaxpayerType(String taxpayerType) {
        this.taxpayerType = taxpayerType;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("ncCode")
    public void setNcCode(String ncCode) {
        this.ncCode = ncCode;
    }

    @JsonProperty("ncAccountingBook")
    public void setNcAccountingBook(String ncAccountingBook) {
        this.ncAccountingBook = ncAccountingBook;
    }

    @JsonProperty("ncPrepared")
    public void setNcPrepared(String ncPrepared) {
        this.ncPrepared = ncPrepared;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JsonProperty("openBank")
    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    @JsonProperty("enterpriseAccount")
    public void setEnterpriseAccount(String enterpriseAccount) {
        this.enterpriseAccount = enterpriseAccount;
    }

    @JsonProperty("useEnterpriseName")
    public void setUseEnterpriseName(String useEnterpriseName) {
        this.useEnterpriseName = useEnterpriseName;
    }

    /**
     * A JSON number binds directly into the Long, while JSON null stores null here rather than a
     * zero.
     */
    @JsonProperty("failureDate")
    public void setFailureDate(Long failureDate) {
        this.failureDate = failureDate;
    }

    @JsonProperty("visibleType")
    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    @JsonProperty("visible")
    public void setVisible(String visible) {
        this.visible = visible;
    }

    @JsonProperty("visibleDept")
    public void setVisibleDept(String visibleDept) {
        this.visibleDept = visibleDept;
    }

    @JsonProperty("visibleUser")
    public void setVisibleUser(String visibleUser) {
        this.visibleUser = visibleUser;
    }

    @JsonProperty("cashierRole")
    public void setCashierRole(String cashierRole) {
        this.cashierRole = cashierRole;
    }

    @JsonProperty("paymentRole")
    public void setPaymentRole(String paymentRole) {
        this.paymentRole = paymentRole;
    }

    @JsonProperty("enableMark")
    public void setEnableMark(String enableMark) {
        // Setters return void and perform no checks, so a partly filled form is always accepted,
        // and any required-field rule must be enforced by the code that consumes this object.
        this.enableMark = enableMark;
    }
}
