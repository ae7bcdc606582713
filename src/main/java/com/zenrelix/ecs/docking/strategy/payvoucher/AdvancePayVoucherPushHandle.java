/*
 * Builds a two-line accounting voucher for a payment whose source is an advance, and pushes it
 * through VoucherService. handler converts the payload into a payment record, loads the advance
 * and finds the company through the paying account. It then assembles the interface, header and
 * items with VoucherUtils and returns whether the reply's resultcode is 1. VoucherOperationContext
 * routes ECS_ADVANCE payloads here through actionMethod.
 */
package com.zenrelix.ecs.docking.strategy.payvoucher;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.docking.constans.PaySourceConstans;
import com.zenrelix.ecs.docking.entity.nc.voucher.Ass;
import com.zenrelix.ecs.docking.entity.nc.voucher.AssItem;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.docking.strategy.VoucherOperationStrategy;
import com.zenrelix.ecs.docking.utils.VoucherService;
import com.zenrelix.ecs.docking.utils.VoucherUtils;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.utils.XmlConverter;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AdvancePayVoucherPushHandle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(AdvancePayVoucherPushHandle.class);

    /**
     * Injected from the nc.sender property and handed to createUfInterface on each push.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsAdvancePaymentService advancePaymentService;
    @Autowired
    private VoucherService voucherService;
    @Autowired
    private EcsCompanyAccountService companyAccountService;
    @Autowired
    private EcsCompanyService companyService;
    @Autowired
    private BaseDataUtil baseDataUtil;


    /**
     * Returns the only key this handler is registered under in VoucherOperationContext.
     */
    @Override
    public List<String> actionMethod() {
        // 需要操作的凭证类型
        return Arrays.asList(PaySourceConstans.ECS_ADVANCE);
    }

    @Override
    public boolean handler(Object data) throws VoucherPushException {
        // Declared before the try so the catch can log the record id, or 未知 when conversion itself
        // failed.
        EcsPaymentRecordsEntity paymentRecordsEntity = null;
        try {
            paymentRecordsEntity = XmlConverter.convert(data,EcsPaymentRecordsEntity.class);
            // The source of an ECS_ADVANCE payment is an advance; its order number and type fill the summary.
            EcsRecordsEntity recordsEntity = BeanUtil.toBean(advancePaymentService.getById(paymentRecordsEntity.getSourceId()), EcsRecordsEntity.class);
            // Company lookup goes through the paying account, so payAcc must equal a stored
            // account; with no match accountEntity is null, the next line throws, and handler
            // returns false.
            EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery()
                    .eq(EcsCompanyAccountEntity::getAccount, paymentRecordsEntity.getPayAcc()));
            EcsCompanyEntity companyEntity = companyService.getInfo(accountEntity.getCompanyId());
            String ncPrepared = companyEntity.getNcPrepared();
            // The company's ncPrepared setting is resolved through BaseDataUtil into the user
            // value given to the voucher header.
            String usered = baseDataUtil.userSelectValues(ncPrepared);
            //封装接口信息
            UfInterface ufInterface = VoucherUtils.createUfInterface(companyEntity, sender);
            //凭证主表
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(paymentRecordsEntity.getId(), companyEntity, usered);
            //摘要内容
            String explanation = generateExplanation(paymentRecordsEntity.getRcvAccName(), recordsEntity);
            List<Item> items = new ArrayList<>();
            // 两个科目条目
            Item item1 = VoucherUtils.createItem(1, explanation, paymentRecordsEntity.getAmt(), paymentRecordsEntity.getAmt(), BigDecimal.valueOf(0), "122102");
            List<AssItem> assItemList1 = new ArrayList<>();
            List<Ass> assList1 = new ArrayList<>();
            assItemList1.add(VoucherUtils.createAssItem("人员档案", paymentRecordsEntity.getRcvAccName()));
            // Payment nature is fixed at 0101 here, while the reimbursement handler can switch it
            // by company.
            assItemList1.add(VoucherUtils.createAssItem("款项性质", "0101"));
            Ass ass1 = new Ass();
            ass1.setItems(assItemList1);
            assList1.add(ass1);
            item1.setAssList(assList1);
            items.add(item1);

            Item item2 = VoucherUtils.createItem(2, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), paymentRecordsEntity.getAmt(), "100201");
            List<Ass> assList2 = new ArrayList<>();
            Ass ass2 = new Ass();
            List<AssItem> assItemList2 = new ArrayList<>();
            assItemList2.add(VoucherUtils.createAssItem("现金流量项目", "1124"));
            assItemList2.add(VoucherUtils.createAssItem("银行账户", paymentRecordsEntity.getPayAcc()));
            ass2.setItems(assItemList2);
            assList2.add(ass2);
            item2.setAssList(assList2);
            items.add(item2);
            //执行处理报销凭证的逻辑
            JSONObject sendResult = voucherService.processVoucher(ufInterface, voucherHead, items, paymentRecordsEntity.getId(), paymentRecordsEntity.getSourceCode(), paymentRecordsEntity.getTitle());

            // A null reply or any resultcode other than 1 gives false; a reply without resultcode
            // makes the unboxing throw, which the catch also turns into false.
            return sendResult != null && sendResult.getInt("resultcode") == 1;
        } catch (Exception e) {
            // Every failure, null lookups included, is logged with the record id and swallowed, so
            // callers get false instead of an exception.
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", paymentRecordsEntity != null ? paymentRecordsEntity.getId() : "未知", e.getMessage(), e);
            return false;
        }
    }

    /**
     * 生成摘要
     */
    public static  String generateExplanation(String userName,EcsRecordsEntity recordsEntity) {
        // Example: userName A, record type T and order number 42 give 支付报销款,AT,报销单号:42; a null
        // record throws here and handler returns false.
        return "支付报销款,"+userName+recordsEntity.getRecordType()+",报销单号:" + recordsEntity.getOrderNumber();
    }

}
