package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsInvoiceLocalEntity;

/**
 * 录票管理
 *
 */
public interface EcsInvoiceLocalMapper extends BaseMapper<EcsInvoiceLocalEntity> {

}
