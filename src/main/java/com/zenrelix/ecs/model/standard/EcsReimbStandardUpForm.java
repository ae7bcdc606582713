/*
 * Carries the fields of a custom reimbursement-standard update request, which Jackson fills from
 * JSON through the explicit @JsonProperty names and the accessors Lombok's @Data generates. The
 * standard is scoped by city level, province, company, department, employee level and employee. It
 * holds money amounts as BigDecimal and the standard and formula codes as strings. Every field is
 * a reference type, so any value the JSON omits stays null.
 */
package com.zenrelix.ecs.model.standard;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 自定义报销标准更新表单
 */
@Data
public class EcsReimbStandardUpForm {

    private String id;

    /** 城市等级 */
    @JsonProperty("cityLevel")
    private String cityLevel;

    /** 省份 */
    @JsonProperty("province")
    private String province;

    /** 公司ID */
    @JsonProperty("companyId")
    private String companyId;

    /** 部门ID */
    @JsonProperty("organizationId")
    private String organizationId;

    /** 员工等级 */
    @JsonProperty("employeeLevel")
    private String employeeLevel;

    /** 员工标识 */
    private String employee;

    /** 交通补助 */
    @JsonProperty("transportationSubsidy")
    private BigDecimal transportationSubsidy;

    /** 餐饮补助 */
    @JsonProperty("mealSubsidy")
    private BigDecimal mealSubsidy;

    /** 最低住宿标准 */
    @JsonProperty("accommodationMin")
    private BigDecimal accommodationMin;

    /** 最高住宿标准 */
    @JsonProperty("accommodationMax")
    private BigDecimal accommodationMax;

    /** 合住最低标准 */
    @JsonProperty("shareAccommodationMin")
    private BigDecimal shareAccommodationMin;

    /** 合住最高标准 */
    @JsonProperty("shareAccommodationMax")
    private BigDecimal shareAccommodationMax;

    /** 公寓住宅租房补助 */
    @JsonProperty("rentalSubsidy")
    private BigDecimal rentalSubsidy;

    /** 住宿报销自定义标准，0-不超标，1-超标 */
    @JsonProperty("accommodationStandard")
    private String accommodationStandard;

    /** 住宿报销计算方式 */
    @JsonProperty("accommodationFormula")
    private String accommodationFormula;

    /** 城市等级自定义标准类型，0-公用（使用公共标准），1-互斥（使用自定义标准），2-叠加（自定义标准+公共标准） */
    @JsonProperty("standardType")
    private String standardType;

    /** 排序号 */
    @JsonProperty("sort")
    private Integer sort;
}
