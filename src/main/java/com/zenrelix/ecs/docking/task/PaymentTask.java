/*
 * Runs scheduled jobs that drive payment-status checks, receipt requests and bank-history requests
 * through SkPaymentService. The two status jobs select payment records whose pay state is not 4
 * and call singlePaymentCheck for each record id in turn, pausing between calls. The regular
 * status job only looks at records created in a two-week window, while the temporary one has no
 * date limit. The receipt jobs and the history job list company accounts whose enabled mark is "1"
 * and pass each account number to the service. The history job also requires isZl "1" and passes
 * the company id along with the account.
 */
package com.zenrelix.ecs.docking.task;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenrelix.common.annotation.JsbosTask;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;

import java.time.LocalDate;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @desc 司库任务
 */
@Component
public class PaymentTask {

    private static final Logger log = LoggerFactory.getLogger(PaymentTask.class);

    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;
    @Autowired
    private SkPaymentService skPaymentService;
    @Autowired
    private EcsCompanyAccountService companyAccountService;

    @JsbosTask(fullName = "定时查询司库付款状态任务", description = "定时查询司库付款状态任务")
    public void checkPayStatusTask() {
        // The window opens at 00:00:00 two weeks before today and closes at 23:59:59 today, so a
        // run on day 15 of a month covers creation times from the start of day 1 through the end
        // of day 15.
        LocalDate today = LocalDate.now();
        LocalDate twoWeeksAgo = today.minusWeeks(2);
        // 查询近两周内创建且付款状态不为4的记录
        List<EcsPaymentRecordsEntity> paymentRecordsEntities = paymentRecordsService.list(
                new LambdaQueryWrapper<EcsPaymentRecordsEntity>()
                        .ne(EcsPaymentRecordsEntity::getPayState, 4)
                        .between(EcsPaymentRecordsEntity::getCreatorTime, twoWeeksAgo.atStartOfDay(), today.atTime(23, 59, 59))
        );

        // When no record matches, no service call is made.
        if (CollectionUtil.isNotEmpty(paymentRecordsEntities)) {
            paymentRecordsEntities.forEach(paymentRecordsEntity -> {
                // Records are checked one after another on the scheduler's thread, so a slow check
                // delays every later record.
                skPaymentService.singlePaymentCheck(paymentRecordsEntity.getId());
                try {
                    // The pause adds up over the list: 30 pending records hold the job for at
                    // least a minute.
                    Thread.sleep(2000); // 将当前线程暂停2秒
                } catch (InterruptedException e) {
                    // The interrupt flag is set again before the exception escapes forEach, which
                    // abandons every record not yet checked.
                    Thread.currentThread().interrupt(); // 当线程在sleep时被中断，抛出InterruptedException，为了处理中断，应该捕获这个异常并重新设置中断状态
                    throw new RuntimeException("线程被中断", e);
                }
            });
        }
    }

    @JsbosTask(fullName = "临时定时查询司库付款状态任务", description = "临时定时查询司库付款状态任务")
    public void temporarycheckPayStatusTask() {
        LocalDate today = LocalDate.now();
        LocalDate twoDaysAgo = today.minusDays(2);
        // 查询所有付款状态不为4的记录
        List<EcsPaymentRecordsEntity> paymentRecordsEntities = paymentRecordsService.list(
                new LambdaQueryWrapper<EcsPaymentRecordsEntity>()
                        .ne(EcsPaymentRecordsEntity::getPayState, 4)
        );

        if (CollectionUtil.isNotEmpty(paymentRecordsEntities)) {
            paymentRecordsEntities.forEach(paymentRecordsEntity -> {
                // The same loop as the two-week job, but over every record not in state 4, so run
                // time grows with the whole backlog.
                skPaymentService.singlePaymentCheck(paymentRecordsEntity.getId());
                try {
                    // The longer 3-second pause means 100 pending records keep this job busy for
                    // at least five minutes.
                    Thread.sleep(3000); // 将当前线程暂停3秒
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt(); // 当线程在sleep时被中断，抛出InterruptedException，为了处理中断，应该捕获这个异常并重新设置中断状态
                    throw new RuntimeException("线程被中断", e);
                }
            });
        }
    }

    @JsbosTask(fullName = "定时查询司库付款成功回单任务", description = "定时查询司库付款成功回单任务")
    public void getReceiptTask() {
        // Every account with enabled mark "1" gets a receipt request, whether or not it has
        // pending payments.
        List<EcsCompanyAccountEntity> companyAccountEntities = companyAccountService.list(
                new LambdaQueryWrapper<EcsCompanyAccountEntity>()
                        .eq(EcsCompanyAccountEntity::getEnabledMark, "1")
        );
        //查账号
        companyAccountEntities.forEach(o -> {
            skPaymentService.receiptApply(o.getAccount());
        });
    }

    @JsbosTask(fullName = "临时定时查询司库付款成功回单任务", description = "临时定时查询司库付款成功回单任务")
    public void temporarygetReceiptTask() {
        List<EcsCompanyAccountEntity> companyAccountEntities = companyAccountService.list(
                new LambdaQueryWrapper<EcsCompanyAccountEntity>()
                        .eq(EcsCompanyAccountEntity::getEnabledMark, "1")
        );
        //查账号
        companyAccountEntities.forEach(o -> {
            // Same account selection as getReceiptTask, but the request goes to the service's
            // temporary receipt method.
            skPaymentService.temporaryreceiptApply(o.getAccount());
        });
    }

    @JsbosTask(fullName = "定时查询银行历史明细任务", description = "定时查询银行历史明细任务")
    public void getBankHistoryDetailTask() {
        // Both filters must hold, so an enabled account whose isZl is not "1" is left out of the
        // history request.
        List<EcsCompanyAccountEntity> companyAccountEntities = companyAccountService.list(
                new LambdaQueryWrapper<EcsCompanyAccountEntity>()
                        .eq(EcsCompanyAccountEntity::getEnabledMark, "1")
                        .eq(EcsCompanyAccountEntity::getIsZl, "1")
        );

        //查账号
        companyAccountEntities.forEach(o -> {
            skPaymentService.HistoryDetailApply(o.getCompanyId(),o.getAccount());
        });
    }
}
