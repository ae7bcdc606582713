package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.invoice.EcsInvoicePagination;
import com.zenrelix.ecs.model.invoice.EcsInvoicePaginationExportModel;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

/**
 * 发票记录表
 *
 */
public interface EcsInvoiceService extends IService<EcsInvoiceEntity> {

    /**
     * 列表
     *
     * @param ecsInvoicePagination 请求参数
     * @return
     */
    List<EcsInvoiceEntity> getList(EcsInvoicePagination ecsInvoicePagination);

    /**
     * 列表
     *
     * @param ecsInvoicePagination 请求参数
     * @return
     */
    List<EcsInvoiceEntity> getTypeList(EcsInvoicePagination ecsInvoicePagination,String type);

    /**
     * 保存发票信息
     *
     * @param inVoVo 实体对象
     * @return
     */
    EcsInvoiceEntity saveInvoiceData(EcsInvoiceInfoVO inVoVo, AnnotationContext annotationContext);

    /**
     * 发票信息识别
     * @param params 模型映射集合对象
     * @return
     */
    EcsInvoiceInfoVO recognizeInvoice(Map<String, Object> params) throws Exception;

    /**
     * 导出数据
     * @param params 模型参数
     * @return
     */
    DownloadVO export(EcsInvoicePaginationExportModel params);

    /**
     * Turns an invoice's PDF into an in-memory image. The key is the stored file's url, not the
     * entity id returned by getList or saveInvoiceData. The result is a raw BufferedImage, so the
     * caller must encode it, for example as PNG through ImageIO, before sending or saving it.
     */
    BufferedImage pdfToImage(String url);

    /**
     * 接收发票信息
     * @param params 模型映射集合对象
     * @return
     */
    void receiveInvoice(Map<String, Object> params) throws Exception;

    /**
     * 创建
     *
     * @param params 模型参数
     * @return
     */
    EcsInvoiceInfoVO manualCreate(Map<String, Object> params) throws Exception;
}
