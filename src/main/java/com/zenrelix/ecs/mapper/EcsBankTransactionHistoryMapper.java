package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBankTransactionHistoryEntity;

/**
 * 银行交易历史
 *
 */
public interface EcsBankTransactionHistoryMapper extends BaseMapper<EcsBankTransactionHistoryEntity> {

}
