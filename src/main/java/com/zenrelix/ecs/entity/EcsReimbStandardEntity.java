package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 费用标准管理
 */
@Data
@TableName("ECS_REIMB_STANDARD")
public class EcsReimbStandardEntity extends EcsBaseEntity {
    /**
     * 主键id
     */
    @TableId("ID")
    private String id;

    /**
     * 公司id
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 餐费补助
     */
    @TableField("MEAL_SUBSIDY")
    private BigDecimal mealSubsidy;

    /**
     * 交通费补助
     */
    @TableField("TRANSPORTATION_SUBSIDY")
    private BigDecimal transportationSubsidy;

    /**
     * 住宿费下限
     */
    @TableField("ACCOMMODATION_MIN")
    private BigDecimal accommodationMin;

    /**
     * 住宿费上限
     */
    @TableField("ACCOMMODATION_MAX")
    private BigDecimal accommodationMax;

    /**
     * 合住住宿费下限
     */
    @TableField("SHARE_ACCOMMODATION_MIN")
    private BigDecimal shareAccommodationMin;

    /**
     * 合住住宿费上限
     */
    @TableField("SHARE_ACCOMMODATION_MAX")
    private BigDecimal shareAccommodationMax;

    /**
     * 租车补助
     */
    @TableField("RENTAL_SUBSIDY")
    private BigDecimal rentalSubsidy;

    /**
     * 住宿标准
     */
    @TableField("ACCOMMODATION_STANDARD")
    private String accommodationStandard;

    /**
     * 住宿计算公式
     */
    @TableField("ACCOMMODATION_FORMULA")
    private String accommodationFormula;

    /**
     * 排序
     */
    @TableField("SORT")
    private Integer sort;

    /**
     * 标准类型
     */
    @TableField("STANDARD_TYPE")
    private String standardType;

    /**
     * 启用标记
     */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;
}
