/*
 * Exposes company advance-payment approval as its own service by forwarding enable-mark changes,
 * together with the workflow model, to the advance payment service.
 */
package com.zenrelix.ecs.service.impl;

import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsCompanyAdvanceService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司代付款审批
 *
 */
@Service
public class EcsCompanyAdvanceServiceImpl implements EcsCompanyAdvanceService {
    
    @Autowired
    private EcsAdvancePaymentService ecsAdvancePaymentService;
    
    @Override
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel) {
        // Returns whatever the advance payment service reports; nothing is checked or stored here.
        return ecsAdvancePaymentService.updateEnableMarkById(id, enableMark, flowModel);
    }
}
