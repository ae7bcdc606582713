package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

/**
 * 预算导入请求
 */
@Data
public class ImportDataRequest {
    /** 预览数据，行在 data.list 中 */
    private BudgetOrganizeAccountImportModel data;
    /** 公司 */
    private String organizeId;
    private String year;
    /** 费用所属部门 */
    private String departmentId;
    /** 附件（上传返回的 JSON） */
    private String files;
}
