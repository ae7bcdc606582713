package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;

/**
 * 发票大库
 *
 */
public interface EcsInvoiceRecordMapper extends BaseMapper<EcsInvoiceRecordEntity> {

}
