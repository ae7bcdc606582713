/*
 * Holds one reimbursement standard as a plain data object. It pairs the conditions a standard
 * applies to, such as location, company or organization, and employee, with the allowance amounts
 * and lodging price ranges it grants, plus a type and a sort order. It has no logic of its own,
 * and Jackson reads and writes it under JSON names that match the field names.
 */
package com.zenrelix.ecs.model.standard;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field. The implicit
 * no-argument constructor lets Jackson build the object. Any field missing from the JSON stays
 * null. Amounts use BigDecimal so money values stay exact decimals.
 */
@Data
public class EcsReimbStandardCrForm {
    /**
     * 城市级别
     */
    @JsonProperty("cityLevel")
    private String cityLevel;

    /**
     * 省份
     */
    @JsonProperty("province")
    private String province;

    /**
     * 所属公司ID
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 所属组织ID
     */
    @JsonProperty("organizationId")
    private String organizationId;


    /**
     * 员工级别
     */
    @JsonProperty("employeeLevel")
    private String employeeLevel;

    /**
     * 员工
     */
    @JsonProperty("employee")
    private String employee;

    /**
     * 交通补贴(元)
     */
    @JsonProperty("transportationSubsidy")
    private BigDecimal transportationSubsidy;

    /**
     * 餐费补贴
     */
    @JsonProperty("mealSubsidy")
    private BigDecimal mealSubsidy;

    /**
     * 住宿费用最小
     */
    @JsonProperty("accommodationMin")
    private BigDecimal accommodationMin;

    /**
     * 住宿费用最大
     */
    @JsonProperty("accommodationMax")
    private BigDecimal accommodationMax;

    /**
     * 住宿标准
     */
    @JsonProperty("accommodationStandard")
    private String accommodationStandard;

    /**
     * 住宿计算公式
     */
    @JsonProperty("accommodationFormula")
    private String accommodationFormula;

    /**
     * 合住住宿最小
     */
    @JsonProperty("shareAccommodationMin")
    private BigDecimal shareAccommodationMin;

    /**
     * 合住住宿最大
     */
    @JsonProperty("shareAccommodationMax")
    private BigDecimal shareAccommodationMax;

    /**
     * 租房补贴
     */
    @JsonProperty("rentalSubsidy")
    private BigDecimal rentalSubsidy;

    /**
     * 标准类型
     */
    @JsonProperty("standardType")
    private String standardType;

    /**
     * 排序号
     */
    @JsonProperty("sort")
    private Integer sort;

}
