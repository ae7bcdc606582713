// Stand-in for the platform's dictionary mapper (stand-in table BASE_DICTIONARY).
package com.zenrelix.system.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.base.entity.DictionaryDataEntity;

public interface DictionaryDataMapper extends BaseMapper<DictionaryDataEntity> {
}
