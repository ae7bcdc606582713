package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

/**
 * 预算调整信息
 */
@Data
public class EcsBudgetAdjustInfoVO {
    /**
     * 主键ID
     */
    @JsonProperty("id")
    private String id;
    /**
     * 年
     */
    @JsonProperty("year")
    private String year;
    /**
     * 申请时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("applyTime")
    private String applyTime;
    /**
     * 单位
     */
    @JsonProperty("organizeId")
    private String organizeId;
    /**
     * 编号
     */
    @JsonProperty("code")
    private String code;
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
     * 描述
     */
    @JsonProperty("description")
    private String description;
    /**
     * 预算调拨明细
     */
    @JsonProperty("adjustDetailEntityList")
    private List<EcsBudgetAdjustDetailEntity> adjustDetailEntityList;
}
