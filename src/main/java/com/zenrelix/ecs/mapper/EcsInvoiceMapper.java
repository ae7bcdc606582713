package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;

/**
 * 发票
 *
 */
public interface EcsInvoiceMapper extends BaseMapper<EcsInvoiceEntity> {

}
