package com.zenrelix.ecs.docking.service;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.ecs.docking.entity.sk.history.ResRow;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResRow;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;

import java.util.List;

/**
 * Bank-side payment, receipt and transaction-history operations; singlePayment is overloaded to
 * take either a PaymentVO or a record id.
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
    ActionResult<?> singlePayment(String recordId);

    /**
     * 查询单笔付款申请明细信息查询
     * @param paymentId
     */
    void singlePaymentCheck(String paymentId);
    /**
     * 电子回单申请
     * @param payAcc
     */
    void receiptApply(String payAcc);
    /**
     * 临时回单申请
     * @param payAcc
     */
    void temporaryreceiptApply(String payAcc);
    /**
     * 电子回单查询
     * @param clientId
     * @param startDate
     * @param endDate
     * @param payAcc
     * @return
     */
    List<QueryResRow> receiptQuery(String clientId, String startDate, String endDate, String payAcc);
    /**
     * Record count over the same client id and date range as receiptQuery, for the given pay
     * account.
     */
    int getTotalRecords(String clientId, String startDate, String endDate, String payAcc);
    /**
     * 获取回单文档并下载
     * @param queryResRow
     */
    void receiptDownLoad(List<QueryResRow> queryResRow);

    /**
     * 获取回单文档并上传服务器
     * @param fileStr
     * @return
     */
    DownloadVO uploadReceipt(String fileStr);

    /**
     * 交易明细申请
     * @param companyId
     * @param payAcc
     */
    void HistoryDetailApply(String companyId,String payAcc );

    /**
     * 交易明细下载
     */

    List<ResRow> HistoryDetail(String clientId, String startDate, String endDate, String payAcc);


    /**
     * Record count over the same client id and date range as HistoryDetail, for the given pay
     * account.
     */
    int getHistoryTotalRecords(String clientId,String startDate,String endDate,String payAcc);

}
