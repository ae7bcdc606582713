/*
 * Forwards daily-expense status changes to the expense-records service, so daily expenses share
 * the records' workflow status handling.
 */
package com.zenrelix.ecs.service.impl;

import com.zenrelix.ecs.service.DailyExpensesService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 日常费用实现类
 *
 */
@Service
public class DailyExpensesServiceImpl implements DailyExpensesService {

    /**
     * Holds the records service that does the work.
     */
    @Autowired
    private EcsRecordsService ecsRecordsService;

    /** 委托报销申请更新状态 */
    @Override
    public boolean updateEnableMarkById(String id, Integer status, FlowModel flowModel) {
        // Passes id, status and flow model through unchanged and returns the records service's
        // result.
        return ecsRecordsService.updateEnableMarkById(id, status, flowModel);
    }

}
