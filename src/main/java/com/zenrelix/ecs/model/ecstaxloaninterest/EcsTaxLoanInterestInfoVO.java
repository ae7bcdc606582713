package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 利息补贴申请表
 *
 */
@Data
public class EcsTaxLoanInterestInfoVO {
    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 申请公司
     */
    @JsonProperty("reimbCompanyId")
    private String reimbCompanyId;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 事由
     */
    @JsonProperty("reason")
    private String reason;

    /**
     * 申请金额
     */
    @JsonProperty("applyAmount")
    private String applyAmount;

    /**
     * 附件
     */
    @JsonProperty("uploadFile")
    private String uploadFile;

    /**
     * 申请人
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;

    /**
     * 申请时间
     */
    @JsonProperty("creatorTime")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date creatorTime;

    /**
     * 缴纳税种记录
     */
    @JsonProperty("ecsTaxLoanInterestList")
    private List<EcsTaxLoanInterestRecordsEntity> ecsTaxLoanInterestList;
}
