/*
 * Picks an exporter bean by name from the Spring context and runs its export. The bean name is the
 * invoice type plus the suffix Exporter.
 */
package com.zenrelix.ecs.strategy.export;

import com.zenrelix.common.base.vo.DownloadVO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 发票导出管理
 *
 */
@Component
public class InvoiceExportManage {

    private static final Logger log =  LoggerFactory.getLogger(InvoiceExportManage.class);

    @Autowired
    private ApplicationContext applicationContext;


    public DownloadVO doExport(String invoiceType, List<String> columnList, List<Map<String, Object>> data) {
        try {
            invoiceType = invoiceType + "Exporter";
            // For example, invoiceType all resolves to the bean allExporter. A missing bean, or
            // one that is not an AbstractExcelExporter, throws a BeansException, which is logged
            // and becomes a null result.
            AbstractExcelExporter bean = applicationContext.getBean(invoiceType, AbstractExcelExporter.class);
            return bean.export(invoiceType, columnList, data);
        } catch (BeansException e) {
            log.error("导出发票信息错误:{}", e.getMessage());
        }
        return null;
    }


}
