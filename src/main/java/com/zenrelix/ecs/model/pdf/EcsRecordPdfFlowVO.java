/*
 * Holds one approval step as six strings; the all-args constructor takes them in declared order,
 * nodeStatus through operateDesc, so reordering fields changes its callers' meaning.
 */
package com.zenrelix.ecs.model.pdf;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EcsRecordPdfFlowVO {
    /**
     * 节点状态
     */
    private String nodeStatus;

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 操作人
     */
    private String operator;

    /**
     * 职位
     */
    private String dutyName;

    /**
     * 审批时间
     */
    private String operateTime;

    /**
     * 审批意见
     */
    private String operateDesc;

}
