/*
 * Builds an NC reimbursement voucher for an expense record and pushes it through VoucherService,
 * returning true only when the service answers with resultcode 1. handler converts the data to a
 * record, then loads its ReimbursementDetails and bank card. For each invoice it adds
 * project-split debits, an input-tax debit for qualifying travel invoices, and one credit for the
 * full invoice amount. Travel records then get allowance entries from processTravelAllowance:
 * per-project debits and a single credit. determineType picks the account-mapping type from the
 * charge subject, and isDepartmentValid names the departments that never split out input tax.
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

@Service
public class JCVoucherPushHanle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(JCVoucherPushHanle.class);

    /**
     * Sender value read from the nc.sender property and passed into the voucher's UfInterface.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsRecordsService recordsService;

    @Autowired
    private FetchReimbursementDetails fetchReimbursementDetails;

    @Autowired
    private VoucherService voucherService;


    /**
     * The key this strategy answers to is a single organization name rather than a business type.
     */
    @Override
    public List<String> actionMethod() {
        // 这里返回当前策略支持的业务类型
        return Arrays.asList("上海今创信息技术有限公司");
    }

    /**
     * Unlike the confirm-income strategy, this method declares no checked exception. Every
     * failure, including a null lookup result, lands in the catch block and returns false.
     */
    @Override
    public boolean handler(Object data) {
        try {
            EcsRecordsEntity recordsEntity = XmlConverter.convert(data, EcsRecordsEntity.class);
            // Invoices, charge details, projects, department, applicant, company and preparer all
            // come from this one fetch.
            ReimbursementDetails reimbursementDetails = fetchReimbursementDetails.fetchReimbursementDetails(recordsEntity.getId());
            log.info("reimbursementDetails={}", reimbursementDetails);

            reimbursementDetails.getRecordsProjects();
            String bankCardId = recordsEntity.getBankCardId();
            // The bank card's account type decides the credit account for every invoice in the
            // record.
            EcsBankCardEntity ecsBankCardEntity = fetchReimbursementDetails.getBankCard(bankCardId);
            // The travel allowance takes the type of the last travel or home-leave invoice, and
            // the travel type "0" when there is none.
            String value = "0";
            // Through isDepartmentValid, this organization name decides whether any invoice gets a
            // pre-tax debit and an input-tax entry.
            String organizationName = reimbursementDetails.getRecords().getOrganizationName();


            // Company and preparer come from the fetched details, not from the incoming record.
            UfInterface ufInterface = VoucherUtils.createUfInterface(reimbursementDetails.getCompany(), sender);
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(recordsEntity.getId(), reimbursementDetails.getCompany(), reimbursementDetails.getPreparedBy());

            List<Item> items = new ArrayList<>();

            // 1. 处理发票数据
            for (EcsInvoiceEntity invoice : reimbursementDetails.getInvoices()) {
                // Charge details are a lookup keyed by the invoice's subject id.
                EcsRecordsChargesDetailEntity chargesDetail = reimbursementDetails.getChargesDetails().get(invoice.getSubjectId());
                String accountMapping = "";
                String departmentMapping = "";

                chargesDetail.getSubjectName();
                // determineType returns null for subjects other than the two travel ones. That
                // null is still passed to getAccountMapping, while value keeps whatever it held
                // before.
                String invoiceType = determineType(chargesDetail);
                if (invoiceType != null) {
                    value = invoiceType;
                }

                // 获取部门编码
                EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
                departmentMapping = department.getTargetCode();

                // 获取科目映射
                EcsPlatformAccountMappingEntity accountMappingEntity =
                        fetchReimbursementDetails.getAccountMapping(invoiceType, reimbursementDetails.getDepartment().getId(), chargesDetail.getSubjectCode());
                // The mapped NC account code becomes the debit account for every project entry of
                // this invoice.
                accountMapping = accountMappingEntity.getNcAccountCode();


                String explanation = VoucherUtils.generateExplanation(reimbursementDetails.getApplicantInfo(), chargesDetail, reimbursementDetails.getRecords());

                // 获取发票税率
                String invoiceTaxRate = invoice.getInvoiceTaxRate();
                // 根据 TaxRateEnums 将 invoiceTaxRate 转换为对应的描述
                String rate = StrUtil.isNotBlank(invoiceTaxRate) ? TaxRateEnums.getDescByCode(invoiceTaxRate) : TaxRateEnums.getDescByCode("0%");

                // deductibleTax controls both the debit amount and whether an input-tax entry is
                // added. compareTo is used, so 0 and 0.00 count as equal.
                BigDecimal deductibleTax = invoice.getDeductibleTax();

                // 处理借方金额
                // 按项目比例拆分借方金额
                for (EcsRecordsProjectEntity project : reimbursementDetails.getRecordsProjects()) {
                    // The ratio is stored as a percentage, so 40 becomes 0.4. A null ratio posts the
                    // whole amount.
                    Double ratio = project.getRatio() != null ? project.getRatio().doubleValue() / 100 : null;
                    Item item1 = null;
                    // For 财务部, 行政部 and 人力资源部, and for records other than 差旅费, a zero
                    // deductible tax is passed, so the debit uses the tax-inclusive amount. These
                    // never get an input-tax line.
                    if (isDepartmentValid(organizationName) || !"差旅费".equals(recordsEntity.getRecordType())) {
                        // Each project yields one debit. With projects at 60 and 40 and an invoice
                        // of 100 passed with zero tax, the debits are 60.0 and 40.0.
                        item1 = createItemBasedOnTax(invoice, ratio, BigDecimal.ZERO, explanation, accountMapping);
                    } else {
                        item1 = createItemBasedOnTax(invoice, ratio, deductibleTax, explanation, accountMapping);
                    }


                    List<Ass> assList1 = new ArrayList<>();
                    Ass ass1 = new Ass();
                    List<AssItem> assItemList1 = new ArrayList<>();
                    // Debit auxiliaries are the NC department code and the applicant's name.
                    assItemList1.add(VoucherUtils.createAssItem("部门", departmentMapping));
                    assItemList1.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
                    ass1.setItems(assItemList1);
                    assList1.add(ass1);
                    item1.setAssList(assList1);
                    items.add(item1);

                }


                //只为有可抵扣税额的差旅费生成借方进项税
                if (BigDecimal.ZERO.compareTo(deductibleTax) != 0) {
                    // Input tax is added only when all three conditions hold: nonzero deductible
                    // tax, a 差旅费 record, and a department outside the list. This is the same case
                    // in which the debits above used the pre-tax amount.
                    if ("差旅费".equals(recordsEntity.getRecordType())) {
                        if (!isDepartmentValid(organizationName)) {

                            List<Ass> assList2 = new ArrayList<>();
                            List<AssItem> assItemList2 = new ArrayList<>();
                            //借方科目 应交税费
                            Ass ass2 = new Ass();
                            // This entry carries invoiceTax in both leading amount positions. Its
                            // summary is the invoice number rather than the shared explanation.
                            Item item2 = VoucherUtils.createItem(2, "发票号码:" + invoice.getInvoiceNumber(), invoice.getInvoiceTax(), invoice.getInvoiceTax(), BigDecimal.ZERO, "22210101");
                            assItemList2.add(VoucherUtils.createAssItem("税率征收率", rate));
                            assItemList2.add(VoucherUtils.createAssItem("进项分类", "03"));
                            assItemList2.add(VoucherUtils.createAssItem("进项税额计算抵扣", "01"));
                            ass2.setItems(assItemList2);
                            assList2.add(ass2);
                            item2.setAssList(assList2);
                            items.add(item2);
                        }

                    }

                }

                // 贷方金额（银行卡账户类型为01时使用122102，否则使用122101）
                Item item3 = null;
                List<Ass> assList3 = new ArrayList<>();
                Ass ass3 = new Ass();
                List<AssItem> assItemList3 = new ArrayList<>();
                // Account type 01 selects one credit account and any other value selects the
                // other. Either way, the credit is the full invoice amount, whatever the project
                // split above.
                if (ecsBankCardEntity.getAccountType().equals("01")) {
                    item3 = VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), invoice.getInvoiceAmount(), "122102");
                } else {
                    item3 = VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), invoice.getInvoiceAmount(), "122101");
                }
                // The applicant-name auxiliary is added only when the info map and its name are
                // both present. 款项性质 is always added.
                if (reimbursementDetails.getApplicantInfo() != null) {
                    if (reimbursementDetails.getApplicantInfo().get("name") != null) {
                        assItemList3.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
                    }
                }
                assItemList3.add(VoucherUtils.createAssItem("款项性质", "0199"));
                ass3.setItems(assItemList3);
                assList3.add(ass3);
                item3.setAssList(assList3);
                items.add(item3);
            }


            // Here the record type is read from the fetched records, whereas the invoice loop
            // checks the incoming record's type.
            if ("差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {

                // The allowance total comes from calculateTotalAmountAndReimb. A total equal to
                // zero skips all allowance entries.
                BigDecimal totalAmount = fetchReimbursementDetails.calculateTotalAmountAndReimb(recordsEntity.getId(), reimbursementDetails);
                //借方生成差旅补助
                if (BigDecimal.ZERO.compareTo(totalAmount) != 0) {

                    // Allowance entries are appended after every invoice entry, so they come last
                    // in the voucher.
                    processTravelAllowance(recordsEntity, value, reimbursementDetails, totalAmount, items, organizationName);
                }

            }




            // The record's id, order number and title go with the voucher to processVoucher.
            JSONObject sendResult = voucherService.processVoucher(ufInterface, voucherHead, items,
                    recordsEntity.getId(), recordsEntity.getOrderNumber(), recordsEntity.getTitle());
            return sendResult != null && sendResult.getInt("resultcode") == 1;

        } catch (Exception e) {
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", "未知", e.getMessage(), e);
            return false;
        }
    }


    /**
     * Adds one allowance debit per project, then one credit for the whole total. A missing
     * department or account mapping leaves the department code or account code as an empty string
     * instead of failing.
     */
    private void processTravelAllowance(EcsRecordsEntity recordsEntity, String value, ReimbursementDetails reimbursementDetails, BigDecimal totalAmount, List<Item> items, String organizationName) {

        //借方出差补助
        String accountMapping1 = "";
        String departmentMapping1 = "";

        // 获取部门编码
        EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
        if (department != null) {
            departmentMapping1 = department.getTargetCode();


            // The travel type in value and a fixed subject code together select the allowance
            // account.
            EcsPlatformAccountMappingEntity accountMappingEntity =
                    fetchReimbursementDetails.getAccountMapping(value, department.getId(), "0101");

            if (accountMappingEntity != null) {
                accountMapping1 = accountMappingEntity.getNcAccountCode();
            }

        }


        for (EcsRecordsProjectEntity project1 : reimbursementDetails.getRecordsProjects()) {
            // With a total of 200 and project ratios of 70 and 30, the debits are 140.0 and 60.0.
            // A null ratio posts the full 200.
            Double ratio1 = project1.getRatio() != null ? project1.getRatio().doubleValue() / 100 : null;
            Item item4 = createReimbItemBasedOnTax(totalAmount, ratio1, totalAmount, "出差补助", accountMapping1);
            List<AssItem> assItemList4 = new ArrayList<>();
            assItemList4.add(VoucherUtils.createAssItem("部门", departmentMapping1));
            if (reimbursementDetails.getApplicantInfo().get("name") != null) {
                assItemList4.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
            }
            List<Ass> assList4 = new ArrayList<>();
            Ass ass4 = new Ass();
            ass4.setItems(assItemList4);
            assList4.add(ass4);
            item4.setAssList(assList4);
            items.add(item4);

        }


        //贷方 出差补助
        Item item5 = createSecondReimbItem(reimbursementDetails, totalAmount);
        // The single credit is added after all per-project debits.
        items.add(item5);
    }

    /**
     * The allowance credit always uses 122102, whatever the bank card's account type. It takes
     * entry number 3, like the invoice credits.
     */
    private Item createSecondReimbItem(ReimbursementDetails reimbursementDetails, BigDecimal totalAmount) {

        // 贷方出差补助金额，科目122102
        Item item5 = VoucherUtils.createItem(3, "出差补助", BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), totalAmount, "122102");
        List<Ass> assList5 = new ArrayList<>();
        Ass ass5 = new Ass();
        List<AssItem> assItemList5 = new ArrayList<>();
        if (reimbursementDetails.getApplicantInfo() != null) {
            if (reimbursementDetails.getApplicantInfo().get("name") != null) {
                assItemList5.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
            }
        }
        assItemList5.add(VoucherUtils.createAssItem("款项性质", "0199"));
        ass5.setItems(assItemList5);
        assList5.add(ass5);
        item5.setAssList(assList5);
        return item5;
    }

    /**
     * 根据可抵扣税额创建借方 Item：有可抵扣税额时使用不含税金额，否则使用含税金额
     *
     * @param invoice        发票
     * @param ratio          项目分摊比例
     * @param deductibleTax  可抵扣税额
     * @param explanation    摘要信息
     * @param accountMapping 科目编码
     * @return 创建的 Item 对象
     */
    private Item createItemBasedOnTax(EcsInvoiceEntity invoice, Double ratio, BigDecimal deductibleTax, String explanation, String accountMapping) {
        // A project without a ratio takes the whole amount.
        BigDecimal share = ratio == null ? BigDecimal.ONE : BigDecimal.valueOf(ratio);

        // Nonzero deductible tax debits the pre-tax amount times the share; otherwise the
        // tax-inclusive amount is used. For example, a pre-tax amount of 94.34 at a share of 0.6
        // gives 56.604, since BigDecimal.valueOf keeps the decimal as written.
        if (BigDecimal.ZERO.compareTo(deductibleTax) != 0) {
            return VoucherUtils.createItem(1, explanation, invoice.getInvoiceAmountPreTax().multiply(share), invoice.getInvoiceAmountPreTax().multiply(share), BigDecimal.ZERO, accountMapping);

        } else {
            return VoucherUtils.createItem(1, explanation, invoice.getInvoiceAmount().multiply(share), invoice.getInvoiceAmount().multiply(share), BigDecimal.ZERO, accountMapping);

        }

    }


    private Item createReimbItemBasedOnTax(BigDecimal reimb, Double ratio, BigDecimal deductibleTax, String explanation, String accountMapping1) {
        // A project without a ratio takes the whole amount.
        BigDecimal share = ratio == null ? BigDecimal.ONE : BigDecimal.valueOf(ratio);

        // Always debits reimb times the share, with zero in the credit position. For example, a
        // share of 0.25 on 200 gives 50.
        return VoucherUtils.createItem(1, explanation, reimb.multiply(share), reimb.multiply(share), BigDecimal.ZERO, accountMapping1);

    }


    /**
     * An exact match on 01探亲假费用 gives 3 and an exact match on 01差旅费 gives 0. Any other name,
     * including one with different spacing or prefix, gives null.
     */
    public String determineType(EcsRecordsChargesDetailEntity chargesDetail) {
        String subjectName = chargesDetail.getSubjectName();
        String value = null;

        if ("01探亲假费用".equals(subjectName)) {
            value = "3";
        } else if ("01差旅费".equals(subjectName)) {
            value = "0";
        }

        return value;
    }

    /**
     * True only for an exact match with one of the three names; null or any other name gives
     * false. The list is rebuilt on each call.
     */
    public static boolean isDepartmentValid(String departmentName) {
        List<String> DEPARTMENTS = Arrays.asList("财务部", "行政部", "人力资源部");
        return DEPARTMENTS.contains(departmentName);
    }
}
