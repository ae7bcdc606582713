/*
 * Turns a ConfirmIncome request into a three-entry NC voucher and pushes it through
 * VoucherService. handler converts the incoming data, resolves the company, and then finds the
 * department's NC code in two lookups that must run in order, because the platform mapping id
 * feeds the records query. It then builds one debit and two credits and reports success only when
 * the service answers with resultcode 1. The debit carries the tax-inclusive confirm amount, and
 * the credits split it into tax and no-tax revenue, so the voucher balances by construction.
 * generateExplanation supplies the summary text shared by all three entries.
 */
package com.zenrelix.ecs.docking.strategy.revvoucher;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.docking.constans.PlatrormConstans;
import com.zenrelix.ecs.docking.entity.nc.voucher.Ass;
import com.zenrelix.ecs.docking.entity.nc.voucher.AssItem;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.docking.entity.vo.ConfirmIncomeRequest;
import com.zenrelix.ecs.docking.enums.TaxRateEnums;
import com.zenrelix.ecs.docking.strategy.VoucherOperationStrategy;
import com.zenrelix.ecs.docking.utils.VoucherService;
import com.zenrelix.ecs.docking.utils.VoucherUtils;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import com.zenrelix.ecs.utils.XmlConverter;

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
 * 确认收入时凭证处理策略类，实现接收数据、数据处理或操作、返回结果的功能
 */
