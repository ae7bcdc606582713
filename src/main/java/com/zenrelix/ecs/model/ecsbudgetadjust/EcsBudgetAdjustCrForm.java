package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 预算调整信息
 */
@Data
public class EcsBudgetAdjustCrForm extends FlowTaskRequest {
    /**
     * 状态
     */
    @JsonProperty("state")
    private String state;
    /**
     * 候选人
     */
    private Map<String, List<String>> candidateList;

    /**
     * 年
     */
    @JsonProperty("year")
    private String year;
    /**
     * 单位
     */
    @JsonProperty("organizeId")
    private String organizeId;
    /**
     * 编制人
     */
    @JsonProperty("writeUserId")
    private String writeUserId;
    /**
     * 编制部门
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
     * 预算调拨明细
     */
    @JsonProperty("adjustDetailEntityList")
    private List<EcsBudgetAdjustDetailEntity> adjustDetailEntityList;
}
