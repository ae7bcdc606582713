/*
 * Maps one row of the ecs_invoice_local table to a Java object through MyBatis-Plus, with each
 * field bound to the column named in its annotation. The fields cover invoice identity, seller and
 * purchaser details, amounts and tax, travel details such as stations and train number, and
 * verification results. Lombok's @Data generates the accessors, toString, equals and hashCode, and
 * by default the generated equals and hashCode compare only the fields declared here, not those
 * inherited from EcsBaseEntity.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 发票表
 *
 */
@Data
@TableName("ecs_invoice_local")
public class EcsInvoiceLocalEntity extends EcsBaseEntity {

    /**
     * Primary key column, held as a String, so key values are compared and stored as text rather
     * than as numbers.
     */
    @TableId("id")
    private String id;

    @TableField("record_id")
    private String recordId;

    @TableField("subject_id")
    private String subjectId;

    @TableField("reimb_user_id")
    private String reimbUserId;

    @TableField("company_id")
    private String companyId;

    @TableField("service_type_code")
    private String serviceTypeCode;

    @TableField("service_type_name")
    private String serviceTypeName;

    @TableField("invoice_type")
    private String invoiceType;

    @TableField("invoice_number")
    private String invoiceNumber;

    @TableField("invoice_code")
    private String invoiceCode;

    /**
     * Kept as a String rather than a Date, so the mapping neither parses nor checks its format and
     * stores whatever text the caller sets.
     */
    @TableField("invoice_date")
    private String invoiceDate;

    @TableField("seller_name")
    private String sellerName;

    @TableField("seller_tax_code")
    private String sellerTaxCode;

    @TableField("purchaser_name")
    private String purchaserName;

    @TableField("purchaser_tax_code")
    private String purchaserTaxCode;

    @TableField("purchaser_bank_account_info")
    private String purchaserBankAccountInfo;

    @TableField("purchaser_contact_info")
    private String purchaserContactInfo;

    /**
     * Money values use BigDecimal so decimal amounts keep exact precision instead of the rounding
     * that double would bring.
     */
    @TableField("invoice_amount")
    private BigDecimal invoiceAmount;

    @TableField("invoice_amount_pre_tax")
    private BigDecimal invoiceAmountPreTax;

    /**
     * Unlike the amount fields, the rate is text, so arithmetic on it needs parsing first.
     */
    @TableField("invoice_tax_rate")
    private String invoiceTaxRate;

    @TableField("invoice_tax")
    private BigDecimal invoiceTax;

    @TableField("deductible_tax")
    private BigDecimal deductibleTax;

    @TableField("commodity_info")
    private String commodityInfo;

    @TableField("departure_station")
    private String departureStation;

    @TableField("arrival_station")
    private String arrivalStation;

    @TableField("train_number")
    private String trainNumber;

    @TableField("seat_type")
    private String seatType;

    @TableField("passenger_name")
    private String passengerName;

    @TableField("passenger_id_num")
    private String passengerIdNum;

    /**
     * Stored as a String like invoiceDate, so the two dates can be compared with verifyTime only
     * after conversion.
     */
    @TableField("travel_date")
    private String travelDate;

    @TableField("refund")
    private BigDecimal refund;

    @TableField("rebook")
    private BigDecimal rebook;

    @TableField("business_type")
    private String businessType;

    /**
     * Integer wrapper, so an absent value stays null instead of defaulting to zero.
     */
    @TableField("journey_num")
    private Integer journeyNum;

    @TableField("total_amount")
    private BigDecimal totalAmount;

    @TableField("invoice_amount_words")
    private String invoiceAmountWords;

    @TableField("invoice_summary")
    private String invoiceSummary;

    @TableField("cipher")
    private String cipher;

    @TableField("payee")
    private String payee;

    @TableField("review")
    private String review;

    @TableField("drawer")
    private String drawer;

    @TableField("invoice_kind")
    private String invoiceKind;

    @TableField("invoice_category")
    private String invoiceCategory;

    @TableField("invoice_op")
    private String invoiceOp;

    @TableField("invoice_op_zh")
    private String invoiceOpZh;

    @TableField("file_type")
    private String fileType;

    /**
     * Byte wrapper allows null for an unset status; any set value must fit in -128 to 127.
     */
    @TableField("verify_status")
    private Byte verifyStatus;

    /**
     * The only java.util.Date field here, unlike the text-typed invoice and travel dates.
     */
    @TableField("verify_time")
    private Date verifyTime;

    @TableField("check_code")
    private String checkCode;

    @TableField("invoice_sum")
    private BigDecimal invoiceSum;

    @TableField("verify_json")
    private String verifyJson;

    @TableField("invoice_remark")
    private String invoiceRemark;

    @TableField("ocr_source")
    private String ocrSource;

    @TableField("extended_fields")
    private String extendedFields;

    @TableField("upload_file")
    private String uploadFile;

    @TableField("error_fields")
    private String errorFields;

    @TableField("invoice_id")
    private String invoiceId;

}
