/*
 * Forwards each enable-mark change for a record, together with its workflow flow model, unchanged
 * to the advance payment service and returns that service's result; it holds no state or logic of
 * its own.
 */
package com.zenrelix.ecs.service.impl;

import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsMarginAdvanceService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 保证金垫资
 *
 */
@Service
public class EcsMarginAdvanceServiceImpl implements EcsMarginAdvanceService {

    @Autowired
    private EcsAdvancePaymentService ecsAdvancePaymentService;

    @Override
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel model) {
        return ecsAdvancePaymentService.updateEnableMarkById(id, enableMark, model);
    }
}
