// Stand-in for the workflow engine's FlowTaskNodeServiceImpl.
package com.zenrelix.workflow.engine.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.mapper.FlowTaskNodeMapper;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import org.springframework.stereotype.Service;

@Service
public class FlowTaskNodeServiceImpl extends ServiceImpl<FlowTaskNodeMapper, FlowTaskNodeEntity> implements FlowTaskNodeService {
}
