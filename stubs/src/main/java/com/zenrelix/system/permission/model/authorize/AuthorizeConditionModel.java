// Stand-in for the platform's data-permission request: the caller's query, menu and table.
package com.zenrelix.system.permission.model.authorize;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AuthorizeConditionModel<T> {
    private QueryWrapper<T> obj;
    private String moduleId;
    private String tableName;
}
