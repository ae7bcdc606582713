/*
 * Maps one row of the ECS_INVOICE table to a MyBatis-Plus entity, and each field is tied to its
 * column by an explicit name, so the Java names need not follow the column names. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so no accessor code is written
 * here, and the class also carries whatever EcsBaseEntity declares. A row links one invoice to a
 * reimbursement record, subject, applicant and company, then holds the recognised invoice header,
 * seller and buyer, amounts, trip or train details, and verification state. Money values are
 * BigDecimal so that amounts and tax stay exact. Invoice and travel dates, the tax rate and
 * several coded flags are kept as plain strings, and the entity does not check their format. Coded
 * values differ in type: fileType and ocrSource are strings such as "0" or "1", while verifyStatus
 * is an Integer, so comparisons must match each field's type.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ECS_INVOICE
 */
@Data
@TableName("ECS_INVOICE")
public class EcsInvoiceEntity extends EcsBaseEntity {
    @TableId(value = "ID")
    private String id;

    /**
     * 报销记录id
     */
    @TableField(value = "RECORD_ID")
    private String recordId;

    /**
     * 报销科目id
     */
    @TableField(value = "SUBJECT_ID")
    private String subjectId;

    /**
     * 申请人id
     */
    @TableField(value = "REIMB_USER_ID")
    private String reimbUserId;

    /**
     * 申请人当前公司id
     */
    @TableField(value = "COMPANY_ID")
    private String companyId;

    /**
     * 业务代码，小类id
     */
    @TableField(value = "SERVICE_TYPE_CODE")
    private String serviceTypeCode;

    /**
     * 业务
     */
    @TableField(value = "SERVICE_TYPE_Name")
    private String serviceTypeName;

    /**
     * 报销科目 | 发票类型
     */
    @TableField(value = "INVOICE_TYPE")
    private String invoiceType;

    /**
     * 发票号码
     */
    @TableField(value = "INVOICE_NUMBER")
    private String invoiceNumber;

    /**
     * 发票代码
     */
    @TableField(value = "INVOICE_CODE")
    private String invoiceCode;

    /**
     * 开票日期
     */
    @TableField(value = "INVOICE_DATE")
    private String invoiceDate;

    /**
     * 销售方名称
     */
    @TableField(value = "SELLER_NAME")
    private String sellerName;

    /**
     * 销售方纳税人识别号
     */
    @TableField(value = "SELLER_TAX_CODE")
    private String sellerTaxCode;

    /**
     * 购买方名称
     */
    @TableField(value = "PURCHASER_NAME")
    private String purchaserName;

    /**
     * 购买方纳税人识别号
     */
    @TableField(value = "PURCHASER_TAX_CODE")
    private String purchaserTaxCode;

    /**
     * 购买方开户行及账号
     */
    @TableField(value = "PURCHASER_BANK_ACCOUNT_INFO")
    private String purchaserBankAccountInfo;

    /**
     * 购买方地址电话，多用于汽车票、火车票
     */
    @TableField(value = "PURCHASER_CONTACT_INFO")
    private String purchaserContactInfo;

    /**
     * 不含税金额
     */
    @TableField(value = "INVOICE_AMOUNT_PRE_TAX")
    private BigDecimal invoiceAmountPreTax;

    /**
     * 税率
     */
    @TableField(value = "INVOICE_TAX_RATE")
    private String invoiceTaxRate;

    /**
     * 税额
     */
    @TableField(value = "INVOICE_TAX")
    private BigDecimal invoiceTax;

    /**
     * 可抵扣税额
     */
    @TableField(value = "DEDUCTIBLE_TAX")
    private BigDecimal deductibleTax;

    /**
     * 商品信息
     */
    @TableField(value = "COMMODITY_INFO")
    private String commodityInfo;

    /**
     * 出发站
     */
    @TableField(value = "DEPARTURE_STATION")
    private String departureStation;

