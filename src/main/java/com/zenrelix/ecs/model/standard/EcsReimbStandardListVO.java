package com.zenrelix.ecs.model.standard;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 出差补助标准
 *
 */
@Data
public class EcsReimbStandardListVO {

    //主键
    private String id;
    //城市等级
    @JsonProperty("cityLevel")
    private String cityLevel;
    //省
    @JsonProperty("province")
    private String province;
    //公司编码
    @JsonProperty("companyId")
    private String companyId;
    //公司名称
    @JsonProperty("companyName")
    private String companyName;
    //组织编码
    @JsonProperty("organizationId")
    private String organizationId;
    //组织名称
    @JsonProperty("organizationName")
    private String organizationName;
    //员工等级
    @JsonProperty("employeeLevel")
    private String employeeLevel;
    //人员
    private String employee;
    //交通补助
    @JsonProperty("transportationSubsidy")
    private BigDecimal transportationSubsidy;

    //餐补
    @JsonProperty("mealSubsidy")
    private BigDecimal mealSubsidy;

    //住宿下限
    @JsonProperty("accommodationMin")
    private BigDecimal accommodationMin;

    //住宿上限
    @JsonProperty("accommodationMax")
    private BigDecimal accommodationMax;

    //合住下限
    @JsonProperty("shareAccommodationMin")
    private BigDecimal shareAccommodationMin;

    //合住上限
    @JsonProperty("shareAccommodationMax")
    private BigDecimal shareAccommodationMax;

    //租房补助
    @JsonProperty("rentalSubsidy")
    private BigDecimal rentalSubsidy;

    //住宿标准
    @JsonProperty("accommodationStandard")
    private String accommodationStandard;

    //住宿公式
    @JsonProperty("accommodationFormula")
    private String accommodationFormula;

    //标准类型
    @JsonProperty("standardType")
    private String standardType;


}
