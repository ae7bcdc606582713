package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;

/**
 * 公司账户
 */
public interface EcsCompanyAccountMapper extends BaseMapper<EcsCompanyAccountEntity> {
}
