package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPaymentCategoriesEntity;

/**
 * 付款方式明细
 *
 */
public interface EcsPaymentCategoriesMapper extends BaseMapper<EcsPaymentCategoriesEntity> {

}
