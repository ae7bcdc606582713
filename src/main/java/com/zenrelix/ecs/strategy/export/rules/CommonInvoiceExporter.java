/*
 * Writes the selected invoice columns and data rows into one sheet named 发票信息 through EasyPOI. It
 * then hands the workbook to the inherited downloadVO for storage and upload.
 */
package com.zenrelix.ecs.strategy.export.rules;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.ecs.strategy.export.AbstractExcelExporter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 通用发票导出格式
 *
 */
@Component("allExporter")
public class CommonInvoiceExporter extends AbstractExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(CommonInvoiceExporter.class);


    /**
     * Returns null when no column was selected and also when any exception occurs. Exceptions are
     * logged before null is returned.
     */
    @Override
    public DownloadVO doExport(List<ExcelExportEntity> excelExportEntities, List<String> columnList, List<Map<String, Object>> data) {
        ExportParams exportParams = new ExportParams(null, "发票信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // This initial workbook gives the finally block something to close even when no
            // columns were selected. Once exportExcel runs, o points at the exported workbook,
            // which is closed only after downloadVO has written it.
            Workbook o=new HSSFWorkbook();
            try {
                if (excelExportEntities.isEmpty()) {
                    return null;
                } else {
                    o = ExcelExportUtil.exportExcel(exportParams, excelExportEntities, data);
                    // The name is 表单信息, the current date as yyyyMMdd, an underscore and a random
                    // id. It ends in .xlsx to match the XSSF type set above.
                    String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                    return downloadVO(name, o);
                }
            }finally {
                if (Collections.singletonList(o).get(0) != null){o.close();}
            }
        } catch (Exception e) {
            log.error("发票信息导出失败", e);
            return null;
        }
    }

}
