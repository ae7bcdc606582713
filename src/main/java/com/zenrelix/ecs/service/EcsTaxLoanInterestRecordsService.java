/*
 * Declares the service for the child rows of a mortgage-interest deduction record, keyed by the
 * main record's tax id.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;

import java.util.List;

/**
 * 个税专项附加扣除-房贷利息
 *
 */
public interface EcsTaxLoanInterestRecordsService extends IService<EcsTaxLoanInterestRecordsEntity> {

    /**
     * 通过主表id获取子表列表
     *
     * @param taxId
     * @return
     */
    List<EcsTaxLoanInterestRecordsEntity> getListByTaxId(String taxId);

    /**
     * Removes the child rows of one main record, the same set getListByTaxId returns; the boolean
     * reports the outcome.
     */
    boolean deleteByTaxId(String taxId);

}
