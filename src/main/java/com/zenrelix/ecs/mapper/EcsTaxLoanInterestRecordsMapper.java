package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;

/**
 * 减免优惠记录
 */
public interface EcsTaxLoanInterestRecordsMapper extends BaseMapper<EcsTaxLoanInterestRecordsEntity> {
}
