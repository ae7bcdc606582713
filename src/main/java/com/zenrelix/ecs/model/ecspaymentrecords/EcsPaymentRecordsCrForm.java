/*
 * Holds a payment record submitted as JSON; each @JsonProperty key maps to the string field of the
 * same name.
 */
package com.zenrelix.ecs.model.ecspaymentrecords;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies accessors and an empty constructor, which Jackson needs to create the object
 * before filling its fields.
 */
@Data
@NoArgsConstructor
public class EcsPaymentRecordsCrForm {
    //源头ID
    @JsonProperty("sourceId")
    private String sourceId;

    //源头单号
    @JsonProperty("sourceCode")
    private String sourceCode;

    //来源类型
    @JsonProperty("sourceType")
    private String sourceType;

    //打款状态
    @JsonProperty("payState")
    private String payState;

    //回单状态
    @JsonProperty("receiptState")
    private String receiptState;

    //回单地址
    @JsonProperty("receiptUrl")
    private String receiptUrl;

    //说明原因
    @JsonProperty("description")
    private String description;

}
