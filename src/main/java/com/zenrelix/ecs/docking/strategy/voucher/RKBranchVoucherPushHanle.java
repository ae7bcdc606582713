/*
 * Builds an accounting voucher for one expense reimbursement record and pushes it through
 * VoucherService, for the branch companies that actionMethod names. The handler turns the incoming
 * data into a record and loads its reimbursement details and bank card. For each invoice it adds
 * one department-tagged debit per project and one credit for the whole invoice amount. Travel-fee
 * records with a nonzero allowance then get one more debit per project plus a single credit. The
 * local type, last set by determineType inside the invoice loop, must be final before
 * processTravelAllowance uses it for its account lookup.
 */
package com.zenrelix.ecs.docking.strategy.voucher;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.zenrelix.ecs.docking.entity.nc.ReimbursementDetails;
import com.zenrelix.ecs.docking.entity.nc.voucher.Ass;
import com.zenrelix.ecs.docking.entity.nc.voucher.AssItem;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.docking.enums.TaxRateEnums;
import com.zenrelix.ecs.docking.service.impl.FetchReimbursementDetails;
import com.zenrelix.ecs.docking.strategy.VoucherOperationStrategy;
import com.zenrelix.ecs.docking.utils.VoucherService;
import com.zenrelix.ecs.docking.utils.VoucherUtils;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.service.EcsRecordsService;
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
 * Spring bean implementing VoucherOperationStrategy; actionMethod and handler are the two strategy
 * methods it overrides.
 */
@Service
public class RKBranchVoucherPushHanle implements VoucherOperationStrategy {

    private static final Logger log = LoggerFactory.getLogger(RKBranchVoucherPushHanle.class);

