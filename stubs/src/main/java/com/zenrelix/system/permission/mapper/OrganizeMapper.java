// Stand-in for the platform's organisation mapper (stand-in table BASE_ORGANIZE).
package com.zenrelix.system.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.permission.entity.OrganizeEntity;

public interface OrganizeMapper extends BaseMapper<OrganizeEntity> {
}
