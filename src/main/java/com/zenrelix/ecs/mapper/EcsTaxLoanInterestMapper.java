package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestEntity;

/**
 * 房贷利息减免优惠
 */
public interface EcsTaxLoanInterestMapper extends BaseMapper<EcsTaxLoanInterestEntity> {
}
