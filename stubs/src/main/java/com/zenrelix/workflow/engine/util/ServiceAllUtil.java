// Stand-in for the workflow engine's ServiceAllUtil: organisations and users read through the system stand-in.
package com.zenrelix.workflow.engine.util;

import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.OrganizeService;
import com.zenrelix.system.permission.service.UserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceAllUtil {

    @Autowired
    private OrganizeService organizeService;
    @Autowired
    private UserService userService;

    /** The organisation, or null. */
    public OrganizeEntity getOrganizeInfo(String id) {
        return id == null || id.isEmpty() ? null : organizeService.getById(id);
    }

    /** The user, or null. */
    public UserEntity getUserInfo(String id) {
        return id == null || id.isEmpty() ? null : userService.getById(id);
    }
}
