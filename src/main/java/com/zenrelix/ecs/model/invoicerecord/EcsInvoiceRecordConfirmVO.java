package com.zenrelix.ecs.model.invoicerecord;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

/**
 * 签收确认表
 */
@Data
public class EcsInvoiceRecordConfirmVO {
    /**
     * 签收主表id
     */
    @JsonProperty("recordId")
    private String recordId;

    /**
     * 备注
     */
    @JsonProperty("remark")
    private String remark;

    /**
     * 发票明细
     */
    @JsonProperty("invoiceList")
    private List<EcsInvoiceRecordInfoVO> invoiceList;


}
