/*
 * Carries one recognized invoice together with fields from the reimbursement record and approval
 * flow it belongs to, as a plain value object with no behavior of its own. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString, so every field is mutable and two
 * instances are equal when all fields match. Jackson writes and reads each field under a key equal
 * to its Java name. Most fields state that key with @JsonProperty. The others are commodityInfo
 * and the flow and record fields such as flowState, recordStatus and enCode, and they get the same
 * key from the generated getter names. The @TableField on commodityInfo is a MyBatis-Plus column
 * mapping and has no effect on its JSON key. Invoice amounts, taxes, refund and rebook use
 * BigDecimal so decimal values keep their exact scale, while recordReimbNumber and all date fields
 * except verifyTime are plain strings, with verifyTime the only Date.
 */
package com.zenrelix.ecs.model.invoice;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 发票识别信息表
 */
@Data
public class EcsInvoiceInfoVO {
    /**
     * 主键id
     */
    @JsonProperty("id")
    private String id;

    /**
     * 关联报销单id
     */
    @JsonProperty("recordId")
    private String recordId;

    /**
     * 科目id
     */
    @JsonProperty("subjectId")
    private String subjectId;

    /**
     * 报销人id
     */
    @JsonProperty("reimbUserId")
    private String reimbUserId;

    /**
     * 所属公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 发票类型code(对应系统字典，服务类型)
     */
    @JsonProperty("serviceTypeCode")
    private String serviceTypeCode;

    /**
     * 发票类型名称(对应系统字典，服务类型)
     */
    @JsonProperty("serviceTypeName")
    private String serviceTypeName;

    /**
     * 类型代码 94:航空运输，95:公路客运、96:发票类-铁路电子客票、10:地铁客运、12:出租车-出租电子发票、11:网约车发票、13:通用机打发票、2:全电发票-增值税电子普通发票、4:全电发票-增值税电子专用发票、27:全电发票-数电纸质发票（普通发票）、28:全电发票-数电纸质发票（专用发票）
     */
    @JsonProperty("invoiceType")
    private String invoiceType;

    /**
     * 发票类型标题
     */
    @JsonProperty("invoiceTitle")
    private String invoiceTitle;

    /**
     * 发票号码
     */
    @JsonProperty("invoiceNumber")
    private String invoiceNumber;

    /**
     * 发票代码
     */
    @JsonProperty("invoiceCode")
    private String invoiceCode;

    /**
     * 开票日期
     */
    @JsonProperty("invoiceDate")
    private String invoiceDate;

    /**
     * 销方名称
     */
    @JsonProperty("sellerName")
    private String sellerName;

    /**
     * 销方识别号
     */
    @JsonProperty("sellerTaxCode")
    private String sellerTaxCode;

    /**
     * 购方名称
     */
    @JsonProperty("purchaserName")
    private String purchaserName;

    /**
     * 购方识别号
     */
    @JsonProperty("purchaserTaxCode")
    private String purchaserTaxCode;

    /**
     * 购方开户行及帐号
     */
    @JsonProperty("purchaserBankAccountInfo")
    private String purchaserBankAccountInfo;

    /**
     * 购方地址及电话
     */
    @JsonProperty("purchaserContactInfo")
    private String purchaserContactInfo;

    /**
     * 可抵扣进项税额
     */
    @JsonProperty("deductibleTax")
    private BigDecimal deductibleTax;

    /**
     * 价税合计（小写）
     */
    @JsonProperty("invoiceAmountPreTax")
    private BigDecimal invoiceAmountPreTax;

    /**
     * 税率
     */
    @JsonProperty("invoiceTaxRate")
    private String invoiceTaxRate;

    /**
     * 金额合计
     */
    @JsonProperty("invoiceTax")
    private BigDecimal invoiceTax;

    /**
     * 货物或应税劳务名称
     */
    @TableField("COMMODITY_INFO")
    private String commodityInfo;

    /**
     * 出发地
     */
    @JsonProperty("departureStation")
    private String departureStation;

    /**
     * 目的地
     */
    @JsonProperty("arrivalStation")
    private String arrivalStation;

    /**
     * 车次
     */
    @JsonProperty("trainNumber")
    private String trainNumber;

    /**
     * 座位类型：二等座、一等座
     */
    @JsonProperty("seatType")
    private String seatType;

    /**
     * 乘车人姓名
     */
    @JsonProperty("passengerName")
    private String passengerName;

    /**
     * 乘车人证件号
     */
    @JsonProperty("passengerIdNum")
    private String passengerIdNum;

    /**
     * 乘车日期
     */
    @JsonProperty("travelDate")
    private String travelDate;

    /**
     * 车票退款金额
     */
    @JsonProperty("refund")
    private BigDecimal refund;

