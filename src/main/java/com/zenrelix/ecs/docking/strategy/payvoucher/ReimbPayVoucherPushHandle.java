/*
 * Builds a two-line accounting voucher for a reimbursement payment and pushes it through
 * VoucherService; the ECS_REIMB key routes payloads here. It follows the same path as the advance
 * handler but reads the source as a reimbursement record and adds company-specific rules. The
 * exact company name decides the payment-nature code and whether the bank line gets an extra
 * assist, and the record's companyId picks the summary wording. Every exception is logged and
 * reported as false.
 */
package com.zenrelix.ecs.docking.strategy.payvoucher;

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
import com.zenrelix.ecs.service.EcsRecordsService;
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

/**
 * @description 支付报销处理
 */
@Service
public class ReimbPayVoucherPushHandle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(ReimbPayVoucherPushHandle.class);

    /**
     * Injected from nc.sender and passed to createUfInterface on each push.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private VoucherService voucherService;
    @Autowired
    private EcsCompanyAccountService companyAccountService;
    @Autowired
    private EcsCompanyService companyService;
    @Autowired
    private BaseDataUtil baseDataUtil;


    /**
     * Returns the only key VoucherOperationContext maps to this handler.
     */
    @Override
    public List<String> actionMethod() {
        // 需要操作的凭证类型
        return Arrays.asList(PaySourceConstans.ECS_REIMB);
    }

    @Override
    public boolean handler(Object data) throws VoucherPushException {
        EcsPaymentRecordsEntity paymentRecordsEntity = null;
        try {
            paymentRecordsEntity = XmlConverter.convert(data,EcsPaymentRecordsEntity.class);
            // A null record reaches generateExplanation, throws there when companyId is read, and
            // ends as false through the catch.
            EcsRecordsEntity recordsEntity = recordsService.getById(paymentRecordsEntity.getSourceId());
            // payAcc must equal a stored account exactly; no match leaves accountEntity null, so
            // the next line throws and the push reports false.
            EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery()
                    .eq(EcsCompanyAccountEntity::getAccount, paymentRecordsEntity.getPayAcc()));
            EcsCompanyEntity companyEntity = companyService.getInfo(accountEntity.getCompanyId());
            String ncPrepared = companyEntity.getNcPrepared();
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
            // Only the single name listed in isCompanyValid0199 gets 0199; every other name, null
            // included, falls back to 0101, because contains needs an exact match.
            String cashFlowItemCode = isCompanyValid0199(companyEntity.getName())? "0199" : "0101";
            assItemList1.add(VoucherUtils.createAssItem("人员档案", paymentRecordsEntity.getRcvAccName()));
            assItemList1.add(VoucherUtils.createAssItem("款项性质", cashFlowItemCode));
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
            // For the one name in isCompanyValid, the bank line carries a third assist, 客商 with
            // value 无, added after cash flow and bank account; other companies send two.
            if (isCompanyValid(companyEntity.getName())){
                assItemList2.add(VoucherUtils.createAssItem("客商", "无"));
            }
            ass2.setItems(assItemList2);
            assList2.add(ass2);
            item2.setAssList(assList2);
            items.add(item2);
            //执行处理报销凭证的逻辑
            JSONObject sendResult = voucherService.processVoucher(ufInterface, voucherHead, items, paymentRecordsEntity.getId(), paymentRecordsEntity.getSourceCode(), paymentRecordsEntity.getTitle());

            // False for a null reply or any code but 1; a missing resultcode throws on unboxing
            // and also ends as false.
            return sendResult != null && sendResult.getInt("resultcode") == 1;
        } catch (Exception e) {
            // Logs the record id, or 未知 if conversion failed, then swallows the error so callers
            // get false instead of an exception.
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", paymentRecordsEntity != null ? paymentRecordsEntity.getId() : "未知", e.getMessage(), e);
            return false;
        }
    }

    /**
     * 生成摘要
     */
    public static  String generateExplanation(String userName,EcsRecordsEntity recordsEntity) {
        // Example with userName A and order number 42: companyId 9 gives 支付-A报销款,报销单号:42 without
        // the record type, and any other id gives 支付报销款,A plus record type,报销单号:42. A null
        // companyId throws here.
        String companyId = recordsEntity.getCompanyId();
        if (companyId.equals("9")){
            return "支付-"+userName+"报销款,报销单号:" + recordsEntity.getOrderNumber();
        }
        return "支付报销款,"+userName+recordsEntity.getRecordType()+",报销单号:" + recordsEntity.getOrderNumber();
    }

    public static boolean isAccountValid(String departmentName){
        List<String> ACCOUNTS = Arrays.asList("差旅费","招待费", "交通费");
        return  ACCOUNTS.contains(departmentName);
    }

    //需要在银行科目上附加客商辅助核算（无）的公司
    private static boolean isCompanyValid(String companyName) {
        // The list is rebuilt on each call and matched on the full company name, so any spelling
        // difference skips the extra assist.
        List<String> COMPANIES = Arrays.asList("上海米健信息技术有限公司");
        return  COMPANIES.contains(companyName);
    }


    //特殊情况，款项性质大部分默认0101，不是的传0199
    private static boolean isCompanyValid0199(String companyName) {
        // Also an exact full-name match, so a renamed company quietly falls back to 0101.
        List<String> COMPANIES = Arrays.asList("上海今创信息技术有限公司");
        return  COMPANIES.contains(companyName);
    }

}
