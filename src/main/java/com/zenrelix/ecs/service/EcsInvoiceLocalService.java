package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsInvoiceLocalEntity;

/**
 * 发票信息存储表
 *
 */
public interface EcsInvoiceLocalService extends IService<EcsInvoiceLocalEntity> {

    /**
     * 保存发票信息
     */
    void saveInvoiceData(String invoiceId, String fileUrl);

}
