/*
 * Builds accounting voucher entries from one reimbursement record and hands them to
 * VoucherService, which decides whether the push succeeded. handler converts the incoming data to
 * a records entity and loads its full details. For each invoice with a matching charge detail, it
 * emits one debit per project, split by the project ratio. It then adds tax or subject-specific
 * entries when they apply, and one credit whose account depends on the bank card type. Travel
 * records with a nonzero allowance also get per-project allowance debits and one matching credit.
 * The bean keeps no per-call state beyond its injected collaborators and the configured sender.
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
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.utils.XmlConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MJVoucherPushHandle implements VoucherOperationStrategy {

    private static final Logger log = LoggerFactory.getLogger(MJVoucherPushHandle.class);

    /**
     * Read from the nc.sender property and passed into createUfInterface for every voucher this
     * bean builds.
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
     * The only key this strategy reports is a single fixed company name string.
     */
    @Override
    public List<String> actionMethod() {
        return Arrays.asList("上海米健信息技术有限公司");
    }

    /**
     * Returns true only when processVoucher returns a non-null result whose resultcode is 1. Every
     * exception is caught below and turned into false, including null pointers from missing data.
     */
    @Override
    public boolean handler(Object data) {
        try {
            // 首先将data转换为recordsEntity对象
            EcsRecordsEntity recordsEntity = XmlConverter.convert(data, EcsRecordsEntity.class);
            //获取详细数据
            ReimbursementDetails reimbursementDetails = fetchReimbursementDetails.fetchReimbursementDetails(recordsEntity.getId());

            // Stops before any voucher part is built, so nothing is sent for an unknown record id.
            if (reimbursementDetails == null) {
                log.info("未找到报销详情，ID: {}", recordsEntity.getId());
                return false;
            }
            List<EcsRecordsProjectEntity> projects = reimbursementDetails.getRecordsProjects();

            // Compared with "10" for each project below. A null value there makes equals throw,
            // and the catch returns false.
            String isConsis = recordsEntity.getAmountConsistent();
            String departmentName = reimbursementDetails.getRecords().getOrganizationName();
            //构建一个UfInterface
            UfInterface ufInterface = VoucherUtils.createUfInterface(reimbursementDetails.getCompany(), sender);
            //构建一个VoucherHead
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(recordsEntity.getId(), reimbursementDetails.getCompany(), reimbursementDetails.getPreparedBy());
            //构建一个List<Item>用于存储
            List<Item> items = new ArrayList<>();
            //处理发票集合
            for (EcsInvoiceEntity invoice : reimbursementDetails.getInvoices()) {
                //获取对应的费用明细
                EcsRecordsChargesDetailEntity chargesDetailEntity = reimbursementDetails.getChargesDetails().get(invoice.getSubjectId());
                // An invoice whose subject id has no charge detail produces no entries at all,
                // neither debit nor credit.
                if (chargesDetailEntity == null) {
                    log.warn("未找到费用明细，发票科目ID: {}", invoice.getSubjectId());
                    continue;
                }
                //获取银行卡信息
                String bankCardId = recordsEntity.getBankCardId();
                // Looked up again for each invoice and used only to pick the credit account
                // further down. A null card makes getAccountType throw, which ends in false.
                EcsBankCardEntity bankCardEntity = fetchReimbursementDetails.getBankCard(bankCardId);
                //科目对应关系以及相关取值
                EcsPlatformAccountMappingEntity byPlatformAndEcsSubjectCode = fetchReimbursementDetails.getAccountMapping(null, reimbursementDetails.getDepartment().getId(), chargesDetailEntity.getSubjectCode());
                // The charge subject name, not its code, selects the switch branch for the extra
                // entries.
                String pkAccasoa = chargesDetailEntity.getSubjectName();
                String accCode = "";

                // Without a mapping for this department and subject code, the debit account stays
                // an empty string.
                if (byPlatformAndEcsSubjectCode != null) {
                    accCode = byPlatformAndEcsSubjectCode.getNcAccountCode();
                }

                // 检测部门名称并根据条件设置accCode
                if (isDepartmentValid(departmentName)) {
                    accCode = "53010402";
                }
                // 生成摘要
                String notes = generateExplanation(reimbursementDetails.getApplicantInfo(), chargesDetailEntity, reimbursementDetails.getRecords());
                String ratesCode = invoice.getInvoiceTaxRate();
                // A blank invoice rate falls back to the description for "0%". The result is used
                // only as an auxiliary value on the tax entry.
                String remeasurement = StrUtil.isNotBlank(ratesCode) ? TaxRateEnums.getDescByCode(ratesCode) : TaxRateEnums.getDescByCode("0%");

                //处理项目辅助项
                Item item = null;
                // Compared with zero in several places below, so a null deductible tax throws and
                // the record fails.
                BigDecimal deductibleTax = invoice.getDeductibleTax();
                //构建项目辅助项可能有多个项目
                for (EcsRecordsProjectEntity project : projects) {
                    // Converts a percentage into a fraction, e.g. 40 becomes 0.4. A null ratio
                    // stays null, and BigDecimal.valueOf then fails on unboxing, so every project
                    // needs a ratio.
                    Double projectRatio = project.getRatio() != null ? project.getRatio().doubleValue() / 100.0 : null;
                    // "10" selects amounts based on the charge detail's actual amount. Any other
                    // value uses the invoice's own amounts.
                    if (isConsis.equals("10")) {
                        item = createConsistentItemBasedOnTax(invoice, chargesDetailEntity, projectRatio, deductibleTax, notes, accCode);
                    } else {
                        item = createItemBasedOnTax(invoice, projectRatio, deductibleTax, notes, accCode);
                    }
                    // 添加到assList
                    List<AssItem> assItems = new ArrayList<>();
                    // Each project entry gets its own auxiliary list holding only the department
                    // target code.
                    AssItem assItem = VoucherUtils.createAssItem("部门",reimbursementDetails.getDepartment().getTargetCode());
                    assItems.add(assItem);
                    Ass ass = new Ass();
                    ass.setItems(assItems);
                    List<Ass> assList = new ArrayList<>();
                    assList.add(ass);
                    item.setAssList(assList);
                    // One debit is appended per project, so three projects give three debits for
                    // this invoice and an empty project list gives none.
                    items.add(item);
                }
                //构建第二条分录
                Item item2 = null;
                //构建第三条分录
                Item item3 = null;
                //构建第四条分录
                Item item4 = null;
                List<Ass> assList2 = new ArrayList<>();
                //进项税额处理
                if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0) || pkAccasoa.equals("1301其他") || pkAccasoa.equals("0408培训费")) {
                    // 发票有可抵扣税额或属于特定科目时，根据科目添加
                    Ass ass2 = new Ass();
                    List<AssItem> assItems = new ArrayList<>();
                    // Extra entries are built only when the deductible tax is nonzero or the
                    // subject name is one of the two handled cases.
                    switch (pkAccasoa) {
                        // The tax entry appears only when tax is nonzero. The credit and debit
                        // pair that follows puts the same invoice amount on both sides of one
                        // reassigned account, so the two cancel out.
                        case "0408培训费":
                            accCode = "22110106";
                            if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
                                // Following the code's own labels, the first pair of amounts is
                                // the debit side and the last amount is the credit side. Here the
                                // invoice tax is the debit, posted to a fixed account.
                                item2 = VoucherUtils.createItem(2, "发票号码:" + invoice.getInvoiceNumber(), invoice.getInvoiceTax(), invoice.getInvoiceTax(), BigDecimal.ZERO, "22210101");
                            }
                            //第四项的贷方
                            item3 = VoucherUtils.createItem(2, notes, BigDecimal.ZERO, BigDecimal.ZERO, invoice.getInvoiceAmount(), accCode);
                            //第四项的借方
                            item4 = VoucherUtils.createItem(2, notes, invoice.getInvoiceAmount(), invoice.getInvoiceAmount(), BigDecimal.ZERO, accCode);
                            break;
                        // No tax entry is made for this subject even when tax is nonzero, only the
                        // offsetting pair on its own account.
                        case "1301其他":
                            accCode = "22110102";
                            //第四项的借方
                            item4 = VoucherUtils.createItem(2, notes, invoice.getInvoiceAmount(), invoice.getInvoiceAmount(), BigDecimal.ZERO, accCode);
                            //第四项的贷方
                            item3 = VoucherUtils.createItem(2, notes, BigDecimal.ZERO, BigDecimal.ZERO, invoice.getInvoiceAmount(), accCode);
                            break;
                        // Reached only when the deductible tax is nonzero, because both named
                        // subjects have their own cases.
                        default:
                            //科目定义发票编号 +发票类型
                            String invoiceNumberExp = generateInvoiceExplanation(invoice);
                            if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
                                item2 = VoucherUtils.createItem(2, invoiceNumberExp, invoice.getInvoiceTax(), invoice.getInvoiceTax(), BigDecimal.ZERO, "22210101");
                            }
                            break;
                    }
                    // The rate description and input category are attached only to the tax entry.
                    // They go through assList2, which nothing else uses.
                    if (item2 != null) {
                        //税率征收率
                        AssItem assItem1 = VoucherUtils.createAssItem("税率征收率", remeasurement);
                        assItems.add(assItem1);
                        //进项分类
                        AssItem assItem2 = VoucherUtils.createAssItem("进项分类", "03");
                        assItems.add(assItem2);
                        ass2.setItems(assItems);
                        assList2.add(ass2);
                        item2.setAssList(assList2);
                    }
                    if (item2 != null) {
                        items.add(item2);
                    }

                    // Append order inside this branch is tax entry, then credit, then debit.
                    if (item3 != null) {
                        items.add(item3);
                    }
                    if (item4 != null) {
                        items.add(item4);
                    }
                }
                // 贷方分录
                List<Ass> assList3 = new ArrayList<>();
                List<AssItem> assItems = new ArrayList<>();
                Ass ass3 = new Ass();
                // Reassigning item3 here leaves any entry already appended above untouched in
                // items. The credit uses the full invoice amount, and its account depends on
                // whether the card type is "01".
                if (bankCardEntity.getAccountType().equals("01")) {
                    item3 = VoucherUtils.createItem(3, notes, BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), invoice.getInvoiceAmount(), "122102");
                } else {
                    item3 = VoucherUtils.createItem(3, notes, BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), invoice.getInvoiceAmount(), "122101");
                }
                // The person auxiliary is added only when the applicant info map has a name. The
                // payment nature auxiliary is always added.
                if (reimbursementDetails.getApplicantInfo() != null && reimbursementDetails.getApplicantInfo().get("name") != null) {
                    AssItem assItem1 = VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString());
                    assItems.add(assItem1);
                }
                AssItem assItem2 = VoucherUtils.createAssItem("款项性质", "0101");
                assItems.add(assItem2);
                ass3.setItems(assItems);
                assList3.add(ass3);
                item3.setAssList(assList3);
                // Exactly one credit is added per processed invoice, however many projects there
                // are.
                items.add(item3);
            }
            // The allowance path runs only for this exact record type string and only when the
            // computed allowance differs from zero.
            if ("差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                BigDecimal reimb = fetchReimbursementDetails.calculateTotalAmountAndReimb(recordsEntity.getId(), reimbursementDetails);
                if (!(BigDecimal.ZERO.compareTo(reimb) == 0)) {
                    processTravelAllowance(reimbursementDetails, reimb, items, departmentName);
                }
            }
            // 处理凭证
            JSONObject resultXml = voucherService.processVoucher(ufInterface, voucherHead, items, recordsEntity.getId(), recordsEntity.getOrderNumber(), recordsEntity.getTitle());
            // A result without a resultcode key, or with any value other than 1, counts as
            // failure.
            return resultXml != null && resultXml.getInt("resultcode") == 1;
        } catch (Exception e) {
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", "未知", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Adds one allowance debit per project on the account mapped for subject code "0101", or a
     * null account when there is no mapping, then one credit for the whole allowance. For example,
     * an allowance of 300 with ratios 60 and 40 gives debits of 180 and 120 and a credit of 300.
     */
    private void processTravelAllowance(ReimbursementDetails detail, BigDecimal reimb, List<Item> items, String departmentName) {
        // 获取科目对应关系
        EcsPlatformAccountMappingEntity byPlatformAndEcsSubjectCode = fetchReimbursementDetails.getAccountMapping(null, detail.getDepartment().getId(), "0101");
        // 处理项目，这里涉及到根据项目比例分摊
        for (EcsRecordsProjectEntity project : detail.getRecordsProjects()) {
            // The same percentage-to-fraction rule as for invoices applies, so a null ratio fails
            // the whole record.
            Double projectRatio = project.getRatio() != null ? project.getRatio().doubleValue() / 100.0 : null;

            // 第一个分录借方核算科目
            Item item4 = createReimbItemBasedOnTax(reimb, projectRatio, reimb, "出差补助", byPlatformAndEcsSubjectCode != null ? byPlatformAndEcsSubjectCode.getNcAccountCode() : null);

            // 处理差旅费辅助项
            List<AssItem> assItems = new ArrayList<>();
            AssItem assItem = VoucherUtils.createAssItem("部门",detail.getDepartment().getTargetCode());
            assItems.add(assItem);
            Ass ass = new Ass();
            ass.setItems(assItems);
            List<Ass> assList4 = new ArrayList<>();
            assList4.add(ass);
            item4.setAssList(assList4);
            items.add(item4);
        }

        // 第二个分录贷方
        Item item5 = createSecondReimbItem(detail, reimb);
        items.add(item5);
    }

    /**
     * Builds the allowance credit the same way as the per-invoice credit. It always posts to the
     * card-type "01" account and carries the person and payment nature auxiliaries.
     */
    private Item createSecondReimbItem(ReimbursementDetails detail, BigDecimal reimb) {
        // 出差补助贷方分录
        Item item5 = VoucherUtils.createItem(
                3, "出差补助", BigDecimal.valueOf(0L), BigDecimal.valueOf(0L), reimb, "122102");
        // 处理辅助项
        List<Ass> assList5 = new ArrayList<>();
        Ass ass5 = new Ass();
        List<AssItem> assItems = new ArrayList<>();
        if (detail.getApplicantInfo() != null && detail.getApplicantInfo().get("name") != null) {
            AssItem assItem1 = VoucherUtils.createAssItem("人员档案", detail.getApplicantInfo().get("name").toString());
            assItems.add(assItem1);
        }
        AssItem assItem2 = VoucherUtils.createAssItem("款项性质", "0101");
        assItems.add(assItem2);
        ass5.setItems(assItems);
        assList5.add(ass5);
        item5.setAssList(assList5);
        return item5;
    }

    /**
     * Uses the pre-tax amount when deductible tax is nonzero, otherwise the gross invoice amount,
     * scaled by the ratio. For example, pre-tax 100, gross 106, tax 6 and ratio 0.5 give a debit
     * of 50; with zero tax it would be 53.
     */
    private Item createItemBasedOnTax(EcsInvoiceEntity invoice, Double projectRatio, BigDecimal deductibleTax, String notes, String accCode) {
        if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
            // 发票有可抵扣税额，使用不含税金额
            return VoucherUtils.createItem(
                    1,
                    notes,
                    invoice.getInvoiceAmountPreTax().multiply(BigDecimal.valueOf(projectRatio)),
                    invoice.getInvoiceAmountPreTax().multiply(BigDecimal.valueOf(projectRatio)),
                    BigDecimal.ZERO,
                    accCode
            );
        } else {
            // 发票无可抵扣税额，使用发票总金额
            return VoucherUtils.createItem(
                    1,
                    notes,
                    invoice.getInvoiceAmount().multiply(BigDecimal.valueOf(projectRatio)),
                    invoice.getInvoiceAmount().multiply(BigDecimal.valueOf(projectRatio)),
                    BigDecimal.ZERO,
                    accCode
            );
        }
    }

    /**
     * Uses the charge detail's actual amount instead of invoice amounts, and subtracts the
     * deductible tax when it is nonzero. For example, actual 1060, tax 60 and ratio 0.5 give 500;
     * with zero tax the same inputs give 530.
     */
    private Item createConsistentItemBasedOnTax(EcsInvoiceEntity invoice, EcsRecordsChargesDetailEntity chargesDetail, Double projectRatio, BigDecimal deductibleTax, String notes, String accCode) {
        if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
            // 有可抵扣税额，使用实际金额减去可抵扣税额
            BigDecimal item4Account = chargesDetail.getActualAmount().subtract(deductibleTax);

            return VoucherUtils.createItem(
                    1,
                    notes,
                    item4Account.multiply(BigDecimal.valueOf(projectRatio)),
                    item4Account.multiply(BigDecimal.valueOf(projectRatio)),
                    BigDecimal.ZERO,
                    accCode
            );
        } else {
            // 无可抵扣税额，使用实际金额
            return VoucherUtils.createItem(
                    1,
                    notes,
                    chargesDetail.getActualAmount().multiply(BigDecimal.valueOf(projectRatio)),
                    chargesDetail.getActualAmount().multiply(BigDecimal.valueOf(projectRatio)),
                    BigDecimal.ZERO,
                    accCode
            );
        }
    }

    /**
     * The debit is simply the allowance times the project ratio.
     */
    private Item createReimbItemBasedOnTax(BigDecimal reimb, Double projectRatio, BigDecimal deductibleTax, String notes, String accCode) {
        return VoucherUtils.createItem(
                1,
                notes,
                reimb.multiply(BigDecimal.valueOf(projectRatio)),
                reimb.multiply(BigDecimal.valueOf(projectRatio)),
                BigDecimal.ZERO,
                accCode
        );
    }

    /**
     * Produces text of the form 报销-name-type, then -reasons for daily expenses only, with the
     * order number appended last and no separator before it. A map without a name throws here,
     * which fails the whole record.
     */
    private String generateExplanation(Map<String, Object> userInfo, EcsRecordsChargesDetailEntity chargesDetail, EcsRecordsEntity recordsEntity) {
        String userName = userInfo.get("name").toString();
        String RecordType = recordsEntity.getRecordType();
        String orderNumber = recordsEntity.getOrderNumber();
        String reasons = "";
        if ("日常费用".equals(RecordType)) {
            reasons = "-" + recordsEntity.getReasons();
        }
        return String.format("报销-%s-%s%s%s", userName, RecordType, reasons, orderNumber);
    }

    /**
     * The service type name, invoice number and invoice type are joined with hyphens. A null part
     * appears as the text null.
     */
    private String generateInvoiceExplanation(EcsInvoiceEntity invoiceEntity) {
        return invoiceEntity.getServiceTypeName() + "-" + invoiceEntity.getInvoiceNumber() + "-" + invoiceEntity.getInvoiceType();
    }

    /**
     * True only for an exact match with one of three fixed department names. A null name returns
     * false.
     */
    public static boolean isDepartmentValid(String departmentName) {
        List<String> DEPARTMENTS = Arrays.asList("产品部", "开发部", "研究部");
        return DEPARTMENTS.contains(departmentName);
    }
}
