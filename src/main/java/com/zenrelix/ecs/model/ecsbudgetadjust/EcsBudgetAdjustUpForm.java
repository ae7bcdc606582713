/*
 * Carries a budget adjustment submitted through the workflow: it extends FlowTaskRequest and adds
 * header fields bound to explicit JSON names, the detail rows as entity objects, and approver
 * lists keyed by string. Lombok @Data generates its accessors.
 */
package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 预算调整
 */
@Data
public class EcsBudgetAdjustUpForm extends FlowTaskRequest {

    private String id;

    /**
     * 节点审批人
     */
    private Map<String, List<String>> candidateList;

    /**
     * 年度
     */
    @JsonProperty("year")
    private String year;
    /**
     * 所属组织
     */
    @JsonProperty("organizeId")
    private String organizeId;
    /**
     * 制表人
     */
    @JsonProperty("writeUserId")
    private String writeUserId;
    /**
     * 制表部门
     */
    @JsonProperty("writeDept")
    private String writeDept;
    /**
     * 申请人
     */
    @JsonProperty("applyUserId")
    private String applyUserId;
    /**
     * 申请部门
     */
    @JsonProperty("applyDept")
    private String applyDept;

    /**
     * 预算调整明细
     */
    @JsonProperty("adjustDetailEntityList")
    private List<EcsBudgetAdjustDetailEntity> adjustDetailEntityList;
}
