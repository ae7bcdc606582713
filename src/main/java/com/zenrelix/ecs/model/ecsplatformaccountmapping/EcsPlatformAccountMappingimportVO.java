/*
 * One spreadsheet row of account mappings. easypoi fills each field from the column whose header
 * equals its @Excel name, and departments arrive as NC codes rather than ids.
 */
package com.zenrelix.ecs.model.ecsplatformaccountmapping;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 重要账户映射 Excel 导入行（合并单元格已拆开）
 */
@Data
public class EcsPlatformAccountMappingimportVO {
    @Excel(name = "NC部门编码")
    private String ncDeptCode;
    @Excel(name = "科目名称")
    private String accountName;
    @Excel(name = "NC科目编码")
    private String ncAccountCode;
    @Excel(name = "NC科目名称")
    private String ncAccountName;
    @Excel(name = "类型")
    private String type;
}
