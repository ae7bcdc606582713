// Stand-in for the platform's province mapper (stand-in table BASE_PROVINCE).
package com.zenrelix.system.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.base.entity.ProvinceEntity;

public interface ProvinceMapper extends BaseMapper<ProvinceEntity> {
}