    /**
     * Sender code read from the nc.sender property and passed only to createUfInterface to build
     * the voucher envelope.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsRecordsService recordsService;

    @Autowired
    private FetchReimbursementDetails fetchReimbursementDetails;

    @Autowired
    private VoucherService voucherService;


    @Override
    public List<String> actionMethod() {
        // The four branch company names this strategy reports as its scope; matching is by these
        // exact strings.
        return Arrays.asList("荣科科技股份有限公司郑州第二分公司", "荣科科技股份有限公司上海分公司", "荣科科技股份有限公司徐州分公司", "荣科科技股份有限公司北京分公司");
    }

    @Override
    public boolean handler(Object data) {
        // Every failure inside, including a null returned by any lookup, is caught below and turns
        // into a false result instead of an exception.
        try {
            // 1. 数据转换
            EcsRecordsEntity recordsEntity = XmlConverter.convert(data, EcsRecordsEntity.class);
            // 2. 获取报销详细信息
            ReimbursementDetails reimbursementDetails = fetchReimbursementDetails.fetchReimbursementDetails(recordsEntity.getId());
            log.info("reimbursementDetails={}", reimbursementDetails);

            // 3. 获取项目信息
            reimbursementDetails.getRecordsProjects();

            // 5. 获取银行卡信息
            String bankCardId = recordsEntity.getBankCardId();
            // The bank card is read only in the invoice loop, where its account type picks the
            // credit account; a missing card fails the whole record.
            EcsBankCardEntity bankCard = fetchReimbursementDetails.getBankCard(bankCardId);

            // 6. 定义凭证相关变量
            // The travel allowance takes the type of the last travel or home-leave invoice, and
            // the travel type "0" when there is none.
            String type = "0";
            String organizationName = reimbursementDetails.getRecords().getOrganizationName();
            // 9. 创建凭证主体
            UfInterface ufInterface = VoucherUtils.createUfInterface(reimbursementDetails.getCompany(), sender);
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(
                    recordsEntity.getId(),
                    reimbursementDetails.getCompany(),
                    reimbursementDetails.getPreparedBy()
            );
            // 10. 创建分录列表
            List<Item> items = new ArrayList<>();
            // 11. 处理普通发票
            for (EcsInvoiceEntity invoice : reimbursementDetails.getInvoices()) {
                // Charge detail is looked up by the invoice's subject id; no match gives null, and
                // the next line then throws and the record fails.
                EcsRecordsChargesDetailEntity chargesDetail = reimbursementDetails.getChargesDetails().get(invoice.getSubjectId());
                String ncAccountCode = "";
                String deptNcCode = "";
                String subjectName = chargesDetail.getSubjectName();
                // Returns "3" for home-leave, "0" for travel, and null for any other subject. A
                // null leaves the outer type as it was, but is still passed to the account mapping
                // lookup below.
                String invoiceType = determineType(chargesDetail);
                if (invoiceType != null) {
                    type = invoiceType;
                }
                // 8. 获取科目映射
                EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
                deptNcCode = department.getTargetCode();
                // The NC account for the debit lines depends on the type, the department id and
                // the charge's subject code together.
                EcsPlatformAccountMappingEntity accountMappingEntity = fetchReimbursementDetails.getAccountMapping(invoiceType, reimbursementDetails.getDepartment().getId(), chargesDetail.getSubjectCode());
                ncAccountCode = accountMappingEntity.getNcAccountCode();
                // 生成摘要
                String explanation = VoucherUtils.generateExplanation(reimbursementDetails.getApplicantInfo(), chargesDetail, reimbursementDetails.getRecords());
                // 获取发票税率 创建事项list
                String invoiceTaxRate = invoice.getInvoiceTaxRate();
                String rate = StrUtil.isNotBlank(invoiceTaxRate)
                        ? TaxRateEnums.getDescByCode(invoiceTaxRate)
                        : TaxRateEnums.getDescByCode("0%");
                BigDecimal deductibleTax = invoice.getDeductibleTax();
                // 获取项目分摊金额和发票金额 相乘
                // TODO 不同税率的怎么处理
                for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
                    // Converts a percentage to a fraction, e.g. 40 becomes 0.4. A null ratio makes
                    // each project debit carry the full invoice amount.
                    Double ratio = (recordsProject.getRatio() != null) ?
                            Double.valueOf(recordsProject.getRatio().doubleValue() / 100) : null;
                    Item item1 = null;
                    // 根据税率构建Item
                    // 01探亲假费用
                    if (subjectName.equals("01探亲假费用")) {
                        item1 = createItemBasedOnTax(invoice, ratio, BigDecimal.ZERO, explanation, ncAccountCode);
                    } else {
                        item1 = createItemBasedOnTax(invoice, ratio, deductibleTax, explanation, ncAccountCode);
                    }
                    // 设置部门辅助核算
                    List<AssItem> assItemList1 = new ArrayList<>();
                    // Each project debit carries department auxiliary accounting, using the
                    // department's target code.
                    assItemList1.add(VoucherUtils.createAssItem("部门", deptNcCode));
                    // ass1 and assList1 are created for each project line.
                    List<Ass> assList1 = new ArrayList<>();
                    Ass ass1 = new Ass();
                    ass1.setItems(assItemList1);
                    assList1.add(ass1);
                    item1.setAssList(assList1);
                    items.add(item1);
                }
                // 11. 处理员工报销
                Item item3 = null;
                List<Ass> assList3 = new ArrayList<>();
                Ass ass3 = new Ass();
                List<AssItem> assItemList3;
                assItemList3 = new ArrayList<>();
                // 贷方（其他应付款-短期应付：姓名）
                if (bankCard.getAccountType().equals("01")) {
                    item3 = VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), invoice.getInvoiceAmount(), "122102");
                } else {
                    item3 = VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), invoice.getInvoiceAmount(), "122101");
                }
                // The person archive entry needs both applicant info and a non-null name;
                // otherwise the credit carries only the payment nature item.
                if (reimbursementDetails.getApplicantInfo() != null && reimbursementDetails.getApplicantInfo().get("name") != null) {
                    assItemList3.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
                }
                // Payment nature "0101" is always attached to the employee credit, with or without
                // a person entry.
                assItemList3.add(VoucherUtils.createAssItem("款项性质", "0101"));
                ass3.setItems(assItemList3);
                assList3.add(ass3);
                item3.setAssList(assList3);
                items.add(item3);

            }

            // 8. 处理报销部分
            if ("差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                // The allowance total is computed only for travel-fee records. A zero total adds
                // no allowance lines, so the voucher holds only invoice entries.
                BigDecimal bigDecimal = fetchReimbursementDetails.calculateTotalAmountAndReimb(recordsEntity.getId(), reimbursementDetails);
                if (BigDecimal.ZERO.compareTo(bigDecimal) != 0) {
                    processTravelAllowance(type, reimbursementDetails, bigDecimal, items, organizationName);
                }
            }

            // 12. 推送凭证并处理结果
            JSONObject sendResult = voucherService.processVoucher(
                    ufInterface,
                    voucherHead,
                    items,
                    recordsEntity.getId(),
                    recordsEntity.getOrderNumber(),
                    recordsEntity.getTitle()
            );
            // Success requires a non-null response whose resultcode is 1; any other code, or no
            // response, counts as failure.
            return sendResult != null && sendResult.getInt("resultcode") == 1;
        } catch (Exception e) {
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", "未知", e.getMessage(), e);
            // Returning false lets the caller treat the record as not pushed; the exception is
            // only logged.
            return false;
        }
    }

    // 添加处理报销（出差补助）部分的方法
    private void processTravelAllowance(String type, ReimbursementDetails reimbursementDetails,
                                        BigDecimal totalAmount, List<Item> items, String organizationName) {


        // 创建出差费用借方

        String ncAccountCode = "";
        // Both codes stay empty strings when there is no department or no mapping, and the debits
        // are built with those empty values.
        String deptNcCode = "";

        // 获取科目映射 差旅费0101 出差
        EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
        // Unlike the invoice loop, a missing department is tolerated here.
        if (department != null) {
            deptNcCode = department.getTargetCode();
            // 获取科目映射
            EcsPlatformAccountMappingEntity accountMappingEntity = fetchReimbursementDetails.getAccountMapping(type, department.getId(), "0101");
            if (accountMappingEntity != null) {
                ncAccountCode = accountMappingEntity.getNcAccountCode();
            }
        }
        // Each project adds a debit carrying its share of totalAmount (all of it without a ratio).
        // Each item gets its own assList4 holding one department Ass.
        for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
            Double ratio = (recordsProject.getRatio() != null) ?
                    Double.valueOf(recordsProject.getRatio().doubleValue() / 100) : null;
            // 根据税率构建Item
            Item item4 = createReimbItemBasedOnTax(totalAmount, ratio, totalAmount, "出差补助", ncAccountCode);

            List<AssItem> assItemList4 = new ArrayList<>();
            assItemList4.add(VoucherUtils.createAssItem("部门", deptNcCode));
            List<Ass> assList4 = new ArrayList<>();
            Ass ass4 = new Ass();
            ass4.setItems(assItemList4);
            assList4.add(ass4);
            item4.setAssList(assList4);
            items.add(item4);
        }
        // 创建122102贷方
        Item item5 = VoucherUtils.createItem(2, "出差补助", BigDecimal.valueOf(0), BigDecimal.valueOf(0), totalAmount, "122102");

        // 设置辅助核算
        List<Ass> assList5 = new ArrayList<>();
        Ass ass5 = new Ass();
        List<AssItem> assItemList5 = new ArrayList<>();
        // The person archive item is added only when an applicant name exists, as for the invoice
        // credit.
        if (reimbursementDetails.getApplicantInfo() != null && reimbursementDetails.getApplicantInfo().get("name") != null) {
            // The name is converted with toString, so any non-null value in the applicant map
            // becomes the archive code.
            assItemList5.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
        }
        // The payment nature item is added unconditionally, so the assistant list is never empty.
        assItemList5.add(VoucherUtils.createAssItem("款项性质", "0101"));
        ass5.setItems(assItemList5);
        assList5.add(ass5);
        item5.setAssList(assList5);
        items.add(item5);
    }

    /**
     * The ratio multiplies the invoice amount as a double-derived BigDecimal, e.g. 1000 × 0.25
     * gives 250.00 or a longer scale depending on the fraction.
     */
    private Item createItemBasedOnTax(EcsInvoiceEntity invoice, Double ratio, BigDecimal deductibleTax,
                                      String explanation, String accountCode) {
        // Debit line: the project's share (ratio) of the invoice amount, or the whole amount without a ratio,
        // fills both amount fields and the credit is zero.
        BigDecimal amount = ratio == null ? invoice.getInvoiceAmount() : invoice.getInvoiceAmount().multiply(BigDecimal.valueOf(ratio));
        return VoucherUtils.createItem(1, explanation, amount, amount,
                BigDecimal.ZERO, accountCode);
    }

    private Item createReimbItemBasedOnTax(BigDecimal reimb, Double ratio, BigDecimal deductibleTax,
                                           String explanation, String accountCode) {
        // Same split as the invoice debit but applied to the allowance total, e.g. 800 with ratio
        // 0.25 gives 200.
        BigDecimal amount = ratio == null ? reimb : reimb.multiply(BigDecimal.valueOf(ratio));
        return VoucherUtils.createItem(1, explanation, amount, amount,
                BigDecimal.ZERO, accountCode);
    }

    /**
     * Matching is exact on the full subject name including the "01" prefix, so any other spelling
     * returns null.
     */
    public String determineType(EcsRecordsChargesDetailEntity chargesDetail) {
        String subjectName = chargesDetail.getSubjectName();
        String type = null;
        // 根据科目名称判断类型
        if ("01探亲假费用".equals(subjectName)) {
            type = "3";
        } else if ("01差旅费".equals(subjectName)) {
            type = "0";
        }
        return type;
    }
}
