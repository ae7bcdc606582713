// Stand-in for the platform's data-permission service.
package com.zenrelix.system.permission.service;

import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;

public interface AuthorizeService {

    /** The caller's query limited to the current user's data; null when the user may see none. */
    Object getCondition(AuthorizeConditionModel conditionModel);
}
