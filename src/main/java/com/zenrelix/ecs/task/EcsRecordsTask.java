/*
 * Runs two scheduled reminder jobs that read rows through MyBatis-Plus query wrappers and send
 * notices through the message service. One job finds reimbursement records still waiting for an
 * invoice and messages each record's owner. The other finds paid advances that still have an
 * outstanding balance and are due in exactly three days. It messages the borrower plus the users
 * tied to the company's cashier role. Neither job keeps state between runs: each builds its query,
 * lists the matches and sends one message per row.
 */
package com.zenrelix.ecs.task;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.common.annotation.JsbosTask;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.DeleteMarkEnum;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.RecordNeedReceiveInvoiceEnum;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.service.UserRelationService;
import com.google.common.collect.Lists;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 检查每周二检查上周未收票的单据
 */
@Component
public class EcsRecordsTask {

    private static final Logger log = LoggerFactory.getLogger(EcsRecordsTask.class);

    @Autowired
    private EcsRecordsService ecsRecordsService;
    @Autowired
    private EcsCompanyService ecsCompanyService;
    @Autowired
    private EcsMessageService ecsMessageService;
    @Autowired
    private EcsAdvancePaymentService ecsAdvancePaymentService;
    @Autowired
    private UserRelationService userRelationService;

    /**
     * 每周二执行，查询上周五前提交且尚未收票的单据
     */
    @JsbosTask(fullName = "定时查询未收票单据", description = "定时查询未收票单据")
    public void checkNotReceiveInvoiceList() {

        // The day check lets a daily trigger act as a weekly job: only a Tuesday run queries
        // anything, and every other day returns at once.
        LocalDate today = LocalDate.now();
        if (today.getDayOfWeek() != DayOfWeek.TUESDAY) {
            return;
        }

        // 获取上周五的日期
        LocalDate lastFriday = today.with(TemporalAdjusters.previous(DayOfWeek.FRIDAY));

        // previous(FRIDAY) is strictly before today, so a Tuesday yields the Friday four days
        // earlier. The filters keep undeleted records that still need an invoice, whose PDF time
        // and submit time are both on or before that Friday, and whose audit status code is at
        // least the auditing code.
        QueryWrapper<EcsRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark())
                .eq(EcsRecordsEntity::getNeedReceiveInvoice, RecordNeedReceiveInvoiceEnum.NEED_RECEIVE_INVOICE.getCode())
                .le(EcsRecordsEntity::getGeneratePdfTime, lastFriday)
                .le(EcsRecordsEntity::getSubmitTime, lastFriday)
                .ge(EcsRecordsEntity::getAuditStatus, RecordAuditEnum.AUDITING.getCode());
        List<EcsRecordsEntity> list = ecsRecordsService.list(queryWrapper);

        if (CollUtil.isNotEmpty(list)) {
            // Each matching record sends its own message, so an owner with three pending records
            // gets three messages. Both text suppliers build the same wording around the order
            // number.
            for (EcsRecordsEntity recordsEntity : list) {
                String userId = recordsEntity.getUserId();
                ecsMessageService.sendReceiveInvoiceMessage(Lists.newArrayList(userId), () -> "您的报销单据: " + recordsEntity.getOrderNumber() + "尚未收票，请确认是否已邮寄", () -> "您的报销单据: " + recordsEntity.getOrderNumber() + "尚未收票，请确认是否已邮寄");
            }
        }

    }

    /**
     * 借款未还催缴提醒——个人借款到期前3天，提醒还款
     */
    @JsbosTask(fullName = "借款未还催缴提醒", description = "定时查询未收票单据")
    public void loanNotFinish() {

        // Only id, owner, company and order number are selected, so other fields of the returned
        // entities stay unset. The raw SQL keeps advances whose total exceeds repaid plus repaying
        // amounts and whose predicted time is exactly three days away by DATEDIFF, so a given loan
        // matches on one day only.
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .select(EcsAdvancePaymentEntity::getId, EcsAdvancePaymentEntity::getUserId, EcsAdvancePaymentEntity::getReimbCompany, EcsAdvancePaymentEntity::getOrderNumber)
                .eq(EcsBaseEntity::getDeleteMark, com.zenrelix.common.base.DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsAdvancePaymentEntity::getAuditStatus, RecordAuditEnum.PAID.getCode())
                .apply("total_advance_amount > repayment_amount + repaying_amount")
                .apply("DATEDIFF(advance_predict_time, NOW()) = 3")
                .orderByDesc(EcsAdvancePaymentEntity::getAdvancePredictTime);

        List<EcsAdvancePaymentEntity> list = ecsAdvancePaymentService.list(queryWrapper);
        if (CollUtil.isNotEmpty(list)) {

            // All companies are loaded once and keyed by id, so each advance finds its company in
            // the map instead of running a query per row. Collectors.toMap throws if two companies
            // share an id.
            List<EcsCompanyEntity> list1 = ecsCompanyService.list();
            Map<String, EcsCompanyEntity> collect = list1.stream().collect(Collectors.toMap(EcsCompanyEntity::getId, v -> v));

            for (EcsAdvancePaymentEntity advancePaymentEntity : list) {

                EcsCompanyEntity ecsCompanyEntity = collect.get(advancePaymentEntity.getReimbCompany());
                String cashierRole = ecsCompanyEntity.getCashierRole();
                List<String> collect1 = new ArrayList<>();
                // A blank cashier role leaves the recipient list empty until the borrower is
                // added. Otherwise every user linked to the role id becomes a recipient.
                if (StringUtils.isNotBlank(cashierRole)) {
                    List<UserRelationEntity> data = userRelationService.getListByObjectId(cashierRole);
                    collect1 = data.stream().map(UserRelationEntity::getUserId).collect(Collectors.toList());
                }
                // 再加一个借款人
                String userId = advancePaymentEntity.getUserId();
                // The borrower is appended last without de-duplication, so a borrower who also
                // holds the cashier role appears twice in the list.
                collect1.add(userId);

                ecsMessageService.sendLoanMessage(collect1, () -> "您的借款单: " + advancePaymentEntity.getOrderNumber() + "将于3天后到期，请及时还款", () -> "您的借款单: "+ advancePaymentEntity.getOrderNumber() + "将于3天后到期，请及时还款");
            }
        }

    }

}
