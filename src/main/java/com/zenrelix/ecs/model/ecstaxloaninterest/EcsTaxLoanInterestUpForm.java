/*
 * Holds a tax loan interest application submitted with a workflow flow task request. It carries
 * header data, a map of default handler candidates and a list of tax record lines, and Jackson
 * binds each of these from the JSON key of the same name.
 */
package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * Amount and time arrive as plain strings, so no number or date parsing happens at binding.
 * Lombok's equals and hashCode cover only the fields declared here, not those inherited from
 * FlowTaskRequest.
 */
@Data
public class EcsTaxLoanInterestUpForm extends FlowTaskRequest {
    /**
     * id
     */
    private String id;
    /**
     * 默认经办
     */
    private Map<String, List<String>> candidateList;
    /**
     * 报销公司ID
     */
    @JsonProperty("reimbCompanyId")
    private String reimbCompanyId;
    /**
     * 申请标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 申请事由
     */
    @JsonProperty("reason")
    private String reason;
    /**
     * 申请人民币金额
     */
    @JsonProperty("applyAmount")
    private String applyAmount;
    /**
     * 上传附件列表
     */
    @JsonProperty("uploadFile")
    private String uploadFile;
    /**
     * 制单人ID
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    /**
     * 申请时间
     */
    @JsonProperty("creatorTime")
    private String creatorTime;
    /**
     * 税票列表
     */
    @JsonProperty("ecsTaxLoanInterestList")
    private List<EcsTaxLoanInterestRecordsModel> ecsTaxLoanInterestList;
}
