package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 利息补贴申请 缴纳税种记录
 *
 */
@Data
public class EcsTaxLoanInterestRecordsModel {
    /**
     * 税种
     */
    @JsonProperty("taxTypeCode")
    private String taxTypeCode;

    /**
     * 缴纳金额
     */
    @JsonProperty("amount")
    private String amount;

    /**
     * 缴税开始时间
     */
    @JsonProperty("payTaxStartTime")
    private Long payTaxStartTime;

    /**
     * 缴税结束时间
     */
    @JsonProperty("payTaxEndTime")
    private Long payTaxEndTime;

    /**
     * 附件
     */
    @JsonProperty("uploadFile")
    private String uploadFile;
}
