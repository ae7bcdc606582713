/*
 * Contract records are read and removed by their parent key, taxLoanInterestId. Both methods build
 * an equality query on that column, so every record under one parent is listed or deleted in a
 * single call.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;
import com.zenrelix.ecs.mapper.EcsTaxLoanInterestRecordsMapper;
import com.zenrelix.ecs.service.EcsTaxLoanInterestRecordsService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 非居民信贷免税登合同记录表
 *
 */
@Service
public class EcsTaxLoanInterestRecordsServiceImpl extends ServiceImpl<EcsTaxLoanInterestRecordsMapper, EcsTaxLoanInterestRecordsEntity> implements EcsTaxLoanInterestRecordsService {

    @Override
    public List<EcsTaxLoanInterestRecordsEntity> getListByTaxId(String taxLoanInterestId) {
        QueryWrapper<EcsTaxLoanInterestRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsTaxLoanInterestRecordsEntity::getTaxLoanInterestId, taxLoanInterestId);
        return this.list(queryWrapper);
    }

    @Override
    public boolean deleteByTaxId(String taxLoanInterestId) {
        QueryWrapper<EcsTaxLoanInterestRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsTaxLoanInterestRecordsEntity::getTaxLoanInterestId, taxLoanInterestId);
        return this.remove(queryWrapper);
    }
}
