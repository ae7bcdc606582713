// Stand-in for the platform's data permission: an administrator sees all; others see rows created by users of their own company.
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorizeServiceImpl implements AuthorizeService {

    @Autowired
    private UserProvider userProvider;

    @Override
    public Object getCondition(AuthorizeConditionModel conditionModel) {
        QueryWrapper<?> wrapper = conditionModel.getObj();
        UserInfo userInfo = userProvider.get();
        if (Boolean.TRUE.equals(userInfo.getIsAdministrator())) {
            return wrapper;
        }
        if (userInfo.getOrganizeId() == null) {
            return null;
        }
        wrapper.apply("CREATOR_USER_ID IN (SELECT u.ID FROM BASE_USER u JOIN BASE_ORGANIZE o ON o.ID = u.ORGANIZE_ID WHERE o.ORGANIZE_ID = {0})",
                userInfo.getOrganizeId());
        return wrapper;
    }
}
