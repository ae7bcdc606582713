package com.zenrelix.ecs.docking.service;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.ecs.docking.entity.sk.history.ResRow;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResRow;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;

import java.util.List;

/**
 * Bank-side payment, receipt and transaction-history operations; singlePayment is overloaded to
 * take either a PaymentVO or a payment id.
 */
public interface SkPaymentService {
    /**
     * 收款指令提交
     * @param vo
     * @return
     */
    ActionResult<?> singlePayment(PaymentVO vo);

    /**
     * 单笔付款
     */
    ActionResult<?> singlePayment(String paymentId);

    /**
     * 查询单笔付款申请明细信息查询
     * @param paymentId
     */
    void singlePaymentCheck(String paymentId);
    /**
     * 电子回单申请
     * @param recordId
     */
    void receiptApply(String recordId);
    /**
     * 临时回单申请
     * @param recordId
     */
    void temporaryreceiptApply(String recordId);
    /**
     * 电子回单查询
     * @param companyId
     * @param startDate
     * @param endDate
     * @param fileName
     * @return
     */
    List<QueryResRow> receiptQuery(String companyId, String startDate, String endDate, String fileName);
    /**
     * Record count over the same company and date range as receiptQuery, narrowed by the given
     * status.
     */
    int getTotalRecords(String companyId, String startDate, String endDate, String status);
    /**
     * 获取回单文档并下载
     * @param queryResRow
     */
    void receiptDownLoad(List<QueryResRow> queryResRow);

    /**
     * 获取回单文档并上传服务器
     * @param downFileName
     * @return
     */
    DownloadVO uploadReceipt(String downFileName);

    /**
     * 交易明细申请
     * @param companyId
     * @param recordId
     */
    void HistoryDetailApply(String companyId,String recordId );

    /**
     * 交易明细下载
     */

    List<ResRow> HistoryDetail(String companyId, String startDate, String endDate, String type);


    /**
     * Record count over the same company and date range as HistoryDetail, narrowed by the given
     * status.
     */
    int getHistoryTotalRecords(String companyId,String startDate,String endDate,String status);

}
