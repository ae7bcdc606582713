/*
 * Request body for a tax loan interest workflow: FlowTaskRequest fields, candidate user lists
 * keyed by string, header fields kept as strings, and a list of interest record rows.
 */
package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * Jackson binds each annotated field by its JSON key; the amount and time stay raw strings, so
 * nothing is parsed on binding.
 */
@Data
public class EcsTaxLoanInterestCrForm extends FlowTaskRequest {
    /**
     * 候选人
     */
    private Map<String, List<String>> candidateList;
    /**
     * 分公司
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
     * 上传附件
     */
    @JsonProperty("uploadFile")
    private String uploadFile;
    /**
     * 创建人员
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    /**
     * 创建时间
     */
    @JsonProperty("creatorTime")
    private String creatorTime;
    /**
     * Detail rows, one EcsTaxLoanInterestRecordsModel per array element.
     */
    @JsonProperty("ecsTaxLoanInterestList")
    private List<EcsTaxLoanInterestRecordsModel> ecsTaxLoanInterestList;
}
