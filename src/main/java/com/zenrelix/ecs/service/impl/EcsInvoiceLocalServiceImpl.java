/*
 * Saves a snapshot of a stored invoice as a separate local record: the invoice row is copied
 * property by matching name through JsonUtil, then given a fresh id, a link back to the source
 * invoice, its total amount and the uploaded file url.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsInvoiceLocalEntity;
import com.zenrelix.ecs.mapper.EcsInvoiceLocalMapper;
import com.zenrelix.ecs.mapper.EcsInvoiceMapper;
import com.zenrelix.ecs.service.EcsInvoiceLocalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票识别记录：每次识别保存一份发票快照
 */
@Service
public class EcsInvoiceLocalServiceImpl extends ServiceImpl<EcsInvoiceLocalMapper, EcsInvoiceLocalEntity> implements EcsInvoiceLocalService {

    @Autowired
    private EcsInvoiceMapper invoiceMapper;

    /**
     * Called with the saved invoice's id and the url of the recognised file.
     */
    @Override
    public void saveInvoiceData(String invoiceId, String fileUrl) {
        EcsInvoiceEntity invoice = invoiceMapper.selectById(invoiceId);
        if (invoice == null) {
            // An unknown invoiceId saves nothing and reports nothing to the caller.
            return;
        }
        EcsInvoiceLocalEntity local = JsonUtil.getJsonToBean(invoice, EcsInvoiceLocalEntity.class);
        local.setId(RandomUtil.uuId());
        local.setInvoiceId(invoiceId);
        // totalAmount is set explicitly from invoiceAmount rather than left to the copy.
        local.setTotalAmount(invoice.getInvoiceAmount());
        local.setUploadFile(fileUrl);
        save(local);
    }
}
