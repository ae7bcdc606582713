/*
 * Holds one imported spreadsheet row, mapping the 编码 and 名称 columns onto the target code and name.
 */
package com.zenrelix.ecs.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * NC 基础数据导入行（编码、名称）
 */
@Data
public class SyncEntity {
    @Excel(name = "编码")
    private String targetCode;
    @Excel(name = "名称")
    private String targetName;
}
