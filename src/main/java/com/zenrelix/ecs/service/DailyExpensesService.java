package com.zenrelix.ecs.service;

import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

/**
 * 日常报销申请
 *
 */
public interface DailyExpensesService {

    /**
     * 修改有效标识
     *
     * @param id
     * @param enabledMark
     * @return
     */
    boolean updateEnableMarkById(String id, Integer enabledMark, FlowModel flowModel);


}
