/*
 * MyBatis-Plus mapper giving inherited CRUD operations on bank info entities.
 */
package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsSkBankInfoEntity;

public interface EcsSkBankInfoMapper extends BaseMapper<EcsSkBankInfoEntity> {
}
