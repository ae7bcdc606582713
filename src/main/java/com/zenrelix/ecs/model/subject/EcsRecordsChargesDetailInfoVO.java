/*
 * Carries one expense detail line belonging to a record, linked to it by recordId, between Java
 * code and JSON. It holds the reimbursement subject and charge type, passenger, origin,
 * destination and time span, several money amounts, budget and marking data, upload info and audit
 * fields. It also holds the invoices attached to the line. Each @JsonProperty key equals its field
 * name, so renaming a field in Java leaves the JSON key unchanged unless the annotation is edited
 * too. Amounts are BigDecimal, so decimal values keep their exact scale, while start and end times
 * stay plain strings and only updateTime is a Date.
 */
package com.zenrelix.ecs.model.subject;

import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class EcsRecordsChargesDetailInfoVO {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * ecs_records ID
     */
    @JsonProperty("recordId")
    private String recordId;

    /**
     * 报销科目
     */
    @JsonProperty("subjectCode")
    private String subjectCode;

    /**
     * 报销科目
     */
    @JsonProperty("subjectName")
    private String subjectName;

    /**
     * 费用类型
     */
    @JsonProperty("chargesTypeCode")
    private String chargesTypeCode;

    /**
     * 费用类型
     */
    @JsonProperty("chargesTypeName")
    private String chargesTypeName;

    /**
     * 乘车人id
     */
    @JsonProperty("passengerId")
    private String passengerId;

    /**
     * 乘车人
     */
    @JsonProperty("passengerName")
    private String passengerName;

    /**
     * 目的地
     */
    @JsonProperty("city")
    private String city;

    /**
     * 目的地
     */
    @JsonProperty("cityName")
    private String cityName;

    /**
     * 始发地
     */
    @JsonProperty("startCity")
    private String startCity;

    /**
     * 终到地
     */
    @JsonProperty("endCity")
    private String endCity;

    /**
     * 开始时间
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * 结束时间
     */
    @JsonProperty("endTime")
    private String endTime;

    /**
     * 天数
     */
    @JsonProperty("totalDays")
    private Double totalDays;

    /**
     * 备注
     */
    @JsonProperty("reasons")
    private String reasons;

    /**
     * 申请金额
     */
    @JsonProperty("invoiceTotalAmount")
    private BigDecimal invoiceTotalAmount;

    /**
     * 原报销金额
     */
    @JsonProperty("oldActualAmount")
    private BigDecimal oldActualAmount;

    /**
     * 报销金额
     */
    @JsonProperty("actualAmount")
    private BigDecimal actualAmount;

    /**
     * 符合标准金额
     */
    @JsonProperty("reimbAmount")
    private BigDecimal reimbAmount;

    /**
     * 预算id
     */
    @JsonProperty("budgetId")
    private String budgetId;

    /**
     * 特殊标记
     */
    @JsonProperty("specialMarkClass")
    private String specialMarkClass;

    /**
     * 特殊标记反馈
     */
    @JsonProperty("specialMark")
    private String specialMark;

    /**
     * 修改标记
     */
    @JsonProperty("updateFlag")
    private Boolean updateFlag;

    /**
     * 上传文件
     */
    @JsonProperty("uploadFile")
    private String uploadFile;

    /**
     * 文件个数
     */
    @JsonProperty("fileSizeNum")
    private Integer fileSizeNum;

    /**
     * 标准
     */
    @JsonProperty("standardData")
    private String standardData;

    /**
     * 排序码
     */
    @JsonProperty("sortCode")
    private Integer sortCode;

    /**
     * 更新用户
     */
    @JsonProperty("updateUserId")
    private String updateUserId;

    /**
     * 更新时间
     */
    @JsonProperty("updateTime")
    private Date updateTime;

    /**
     * 扩展字段1
     */
    @JsonProperty("extField1")
    private String extField1;

    /**
     * 扩展字段2
     */
    @JsonProperty("extField2")
    private String extField2;

    /**
     * 扩展字段3
     */
    @JsonProperty("extField3")
    private String extField3;

    /**
     * 扩展字段4
     */
    @JsonProperty("extField4")
    private String extField4;

    /**
     * 扩展字段5
     */
    @JsonProperty("extField5")
    private String extField5;

    /**
     * 扩展字段6
     */
    @JsonProperty("extField6")
    private String extField6;

    @JsonProperty("invoiceList")
    private List<EcsInvoiceInfoVO> invoiceList;


}
