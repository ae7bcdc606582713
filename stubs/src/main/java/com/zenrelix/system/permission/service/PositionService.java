// Stand-in for the platform's position service.
package com.zenrelix.system.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.permission.entity.PositionEntity;

import java.util.List;

public interface PositionService extends IService<PositionEntity> {

    List<PositionEntity> getListByUserId(String userId);
}
