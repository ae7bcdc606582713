/*
 * Request model that carries the paging settings inherited from Pagination, plus optional text
 * filters and two lists of time values for querying advance payments.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for the fields declared in this
 * class.
 */
@Data
public class EcsAdvancePaymentPaginationExportModel extends Pagination {
    /**
     * 关键字
     */
    private String selectKey;

    private String json;

    private String dataType;

    /**
     * 报销公司
     */
    private String reimbCompany;

    /**
     * 标题
     */
    private String title;

    /**
     * 部门
     */
    private String organizationId;

    /**
     * 合同记录
     */
    private String contractId;

    /**
     * 提交时间
     */
    private List<String> advanceSubmitTime;

    /**
     * 预计时间
     */
    private List<String> advancePredictTime;

    /**
     * 科目代码
     */
    private String subjectCode;
}
