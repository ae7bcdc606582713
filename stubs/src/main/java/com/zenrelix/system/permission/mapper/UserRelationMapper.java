// Stand-in for the platform's user relation mapper (stand-in table BASE_USER_RELATION).
package com.zenrelix.system.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.permission.entity.UserRelationEntity;

public interface UserRelationMapper extends BaseMapper<UserRelationEntity> {
}
