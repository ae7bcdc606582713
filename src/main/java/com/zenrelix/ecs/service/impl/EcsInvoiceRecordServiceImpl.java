/*
 * Tracks receipt of the supplementary invoices attached to reimbursement records and moves a
 * record forward once its invoices are in. getReceiveInvoiceList joins each invoice-record row
 * with its invoice to add type and number. confirmReceiveInvoice saves the edited rows, then
 * reuses that list to decide whether every invoice is received; if so, it clears the record's
 * receive flag, advances its audit status and notifies cashiers. batchReceiveInvoice marks the
 * rows of many records as received in one pass, then advances those records and, when automatic
 * vouchers are on, pushes a voucher for each advanced record.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.RecordNeedReceiveInvoiceEnum;
import com.zenrelix.ecs.enums.SendCashierTypeEnum;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.mapper.EcsInvoiceRecordMapper;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordConfirmVO;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.service.EcsInvoiceRecordService;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsRecordsService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 补充发票记录
 */
@Service
public class EcsInvoiceRecordServiceImpl extends ServiceImpl<EcsInvoiceRecordMapper, EcsInvoiceRecordEntity> implements EcsInvoiceRecordService {

    @Autowired
    private EcsInvoiceService invoiceService;
    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private VoucherPushService voucherPushService;
    @Autowired
    private EcsMessageService ecsMessageService;
    @Autowired
    private EcsRecordsService ecsRecordsService;
    @Autowired
    private EcsConfigService ecsConfigService;


