// Stand-in for the platform's position mapper (stand-in table BASE_POSITION).
package com.zenrelix.system.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.permission.entity.PositionEntity;

public interface PositionMapper extends BaseMapper<PositionEntity> {
}
