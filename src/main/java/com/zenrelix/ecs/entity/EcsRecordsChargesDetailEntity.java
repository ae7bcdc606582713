package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 行程费用类别控制详情
 */
@Data
@TableName("ECS_RECORDS_CHARGES_DETAIL")
public class EcsRecordsChargesDetailEntity {

	/**
	 * 主键
	 */
	@TableId("ID")
	private String id;

	/**
	 * 账单主键
	 */
	@TableField("RECORD_ID")
	private String recordId;

	/**
	 * 科目code
	 */
	@TableField("SUBJECT_CODE")
	private String subjectCode;

	/**
	 * 科目name
	 */
	@TableField("SUBJECT_NAME")
	private String subjectName;

	/**
	 * 费用类别code
	 */
	@TableField("CHARGES_TYPE_CODE")
	private String chargesTypeCode;

	/**
	 * 费用类别
	 */
	@TableField("CHARGES_TYPE_NAME")
	private String chargesTypeName;

	/**
	 * 人员id
	 */
	@TableField("PASSENGER_ID")
	private String passengerId;

	/**
	 * 人员姓名
	 */
	@TableField("PASSENGER_NAME")
	private String passengerName;

	/**
	 * 城市code
	 */
	@TableField("CITY")
	private String city;

	/**
	 * 城市
	 */
	@TableField("CITY_NAME")
	private String cityName;

	/**
	 * 查询起始城市
	 */
	@TableField("START_CITY")
	private String startCity;

	/**
	 * 查询结束城市
	 */
	@TableField("END_CITY")
	private String endCity;

	/**
	 * 开始时间
	 */
	@TableField("START_TIME")
	private String startTime;

	/**
	 * 结束时间
	 */
	@TableField("END_TIME")
	private String endTime;

	/**
	 * 出差天数
	 */
	@TableField("TOTAL_DAYS")
	private Double totalDays;

	/**
	 * 票据总额
	 */
	@TableField("INVOICE_TOTAL_AMOUNT")
	private BigDecimal invoiceTotalAmount;

	/**
	 * 实际费用
	 */
	@TableField("ACTUAL_AMOUNT")
	private BigDecimal actualAmount;

	/**
	 * 历史实际费用
	 */
	@TableField("OLD_ACTUAL_AMOUNT")
	private BigDecimal oldActualAmount;

	/**
	 * 报销金额
	 */
	@TableField("REIMB_AMOUNT")
	private BigDecimal reimbAmount;

	/**
	 * 预算表主键
	 */
	@TableField("BUDGET_ID")
	private String budgetId;

	/**
	 * 事由
	 */
	@TableField("REASONS")
	private String reasons;

	/**
	 * 特殊说明Class
	 */
	@TableField("SPECIAL_MARK_CLASS")
	private String specialMarkClass;

	/**
	 * 特殊说明
	 */
	@TableField("SPECIAL_MARK")
	private String specialMark;

	/**
	 * 加编标识
	 */
	@TableField("UPDATE_FLAG")
	private Boolean updateFlag;

	/**
	 * 更改人
	 */
	@TableField("UPDATE_USER_ID")
	private String updateUserId;

	/**
	 * 更改时间
	 */
	@TableField("UPDATE_TIME")
	private Date updateTime;

	/**
	 * 附件
	 */
	@TableField("UPLOAD_FILE")
	private String uploadFile;

	/**
	 * 附件张数
	 */
	@TableField("FILE_SIZE_NUM")
	private Integer fileSizeNum;

	/**
	 * 标准数据
	 */
	@TableField("STANDARD_DATA")
	private String standardData;

	/**
	 * 排序码
	 */
	@TableField("SORT_CODE")
	private Integer sortCode;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD1")
	private String extField1;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD2")
	private String extField2;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD3")
	private String extField3;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD4")
	private String extField4;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD5")
	private String extField5;

	/**
	 * 扩展
	 */
	@TableField("EXT_FIELD6")
	private String extField6;
}
