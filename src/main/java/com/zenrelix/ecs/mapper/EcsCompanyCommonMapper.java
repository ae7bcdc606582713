package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsCompanyCommonEntity;

/**
 * 公司
 */
public interface EcsCompanyCommonMapper extends BaseMapper<EcsCompanyCommonEntity> {
}