    @Override
    public List<EcsInvoiceRecordInfoVO> getReceiveInvoiceList(String id) {

        QueryWrapper<EcsInvoiceEntity> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.lambda().eq(EcsInvoiceEntity::getRecordId, id);
        List<EcsInvoiceEntity> list1 = invoiceService.list(queryWrapper1);
        // Indexes the record's invoices by id so each row below is matched with one lookup;
        // Collectors.toMap throws IllegalStateException if two invoices share an id.
        Map<String, EcsInvoiceEntity> invoiceMap = list1.stream().collect(Collectors.toMap(EcsInvoiceEntity::getId, item -> item));

        QueryWrapper<EcsInvoiceRecordEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsInvoiceRecordEntity::getRecordId, id);
        List<EcsInvoiceRecordEntity> list = list(queryWrapper);
        // Rows are copied into view objects by a JSON round trip, and invoice type and number are
        // then filled in from the matching invoice.
        List<EcsInvoiceRecordInfoVO> infoList = JsonUtil.getJsonToList(list, EcsInvoiceRecordInfoVO.class);
        for(EcsInvoiceRecordInfoVO info : infoList) {
            // Precondition: every row's invoiceId names an invoice of the same record, because the
            // looked-up entity is read directly.
            EcsInvoiceEntity invoiceEntity = invoiceMap.get(info.getInvoiceId());
            info.setInvoiceType(invoiceEntity.getInvoiceType());
            info.setInvoiceNumber(invoiceEntity.getInvoiceNumber());
        }
        return infoList;
    }

    @Override
    public void confirmReceiveInvoice(EcsInvoiceRecordConfirmVO confirmVO) {

        List<EcsInvoiceRecordInfoVO> invoiceList = confirmVO.getInvoiceList();
        if(CollUtil.isNotEmpty(invoiceList)) {
            for(EcsInvoiceRecordInfoVO infoVO : invoiceList) {
                // The single remark from the form is applied to every submitted row before saving.
                infoVO.setRemark(confirmVO.getRemark());
            }
            QueryWrapper<EcsInvoiceRecordEntity> recordWrapper = new QueryWrapper<>();
            recordWrapper.lambda().eq(EcsInvoiceRecordEntity::getRecordId, confirmVO.getRecordId());
            // These are the ids of rows that already belong to this record. Submitted rows whose
            // id is null or not in this set are dropped, so the form cannot update rows of another
            // record.
            Set<String> recordInvoiceIds = list(recordWrapper).stream()
                    .map(EcsInvoiceRecordEntity::getId)
                    .collect(Collectors.toSet());
            List<EcsInvoiceRecordEntity> jsonToList = JsonUtil.getJsonToList(invoiceList, EcsInvoiceRecordEntity.class)
                    .stream()
                    .filter(entity -> entity.getId() != null && recordInvoiceIds.contains(entity.getId()))
                    .collect(Collectors.toList());
            for(EcsInvoiceRecordEntity entity : jsonToList) {
                // recordId is set from the form rather than taken from each submitted row.
                entity.setRecordId(confirmVO.getRecordId());
            }
            // The batch update is skipped when filtering left nothing, for example when every
            // submitted id belonged to another record.
            if(CollUtil.isNotEmpty(jsonToList)) {
                this.updateBatchById(jsonToList);
            }
        }

        // The rows are reloaded after the save, so the check sees stored statuses, including rows
        // that were not part of this submission.
        List<EcsInvoiceRecordInfoVO> receiveInvoiceList = this.getReceiveInvoiceList(confirmVO.getRecordId());
        // allReceive starts true, so a record with no invoice rows counts as fully received. One
        // row with status 0 is enough to stop the advance.
        boolean allReceive = true;
        for(EcsInvoiceRecordInfoVO infoVO : receiveInvoiceList) {
            if(infoVO.getInvoiceStatus() == 0) {
                allReceive = false;
                break;
            }
        }

        if(allReceive) {
            EcsRecordsEntity byId = recordsService.getById(confirmVO.getRecordId());
            byId.setNeedReceiveInvoice(RecordNeedReceiveInvoiceEnum.NOT_NEED_RECEIVE_INVOICE.getCode());

            // Only a record waiting for receipt moves to waiting for payment. A record in any
            // other audit status keeps that status but still has its receive flag cleared.
            if(RecordAuditEnum.WAITING_RECEIPT.getCode().equals(byId.getAuditStatus())) {
                byId.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
            }
            recordsService.updateById(byId);

            //发送消息
            String title = "您有一笔待提交复核的报销单待处理";
            HashMap<String, String> map = new HashMap<>();
            List<String> userIds = ecsRecordsService.getUserIdsByReimbCompany(byId, "1");
            // One message is sent per confirmed record, with its order number in the body; the map
            // of extra parameters is empty.
            ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_1.getCode(), userIds,
                    title,
                    "「" + title + "」,单号：" + byId.getOrderNumber(),
                    map, "提交复核");
        }
    }

    @Override
    public void deleteByRecordId(String id) {
        QueryWrapper<EcsInvoiceRecordEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsInvoiceRecordEntity::getRecordId, id);
        remove(queryWrapper);
    }

    @Override
    public void batchReceiveInvoice(List<String> recordIds) {
        // Null or empty input returns before any user lookup or query.
        if(CollUtil.isEmpty(recordIds)) {
            return;
        }

        // The current user is read once and stamped as receiver on every row changed below.
        UserInfo userInfo = userProvider.get();

        QueryWrapper<EcsInvoiceRecordEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(EcsInvoiceRecordEntity::getRecordId, recordIds);
        List<EcsInvoiceRecordEntity> list = list(queryWrapper);

        for(EcsInvoiceRecordEntity entity : list) {
            // 已经收票的发票不再处理
            if(entity.getInvoiceStatus() != null && entity.getInvoiceStatus() == 1) {
                continue;
            }
            // Any other status, including null, becomes 1, and the time and receiving user are
            // recorded.
            entity.setInvoiceStatus(1);
            entity.setReceivedTime(new Date());
            entity.setReceivedUserId(userInfo.getUserId());
            entity.setReceivedUserName(userInfo.getRealName());
        }
        // The whole loaded list is saved, including the skipped rows, which are written back
        // unchanged.
        this.updateBatchById(list);

        // 处理审核状态
        List<EcsRecordsEntity> ecsRecordsEntities = recordsService.listByIds(recordIds);
        // 自动制单开关
        EcsConfigEntity config = ecsConfigService.getByKeyName("voucher", "1");
        // Precondition: the voucher config row exists. Only a key value of exactly "1" turns on
        // automatic vouchers.
        String keyValue = config.getKeyValue();
        // 是否为自动制单
        boolean isAuto = "1".equals(keyValue);

        // num counts only the records that were waiting for receipt and advance here.
        int num = 0;
        for (EcsRecordsEntity recordsEntity : ecsRecordsEntities) {
            // Every loaded record has its receive flag cleared, whether or not its audit status
            // advances.
            recordsEntity.setNeedReceiveInvoice(RecordNeedReceiveInvoiceEnum.NOT_NEED_RECEIVE_INVOICE.getCode());
            if (RecordAuditEnum.WAITING_RECEIPT.getCode().equals(recordsEntity.getAuditStatus())) {
                num++;
                // 手动制单且公司不是14时进入待制单
                if (!isAuto && !recordsEntity.getCompanyId().equals("14")) {
                    recordsEntity.setAuditStatus(RecordAuditEnum.WAITING_VOUCHER.getCode());
                } else {
                    // With automatic vouchers, or for company "14", the record skips the voucher
                    // step; for example, isAuto false with companyId "14" gives WAITING_PAYMENT.
                    // getCompanyId is only read when isAuto is false.
                    recordsEntity.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
                }

                if(isAuto) {
                    boolean voucher = false;
                    // A VoucherPushException is caught per record, so the loop continues and that
                    // record is saved with its new audit status and its voucher fields as they
                    // were.
                    try {
                        // A true result fetches the voucher number and marks SUCCESS. A false
                        // result marks FAIL and records only the time.
                        voucher = voucherPushService.pushVoucher(recordsEntity.getId());
                        if (voucher) {
                            String voucherNum = voucherPushService.getVoucherNum(recordsEntity.getId());
                            recordsEntity.setCostVoucherStatus(VoucherPushStateEnum.SUCCESS.getCode());
                            recordsEntity.setCostVoucherTime(new Date());
                            recordsEntity.setCostVoucherNum(voucherNum);

                        } else {
                            recordsEntity.setCostVoucherStatus(VoucherPushStateEnum.FAIL.getCode());
                            recordsEntity.setCostVoucherTime(new Date());
                        }
                    } catch (VoucherPushException e) {

                    }
                }
            }
        }
        // All loaded records are saved in one batch after the loop, carrying both the status
        // changes and any voucher results.
        recordsService.updateBatchById(ecsRecordsEntities);
        // The message goes out only in auto voucher mode. Recipients are gathered from the
        // companies of all loaded records.
        if (num > 0 && isAuto) {
            //发送消息
            String title = String.format("您有%d笔待提交复核的报销单待处理", num);
            HashMap<String, String> map = new HashMap<>();
            // distinct keeps a user who is returned for several records to a single entry in the
            // recipient list.
            List<String> userIds = ecsRecordsEntities.stream()
                    .flatMap(r -> ecsRecordsService.getUserIdsByReimbCompany(r, "1").stream())
                    .distinct()
                    .collect(Collectors.toList());
            // The body is null, so the count in the title carries the content; for example, three
            // ids with two records waiting for receipt give a title counting 2.
            ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_1.getCode(), userIds,
                    title,
                    null,
                    map, "提交复核");
        }
    }

}
