/*
 * Maps one row of the ECS_RECORDS_SUBSIDY table to a Java object for MyBatis-Plus, with each field
 * tied to its column by name; Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so the class holds no logic of its own.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 出差补助信息
 */
@Data
@TableName("ECS_RECORDS_SUBSIDY")
public class EcsRecordsSubsidyEntity {

    /**
     * ID is the primary key column; since no IdType is given, MyBatis-Plus applies its global id
     * strategy on insert.
     */
    @TableId(value = "ID")
    private String id;

    @TableField(value = "RECORD_ID")
    private String recordId;

    @TableField(value = "BUDGET_ID")
    private String budgetId;

    @TableField(value = "CITY")
    private String city;

    @TableField(value = "CITY_NAME")
    private String cityName;

    /**
     * Jackson writes and reads this as text in yyyy-MM-dd HH:mm:ss at GMT+8, so a client in
     * another zone sees GMT+8 wall-clock time, not its own.
     */
    @TableField(value = "START_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    @TableField(value = "END_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    @TableField(value = "TOTAL_DAYS")
    private BigDecimal totalDays;

    @TableField(value = "REASON")
    private String reason;

    @TableField(value = "FILE_PATH")
    private String filePath;

    @TableField(value = "TABLE_TYPE")
    private String tableType;

    @TableField(value = "ACCOMMODATION_TYPE")
    private String accommodationType;

    @TableField(value = "MEAL_SUBSIDY")
    private BigDecimal mealSubsidy;

    @TableField(value = "HAS_MEAL_SUBSIDY")
    private Boolean hasMealSubsidy;

    @TableField(value = "HALF_DAY_REDUCTION")
    private Boolean halfDayReduction;

    @TableField(value = "TRANSPORTATION_SUBSIDY")
    private BigDecimal transportationSubsidy;

    @TableField(value = "ACCOMMODATION")
    private BigDecimal accommodation;

    @TableField(value = "TOTAL_AMOUNT")
    private BigDecimal totalAmount;

    @TableField(value = "STANDARD_DATA")
    private String standardData;

    @TableField(value = "CREATOR_TIME")
    private Date creatorTime;

    @TableField(value = "CREATOR_USER_ID")
    private String creatorUserId;

    @TableField(value = "LAST_MODIFY_TIME")
    private Date lastModifyTime;

    @TableField(value = "LAST_MODIFY_USER_ID")
    private String lastModifyUserId;

    @TableField(value = "DELETE_MARK")
    private Integer deleteMark;
}