    /**
     * 到达站
     */
    @TableField(value = "ARRIVAL_STATION")
    private String arrivalStation;

    /**
     * 车次
     */
    @TableField(value = "TRAIN_NUMBER")
    private String trainNumber;

    /**
     * 席位
     */
    @TableField(value = "SEAT_TYPE")
    private String seatType;

    /**
     * 乘客姓名
     */
    @TableField(value = "PASSENGER_NAME")
    private String passengerName;

    /**
     * 身份证号
     */
    @TableField(value = "PASSENGER_ID_NUM")
    private String passengerIdNum;

    /**
     * 乘车日期
     */
    @TableField(value = "TRAVEL_DATE")
    private String travelDate;

    /**
     * 退票费
     */
    @TableField(value = "REFUND")
    private BigDecimal refund;

    /**
     * 改签费
     */
    @TableField(value = "REBOOK")
    private BigDecimal rebook;

    /**
     * 业务类型
     */
    @TableField(value = "BUSINESS_TYPE")
    private String businessType;

    /**
     * 行程单数量
     */
    @TableField(value = "JOURNEY_NUM")
    private Integer journeyNum;

    /**
     * 价税合计
     */
    @TableField(value = "INVOICE_AMOUNT")
    private BigDecimal invoiceAmount;

    /**
     * 大写金额
     */
    @TableField(value = "INVOICE_AMOUNT_WORDS")
    private String invoiceAmountWords;

    /**
     * 发票摘要
     */
    @TableField(value = "INVOICE_SUMMARY")
    private String invoiceSummary;

    /**
     * 加密密码
     */
    @TableField(value = "CIPHER")
    private String cipher;

    /**
     * 收款人
     */
    @TableField(value = "PAYEE")
    private String payee;

    /**
     * 复查人
     */
    @TableField(value = "REVIEW")
    private String review;

    /**
     * 开票人
     */
    @TableField(value = "DRAWER")
    private String drawer;

    /**
     * 发票种类
     */
    @TableField(value = "INVOICE_KIND")
    private String invoiceKind;

    /**
     * 发票类型
     */
    @TableField(value = "INVOICE_CATEGORY")
    private String invoiceCategory;

    /**
     * 发票联次英文
     */
    @TableField(value = "INVOICE_OP")
    private String invoiceOp;

    /**
     * 发票联次中文
     */
    @TableField(value = "INVOICE_OP_ZH")
    private String invoiceOpZh;

    /**
     * 文件类型 | 0-PDF 1-图片
     */
    @TableField(value = "FILE_TYPE")
    private String fileType;

    /**
     * 是否验真 | 0-未验 1-已验
     */
    @TableField(value = "VERIFY_STATUS")
    private Integer verifyStatus;

    /**
     * 验真时间
     */
    @TableField(value = "VERIFY_TIME")
    private Date verifyTime;

    /**
     * 校验码 | 后六位
     */
    @TableField(value = "CHECK_CODE")
    private String checkCode;

    /**
     * 发票金额合计 | 当发票类型为定额发票时，需要校验该字段，否则忽略
     */
    @TableField(value = "INVOICE_SUM")
    private BigDecimal invoiceSum;

    /**
     * 验真参数 | json格式
     */
    @TableField(value = "VERIFY_JSON")
    private String verifyJson;

    /**
     * 发票备注
     */
    @TableField(value = "INVOICE_REMARK")
    private String invoiceRemark;

    /**
     * OCR来源 | 0-百望 1-合合
     */
    @TableField(value = "OCR_SOURCE")
    private String ocrSource;

    /**
     * 其它通用字段
     */
    @TableField(value = "EXTENDED_FIELDS")
    private String extendedFields;

    /**
     * 上传文件
     */
    @TableField(value = "UPLOAD_FILE")
    private String uploadFile;

    /**
     * 错误字段
     */
    @TableField(value = "ERROR_FIELDS")
    private String errorFields;
}
