// Stand-in for the platform's user service.
package com.zenrelix.system.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.permission.entity.UserEntity;

public interface UserService extends IService<UserEntity> {
}
