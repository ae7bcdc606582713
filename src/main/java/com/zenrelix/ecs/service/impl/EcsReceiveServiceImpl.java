/*
 * Implements the receive service by passing enable-mark updates, together with the workflow model,
 * straight to EcsRecordsService.
 */
package com.zenrelix.ecs.service.impl;

import com.zenrelix.ecs.service.EcsReceiveService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsReceiveServiceImpl implements EcsReceiveService {

    @Autowired
    private EcsRecordsService ecsRecordsService;
    @Override
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel model) {
        // The records service decides the result; this method returns its boolean unchanged.
        return ecsRecordsService.updateEnableMarkById(id, enableMark, model);
    }
}