@Service
public class ConfirmIncomeVoucherHandle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(ConfirmIncomeVoucherHandle.class);

    /**
     * Sender value read from the nc.sender property; it is passed into the UfInterface built for
     * each voucher.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsCompanyService companyService;

    @Autowired
    private EcsPlatformMappingRecordsService platformMappingRecordsService;

    @Autowired
    private EcsPlatformMappingService platformMappingService;

    @Autowired
    private VoucherService voucherService;

    /**
     * This strategy answers to the single key ConfirmIncome.
     */
    @Override
    public List<String> actionMethod() {
        // 这里返回当前策略支持的业务类型
        return Arrays.asList("ConfirmIncome");
    }

    /**
     * A missing department mapping or NC mapping throws VoucherPushException. A null service
     * result, or one whose resultcode is not 1, returns false instead of throwing.
     */
    @Override
    public boolean handler(Object data) throws VoucherPushException {
        // 转换数据为ConfirmIncomeRequest对象
        ConfirmIncomeRequest income = XmlConverter.convert(data, ConfirmIncomeRequest.class);

        // A request without a company id is booked in the template company.
        EcsCompanyEntity companyEntity = companyService.getInfo(StrUtil.isNotBlank(income.getCompanyId()) ? income.getCompanyId() : "628688912539726");
        // getOne returns null when no mapping matches the department, and the push then fails
        // with a VoucherPushException. If more than one row matches, getOne throws by default.
        EcsPlatformMappingEntity platformMappingEntity = platformMappingService.getOne(
                Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                        .eq(EcsPlatformMappingEntity::getSourceId, income.getDeptId())
        );
        if (platformMappingEntity == null) {
            throw new VoucherPushException("确认收入凭证推送失败，部门未配置平台映射: " + income.getDeptId());
        }
        // The NC department row must match company, NC platform and mapping id together. Its
        // targetCode becomes the 部门 auxiliary value on both the debit entry and the revenue entry.
        EcsPlatformMappingRecordsEntity ncDept = platformMappingRecordsService.getOne(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                .eq(EcsPlatformMappingRecordsEntity::getCompanyId, companyEntity.getId())
                .eq(EcsPlatformMappingRecordsEntity::getPlatform, PlatrormConstans.NC)
                .eq(EcsPlatformMappingRecordsEntity::getMappingId, platformMappingEntity.getId())
        );
        if (ncDept == null) {
            throw new VoucherPushException("确认收入凭证推送失败，未找到NC部门映射记录: " + platformMappingEntity.getId());
        }


        // The envelope and the head are built from the resolved company before any items exist,
        // and both are handed to processVoucher together with the items.
        UfInterface ufInterface = VoucherUtils.createUfInterface(companyEntity, sender);
        VoucherHead voucherHead = VoucherUtils.createVoucherHead(income.getId(), companyEntity, "张三");

        // Tax is derived rather than read. For a confirm amount of 113.00 and a no-tax amount of
        // 100.00, the tax credit is 13.00, so the two credits add up to the debit.
        BigDecimal rateAmount = income.getConfirmAmount().subtract(income.getNoTaxAmount());
        // 生成摘要
        String explanation = generateExplanation(income);
        // 根据 TaxRateEnums 将 taxRate 转换为对应的描述
        String rate = StrUtil.isNotBlank(income.getTaxRate()) ? TaxRateEnums.getDescByCode(income.getTaxRate()) : TaxRateEnums.getDescByCode("0%");
        // A blank tax rate is treated as the 0% code before it is mapped to a description. The
        // first createItem argument is the voucher entry number: 1 for the debit, 2 for tax and 3
        // for revenue.
        List<Item> items = new ArrayList<>();
        // 处理借方金额（使用含税金额）
        List<Ass> assList1 = new ArrayList<>();
        // The debit's auxiliaries are customer, contract code as project, and NC department. The
        // revenue credit repeats these three and adds the tax rate.
        Item item1 = createItemBasedOnTax(income, explanation, "112202");
        List<AssItem> assItemList1 = new ArrayList<>();
        assItemList1.add(VoucherUtils.createAssItem("客商", income.getCustomerName()));
        assItemList1.add(VoucherUtils.createAssItem("项目", income.getContractCode()));
        assItemList1.add(VoucherUtils.createAssItem("部门", ncDept.getTargetCode()));
        Ass ass1 = new Ass();
        ass1.setItems(assItemList1);
        assList1.add(ass1);
        item1.setAssList(assList1);
        items.add(item1);

        List<Ass> assList2 = new ArrayList<>();
        List<AssItem> assItemList2 = new ArrayList<>();
        //贷方科目 应交税费
        Ass ass2 = new Ass();
        // The tax credit passes zero in both leading amount positions and rateAmount as its
        // credit. Its only auxiliaries are the rate description and a fixed tax-type code.
        Item item2 = VoucherUtils.createItem(2, explanation, BigDecimal.ZERO, BigDecimal.ZERO, rateAmount, "22210102");
        assItemList2.add(VoucherUtils.createAssItem("税率征收率", rate));
        assItemList2.add(VoucherUtils.createAssItem("计税类型", "02"));
        ass2.setItems(assItemList2);
        assList2.add(ass2);
        item2.setAssList(assList2);
        items.add(item2);

        //贷方科目 主营业务收入
        Item item3 = VoucherUtils.createItem(3, explanation,
                BigDecimal.valueOf(0L),
                BigDecimal.valueOf(0L), income.getNoTaxAmount(), "600103");
        List<Ass> assList3 = new ArrayList<>();
        Ass ass3 = new Ass();
        List<AssItem> assItemList3 = new ArrayList<>();
        assItemList3.add(VoucherUtils.createAssItem("客商", income.getCustomerName()));
        assItemList3.add(VoucherUtils.createAssItem("项目", income.getContractCode()));
        assItemList3.add(VoucherUtils.createAssItem("部门", ncDept.getTargetCode()));
        assItemList3.add(VoucherUtils.createAssItem("税率征收率", rate));
        ass3.setItems(assItemList3);
        assList3.add(ass3);
        item3.setAssList(assList3);
        items.add(item3);


        // The request id, income code and contract name travel with the voucher to processVoucher.
        // A null result counts as failure.
        JSONObject sendResult = voucherService.processVoucher(ufInterface, voucherHead, items,
                income.getId(), income.getIncomeCode(), income.getContractName());
        return sendResult != null && sendResult.getInt("resultcode") == 1;
    }

    /**
     * 创建借方 Item（使用确认收入金额）
     *
     * @param incomeRequest 确认收入请求实体类对象
     * @param explanation   摘要信息
     * @param accountCode   科目编码
     * @return 创建的 Item 对象
     */
    private Item createItemBasedOnTax(ConfirmIncomeRequest incomeRequest, String explanation, String accountCode) {
        // Entry 1 passes the confirm amount in both leading amount positions. It passes zero in
        // the position where the credit entries carry their amounts.
        return VoucherUtils.createItem(1, explanation, incomeRequest.getConfirmAmount(),
                incomeRequest.getConfirmAmount(), BigDecimal.ZERO, accountCode);
    }

    /**
     * 生成摘要信息
     *
     * @param incomeRequest 确认收入请求实体类对象
     * @return 生成的摘要信息
     */
    public static String generateExplanation(ConfirmIncomeRequest incomeRequest) {
        // For customer A, contract number C-1 and income code S-9, the result is 确认A-C-1收入,S-9. A
        // null part appears as the text null, because Java string concatenation renders it that
        // way.
        return "确认" + incomeRequest.getCustomerName() + "-" + incomeRequest.getContractNumber() + "收入," + incomeRequest.getIncomeCode();
    }
}
