// Stand-in for the platform's UserProvider: the current user is named by the Authorization request header and read from the stand-in user table.
package com.zenrelix.common.util;

import com.zenrelix.common.base.UserInfo;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.OrganizeMapper;
import com.zenrelix.system.permission.mapper.UserMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class UserProvider {

    @Lazy
    @Autowired
    private UserMapper userMapper;

    @Lazy
    @Autowired
    private OrganizeMapper organizeMapper;

    /** The user whose id the current request's Authorization header carries; empty without a request or header. */
    public UserInfo get() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        String userId = attributes == null ? null : attributes.getRequest().getHeader("Authorization");
        return get(userId, null);
    }

    /** The user with this id: id, real name, company (organizeId), department and administrator flag. */
    public UserInfo get(String userId, String tenantId) {
        UserInfo userInfo = new UserInfo();
        userInfo.setIsAdministrator(false);
        if (userId == null || userId.trim().isEmpty()) {
            return userInfo;
        }
        userId = userId.trim();
        userInfo.setId(userId);
        userInfo.setUserId(userId);
        UserEntity user = userMapper.selectById(userId);
        if (user == null) {
            return userInfo;
        }
        userInfo.setRealName(user.getRealName());
        userInfo.setIsAdministrator(Integer.valueOf(1).equals(user.getIsAdministrator()));
        userInfo.setDepartmentId(user.getOrganizeId());
        OrganizeEntity department = user.getOrganizeId() == null ? null : organizeMapper.selectById(user.getOrganizeId());
        userInfo.setOrganizeId(department == null ? user.getOrganizeId() : department.getOrganizeId());
        return userInfo;
    }
}
