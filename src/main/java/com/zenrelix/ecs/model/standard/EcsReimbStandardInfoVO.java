/*
 * Holds one reimbursement standard record as a plain data object. Lombok's @Data generates
 * accessors, equals, hashCode and toString, and Jackson maps each field to a JSON key of the same
 * name. Amounts use BigDecimal so subsidy and accommodation figures keep exact decimal values.
 */
package com.zenrelix.ecs.model.standard;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class EcsReimbStandardInfoVO {
    @JsonProperty("id")
    private String id;

    @JsonProperty("cityLevel")
    private String cityLevel;

    @JsonProperty("province")
    private String province;

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("organizationId")
    private String organizationId;

    @JsonProperty("employeeLevel")
    private String employeeLevel;

    private String employee;

    @JsonProperty("transportationSubsidy")
    private BigDecimal transportationSubsidy;

    @JsonProperty("mealSubsidy")
    private BigDecimal mealSubsidy;

    /**
     * Forms a range with accommodationMax. Nothing in this class validates or orders the two
     * bounds.
     */
    @JsonProperty("accommodationMin")
    private BigDecimal accommodationMin;

    @JsonProperty("accommodationMax")
    private BigDecimal accommodationMax;

    @JsonProperty("accommodationStandard")
    private String accommodationStandard;

    @JsonProperty("accommodationFormula")
    private String accommodationFormula;

    @JsonProperty("shareAccommodationMin")
    private BigDecimal shareAccommodationMin;

    @JsonProperty("shareAccommodationMax")
    private BigDecimal shareAccommodationMax;

    @JsonProperty("rentalSubsidy")
    private BigDecimal rentalSubsidy;

    @JsonProperty("standardType")
    private String standardType;

    @JsonProperty("sort")
    private Integer sort;
}
