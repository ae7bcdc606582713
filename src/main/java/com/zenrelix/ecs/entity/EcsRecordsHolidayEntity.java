/*
 * Maps one row of ECS_RECORDS_HOLIDAY to an object, linking a reimbursement record and user to a
 * named holiday in a given year.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 报销假期补贴
 */
@Data
@TableName("ECS_RECORDS_HOLIDAY")
public class EcsRecordsHolidayEntity {
    @TableId("ID")
    private String id;
    /** 关联报销单 */
    @TableField("RECORD_ID")
    private String recordId;
    /**
     * This stores the user's id only.
     */
    @TableField("USER_ID")
    private String userId;
    /** 假期名称 */
    @TableField("HOLIDAY_NAME")
    private String holidayName;
    /** 年份 */
    @TableField("HOLIDAY_YEAR")
    private Integer holidayYear;
}