    /**
     * 车票改签金额
     */
    @JsonProperty("rebook")
    private BigDecimal rebook;

    /**
     * 业务类型
     */
    @JsonProperty("businessType")
    private String businessType;

    /**
     * 行程数量
     */
    @JsonProperty("journeyNum")
    private Integer journeyNum;

    /**
     * 发票金额
     */
    @JsonProperty("invoiceAmount")
    private BigDecimal invoiceAmount;

    /**
     * 金额合计（中文大写）
     */
    @JsonProperty("invoiceAmountWords")
    private String invoiceAmountWords;

    /**
     * 备注信息
     */
    @JsonProperty("invoiceSummary")
    private String invoiceSummary;

    /**
     * 密文
     */
    @JsonProperty("cipher")
    private String cipher;

    /**
     * 收款人
     */
    @JsonProperty("payee")
    private String payee;

    /**
     * 复核人
     */
    @JsonProperty("review")
    private String review;

    /**
     * 开票人
     */
    @JsonProperty("drawer")
    private String drawer;

    /**
     * 发票种类    专用发票 普通发票
     */
    @JsonProperty("invoiceKind")
    private String invoiceKind;

    /**
     * 发票品类 数电发票、电子发票、纸质发票
     */
    @JsonProperty("invoiceCategory")
    private String invoiceCategory;

    /**
     * 特殊标记（建设过路费、铁路发票合计）
     */
    @JsonProperty("specialMark")
    private String specialMark;

    /**
     * 是否需要人工核查，提示该发票无法自动识别，请人工校验发票内容
     */
    @JsonProperty("needManualReview")
    private Boolean needManualReview;

    /**
     * Serialized under the key invoiceOp with no comment or constraint of its own. No code here
     * sets it, validates it or derives it from invoiceType or invoiceKind, so whatever fills the
     * object decides its content, and it stays null unless set. Change the key here only together
     * with every client that reads or sends it.
     */
    @JsonProperty("invoiceOp")
    private String invoiceOp;

    /**
     * Sent alongside invoiceOp under its own key, but nothing in this class keeps the two in step.
     * Setting invoiceOp leaves this field unchanged, and the reverse also holds, so code that
     * fills one must fill the other itself if clients expect both to agree. The type is String and
     * nothing limits its length, so any text passes through as given.
     */
    @JsonProperty("invoiceOpZh")
    private String invoiceOpZh;


    /**
     * 文件类型对应系统字典fileType 【PDF|BMP|JPG|PNG|SVG|TIF|OFD| XML|EML（邮件）|CAJ】
     */
    @JsonProperty("fileType")
    private String fileType;

    /**
     * 识别结果信息
     */
    @JsonProperty("ocrSource")
    private String ocrSource;

    /**
     * 扩展字段
     */
    @JsonProperty("extendedFields")
    private String extendedFields;

    /**
     * 发票上传的文件
     */
    @JsonProperty("uploadFile")
    private String uploadFile;

    /**
     * 发票查验状态 0成功，其他参考错误码
     */
    @JsonProperty("verifyStatus")
    private Integer verifyStatus;

    /**
     * 查验时间
     */
    @JsonProperty("verifyTime")
    private Date verifyTime;

    /**
     * 查验码
     */
    @JsonProperty("checkCode")
    private String checkCode;

    /**
     * 异常查验json
     */
    @JsonProperty("verifyJson")
    private String verifyJson;

    /**
     * 发票备注
     */
    @JsonProperty("invoiceRemark")
    private String invoiceRemark;

    /**
     * 发票总金额(小写)
     */
    @JsonProperty("invoiceSum")
    private BigDecimal invoiceSum;

    /**
     * 是否存在发票章 (true | false)
     */
    @JsonProperty("existInvoiceSeal")
    private Boolean existInvoiceSeal;

    /**
     * 错误字段数据：包括校验字段
     */
    @JsonProperty("errorFields")
    private String errorFields;

    /**
     * 报销状态(审批状态0 未提交申请、1审批中、2通过、3撤回、4拒绝、5作废、6异常)
     */
    private Integer flowState;

    /**
     * 记录状态(WAIT：待报销，COMPLETE：已完成)
     */
    private String recordStatus;

    /**
     * 记录状态名称
     */
    private String recordStatusName;

    /**
     * 报销人
     */
    private String recordReimbUserName;

    /**
     * 报销人id
     */
    private String recordReimbUserId;

    /**
     * 报销日期
     */
    @JsonProperty("recordReimbDate")
    private String recordReimbDate;

    /**
     * 报销金额
     */
    @JsonProperty("recordReimbNumber")
    private String recordReimbNumber;

    /**
     * 流程id
     */
    private String flowId;

    /**
     * 表单code
     */
    private String enCode;

}
