/*
 * Manages the charge-detail lines of a record and the invoices attached to each line. Deleting by
 * record id removes the lines and detaches the record's invoices in one dynamic-datasource
 * transaction. getSubjectList loads the lines in sort order, then loads all their invoices in one
 * query, groups them by line id and attaches each group to its line's view object.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.mapper.EcsRecordsChargesDetailMapper;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsRecordsChargesDetailService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsRecordsChargesDetailServiceImpl extends ServiceImpl<EcsRecordsChargesDetailMapper, EcsRecordsChargesDetailEntity> implements EcsRecordsChargesDetailService {

    @Autowired
    private EcsInvoiceService invoiceService;

    /**
     * Both writes below run in one dynamic-datasource transaction, so they succeed or fail
     * together.
     */
    @DSTransactional
    @Override
    public Boolean deleteByRecordId(String recordId) {
        // 删除单据
        QueryWrapper<EcsRecordsChargesDetailEntity> relationQueryWrapper = new QueryWrapper<>();
        relationQueryWrapper.lambda().eq(EcsRecordsChargesDetailEntity::getRecordId, recordId);
        // The detail lines are physically deleted.
        this.remove(relationQueryWrapper);
        // 删除发票
        UpdateWrapper<EcsInvoiceEntity> invoiceUpdateWrapper = new UpdateWrapper<>();
        // Invoices linked to the record are kept but unlinked: record and subject ids become null
        // and the rows are marked deleted. Invoices are matched on recordId, not on the line ids
        // just removed.
        invoiceUpdateWrapper.lambda().eq(EcsInvoiceEntity::getRecordId, recordId)
            .set(EcsInvoiceEntity::getRecordId, null)
            .set(EcsInvoiceEntity::getSubjectId, null)
            .set(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.DELETED.getCode());
                invoiceService.update(invoiceUpdateWrapper);
        // Returns true whenever no exception occurs, even when no rows matched.
        return true;
    }

    @Override
    public List<EcsRecordsChargesDetailInfoVO> getSubjectList(String mainId) {
        QueryWrapper<EcsRecordsChargesDetailEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().
                eq(EcsRecordsChargesDetailEntity::getRecordId, mainId);
        // Lines come back in ascending sortCode order, and the view list keeps that order.
        queryWrapper.lambda().orderByAsc(EcsRecordsChargesDetailEntity::getSortCode);
        List<EcsRecordsChargesDetailEntity> list = this.list(queryWrapper);
        if (list == null || list.isEmpty()) {
            // Returning early avoids an invoice query with an empty IN list.
            return Collections.emptyList();
        }
        List<String> ids = list.stream().map(EcsRecordsChargesDetailEntity::getId).collect(Collectors.toList());
        QueryWrapper<EcsInvoiceEntity> invoiceQueryWrapper = new QueryWrapper<>();
        // All columns except EXTENDED_FIELDS are read. Every invoice whose subjectId is one of the
        // line ids is fetched in a single query.
        invoiceQueryWrapper.lambda().select(EcsInvoiceEntity.class, info -> !"EXTENDED_FIELDS".equals(info.getColumn())).
                in(EcsInvoiceEntity::getSubjectId, ids);
        List<EcsInvoiceEntity> invoiceList = invoiceService.list(invoiceQueryWrapper);
        // Groups invoices by line id. For example, two invoices for line A and none for line B
        // give {A:[i1,i2]}.
        Map<String, List<EcsInvoiceEntity>> collect = invoiceList.stream().collect(Collectors.groupingBy(EcsInvoiceEntity::getSubjectId));
        List<EcsRecordsChargesDetailInfoVO> jsonToList = JsonUtil.getJsonToList(list, EcsRecordsChargesDetailInfoVO.class);
        for (EcsRecordsChargesDetailInfoVO ecsRecordsChargesDetailInfoVO : jsonToList) {
            // A line with no invoices, like B above, gets an empty invoice list instead of null.
            List<EcsInvoiceEntity> ecsInvoiceEntities = collect.getOrDefault(ecsRecordsChargesDetailInfoVO.getId(), Collections.emptyList());
            List<EcsInvoiceInfoVO> jsonToList1 = JsonUtil.getJsonToList(ecsInvoiceEntities, EcsInvoiceInfoVO.class);
            ecsRecordsChargesDetailInfoVO.setInvoiceList(jsonToList1);
        }
        return jsonToList;
    }

}
