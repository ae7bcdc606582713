package com.zenrelix.ecs.model.hrms.detailcc;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 出差审批查询
 */
@Data
public class HrmsAttendanceGetapprovaldetailCcPagination extends Pagination {
    /** 关键字(审批编号/事由/地点) */
    private String keyword;
}
