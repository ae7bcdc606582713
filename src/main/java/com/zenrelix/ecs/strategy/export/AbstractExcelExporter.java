/*
 * Builds invoice spreadsheets for download. export keeps only the columns from getExportEntity
 * whose keys the caller selected, and hands them to a subclass's doExport. The subclass builds a
 * Workbook and passes it back to downloadVO. downloadVO writes the workbook to the temporary
 * directory, uploads it and returns a DownloadVO with the file name and a URL tied to the current
 * user. Column order always follows getExportEntity, not the caller's list.
 */
package com.zenrelix.ecs.strategy.export;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 发票导出
 *
 */
@Component
public abstract class AbstractExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(AbstractExcelExporter.class);

    @Autowired
    private ConfigValueUtil configValueUtil;

    @Autowired
    private UserProvider userProvider;

    /**
     * 导出统一入口方法，按所选列筛选导出列
     */
    public final DownloadVO export(String exportType, List<String> columnList, List<Map<String, Object>> data) {
        // Columns keep the order of getExportEntity: for example, columnList [invoiceTax,
        // invoiceType] still yields invoiceType before invoiceTax. Keys in columnList that match
        // no column are ignored, and columnList must not be null.
        List<ExcelExportEntity> allExportEntity = getExportEntity();
        List<ExcelExportEntity> exportEntity = new ArrayList<>();
        for (ExcelExportEntity excelExportEntity : allExportEntity) {
            if (columnList.contains(excelExportEntity.getKey().toString())) {
                exportEntity.add(excelExportEntity);
            }
        }
        // An empty exportEntity list is still passed on, and the subclass decides what an empty
        // selection returns.
        return doExport(exportEntity, columnList, data);
    }

    /**
     * 抽象方法，交给实现类实现
     * @param excelExportEntity
     * @param columnList
     * @param data
     * @return
     */
    public abstract DownloadVO doExport(List<ExcelExportEntity> excelExportEntity, List<String> columnList, List<Map<String, Object>> data);

    /**
     * 公共的Excel导出
     */
    public DownloadVO downloadVO(String name, Workbook workbook) {
        DownloadVO downloadVO = new DownloadVO();
        try {
            // The workbook must be written to this local path before uploadFile runs, because
            // uploadFile is given the same path.
            String fileName = configValueUtil.getTemporaryFilePath() + name;
            FileOutputStream output=new FileOutputStream(XSSEscape.escapePath(fileName));
            try {
                workbook.write(output);
                UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                downloadVO.setName(name);
                // The URL token joins the current user's id, the file name and Temporary with '#',
                // so a logged-in user must be available.
                downloadVO.setUrl(UploaderUtil.uploaderFile(userProvider.get().getId() + "#" + name + "#Temporary"));
            }finally {
                if (Collections.singletonList(output).get(0) != null){output.close();}
            }
        } catch (IOException e) {
            // Only the exception message is logged. The DownloadVO built so far is still returned,
            // possibly with no name or URL set.
            log.error("信息导出Excel错误:{}", e.getMessage());
        }
        return downloadVO;
    }

    /**
     * 公共的导出列
     */
    public List<ExcelExportEntity> getExportEntity() {
        // Builds a new list of fourteen invoice columns on each call. Each column is keyed by the
        // map key the data rows must use and has a width of 20 or 30.
        List<ExcelExportEntity> exportList = new ArrayList<>();
        List<ExcelExportEntity> commonExportList = new ArrayList<>();
        commonExportList.add(new ExcelExportEntity("发票类别(发票主体)", "invoiceType", 30));
        commonExportList.add(new ExcelExportEntity("单号(单据)", "recordReimbNumber", 30));
        commonExportList.add(new ExcelExportEntity("提交日期(单据)", "recordReimbDate", 30));
        commonExportList.add(new ExcelExportEntity("审批状态(单据)", "recordStatusName", 20));
        commonExportList.add(new ExcelExportEntity("发票日期(发票主体)", "invoiceDate", 30));
        commonExportList.add(new ExcelExportEntity("不计税金额", "invoiceAmountPreTax", 20));
        commonExportList.add(new ExcelExportEntity("税额(发票主体)", "invoiceTax", 20));
        commonExportList.add(new ExcelExportEntity("可抵扣税额", "deductibleTax", 20));
        commonExportList.add(new ExcelExportEntity("发票号码(发票主体)", "invoiceNumber", 30));
        commonExportList.add(new ExcelExportEntity("发票代码(发票主体)", "invoiceCode", 30));
        commonExportList.add(new ExcelExportEntity("价税合计(发票主体)", "invoiceAmount", 30));
        commonExportList.add(new ExcelExportEntity("销售方名称(发票主体)", "sellerName", 30));
        commonExportList.add(new ExcelExportEntity("购买方名称(发票主体)", "purchaserName", 30));
        commonExportList.add(new ExcelExportEntity("购买方纳税人识别号(发票主体)", "purchaserTaxCode", 30));

        exportList.addAll(commonExportList);
        return exportList;
    }

}
