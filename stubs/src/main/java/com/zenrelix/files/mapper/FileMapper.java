// Stand-in for the platform file module's mapper (stand-in table BASE_FILE).
package com.zenrelix.files.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.files.entity.FileEntity;

public interface FileMapper extends BaseMapper<FileEntity> {
}
