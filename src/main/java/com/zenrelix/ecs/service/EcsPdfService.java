package com.zenrelix.ecs.service;

import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;

/**
 * 序时簿
 *
 */
public interface EcsPdfService {
    /**
     * 报销信息
     * @param id
     * @return
     */
    EcsUploadVO getRecordPDF(String id);

    /**
     * 生成pdf供OA
     * @param id
     * @param ecsRecordsInfoVO
     * @return
     */
    DownloadVO generatePDF(String id, EcsRecordsInfoVO ecsRecordsInfoVO);

    /**
     * 生成借款pdf
     * @return
     */
    EcsUploadVO getAdvancePDF(String id);

    /**
     * 生成借款pdf供计资
     * @param id
     * @param ecsAdvancePaymentInfoVO
     * @return
     */
    DownloadVO generatePDF(String id, EcsAdvancePaymentInfoVO ecsAdvancePaymentInfoVO);
}
