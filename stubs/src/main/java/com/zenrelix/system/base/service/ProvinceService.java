// Stand-in for the platform's province service.
package com.zenrelix.system.base.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.base.entity.ProvinceEntity;

public interface ProvinceService extends IService<ProvinceEntity> {
}
