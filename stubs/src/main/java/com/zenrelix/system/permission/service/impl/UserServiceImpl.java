// Stand-in for the platform's user service, on the stand-in table BASE_USER.
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.UserMapper;
import com.zenrelix.system.permission.service.UserService;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, UserEntity> implements UserService {
}
