package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordConfirmVO;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordInfoVO;

import java.util.List;

/**
 * 发票领用记录表
 *
 */
public interface EcsInvoiceRecordService extends IService<EcsInvoiceRecordEntity> {

    /**
     * 获取发票领用信息
     *
     * @param recordId 主键id
     * @return
     */
    List<EcsInvoiceRecordInfoVO> getReceiveInvoiceList(String recordId);

    /**
     * 确认领取发票信息
     * @param ecsInvoiceRecordConfirmVO 模型信息
     * @return
     */
    void confirmReceiveInvoice(EcsInvoiceRecordConfirmVO ecsInvoiceRecordConfirmVO);

    /**
     * 删除笔记记录ID
     * @param id
     * @return
     */
    void deleteByRecordId(String id);

    /**
     * 批量领用发票
     * @param recordIds
     */
    void batchReceiveInvoice(List<String> recordIds);
}
