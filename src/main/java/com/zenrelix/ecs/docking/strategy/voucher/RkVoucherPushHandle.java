/*
 * Turns one reimbursement record into a list of voucher entries and submits them through
 * VoucherService, returning true only when the reply's resultcode is 1. handler loads the record's
 * details and walks every invoice that has a matching charge detail. For each such invoice it adds
 * one debit per record project, split by that project's ratio. It then adds input-tax or
 * offsetting lines depending on the subject and the deductible tax, and finally one credit for the
 * full invoice amount. For travel records with a nonzero allowance, processTravelAllowance appends
 * per-project debits and a single credit, while determineType and isDepartmentValid decide the
 * account-mapping type and whether project auxiliaries are attached.
 */
package com.zenrelix.ecs.docking.strategy.voucher;

import cn.hutool.core.util.ObjectUtil;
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
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.utils.XmlConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Holds only injected collaborators and the sender setting, and handler works on local variables,
 * so one bean instance serves every call.
 */
@Service
public class RkVoucherPushHandle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(RkVoucherPushHandle.class);

    /**
     * Read from the nc.sender property and used only when building the UfInterface for each
     * voucher.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsRecordsService recordsService;

    @Autowired
    private FetchReimbursementDetails fetchReimbursementDetails;

    @Autowired
    private EcsProjectService projectService;

    @Autowired
    private VoucherService voucherService;

    /**
     * Supplies a fixed one-element list holding a company name, the value this strategy exposes
     * through VoucherOperationStrategy.
     */
    @Override
    public List<String> actionMethod() {
        return Arrays.asList("荣科科技股份有限公司");
    }

    /**
     * Every exception thrown inside is caught and turned into a false return, so callers only see
     * true or false. This covers a missing bank card or department and a null allowance total.
     */
    @Override
    public boolean handler(Object data) {
        try {
            // 转换为报销记录实体
            EcsRecordsEntity recordsEntity = XmlConverter.convert(data, EcsRecordsEntity.class);

            // 获取报销详情
            ReimbursementDetails reimbursementDetails = fetchReimbursementDetails.fetchReimbursementDetails(recordsEntity.getId());
            // A record whose details cannot be fetched builds no voucher and is reported as a
            // failure.
            if (reimbursementDetails == null) {
                log.info("未找到报销详情，ID: {}", recordsEntity.getId());
                return false;  // 直接返回，终止后续执行
            }

            // The card is dereferenced only when an invoice's credit line is built, so with no
            // usable invoices a missing card goes unnoticed.
            String bankCardId = recordsEntity.getBankCardId();
            // 获取银行卡信息
            EcsBankCardEntity bankCard = fetchReimbursementDetails.getBankCard(bankCardId);

            // Stays "" when no invoice gives a type, and is passed that way to
            // processTravelAllowance.
            String type = "";

            // 提取部门信息
            String organizationName = reimbursementDetails.getRecords().getOrganizationName();
            // 提取报销项目信息
            List<EcsRecordsProjectEntity> recordsProjects = reimbursementDetails.getRecordsProjects();
            // Only the first record project feeds determineType's project lookup, even though
            // debit lines are later made for every project.
            Optional<EcsRecordsProjectEntity> firstEntityOptional = recordsProjects.stream().findFirst();

            recordsEntity.getRecordType();

            // 创建 UFInterface
            UfInterface ufInterface = VoucherUtils.createUfInterface(reimbursementDetails.getCompany(), sender);
            // 创建 VoucherHead
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(recordsEntity.getId(),
                    reimbursementDetails.getCompany(), reimbursementDetails.getPreparedBy());
            // Entries accumulate in build order. For each invoice the project debits come first,
            // then any tax lines, then the credit; travel allowance lines are appended last.
            List<Item> items = new ArrayList<>();

            // 遍历发票
            for (EcsInvoiceEntity invoice : reimbursementDetails.getInvoices()) {
                // Only consulted in the default tax branch, to tag train and passenger-transport
                // tickets; a null value there throws and fails the whole record.
                String invoiceOp = invoice.getInvoiceOp();
                // 费用明细
                EcsRecordsChargesDetailEntity chargesDetail = reimbursementDetails.getChargesDetails().get(invoice.getSubjectId());
                // Charge details are looked up by the invoice's subject ID. An invoice without one
                // contributes no lines at all, not even its credit.
                if (chargesDetail == null) {
                    log.warn("未找到费用明细，发票科目ID: {}", invoice.getSubjectId());
                    continue;
                }

                // 判断是否为研发、产品或网络信息部
                isDepartmentValid(organizationName);

                // 类型要素判断
                String subjectName = chargesDetail.getSubjectName();
                // The travel allowance is posted with the type from the last invoice that gives one.
                String invoiceType = determineType(firstEntityOptional, organizationName, chargesDetail);
                if (invoiceType != null) {
                    type = invoiceType;
                }

                // The mapping is selected by this invoice's own type, which may be null, not by
                // the accumulated type. A missing mapping leaves the debit's account code null
                // instead of failing.
                EcsPlatformAccountMappingEntity accountMappingEntity =
                        fetchReimbursementDetails.getAccountMapping(invoiceType, reimbursementDetails.getDepartment().getId(), chargesDetail.getSubjectCode());

                // 构造摘要
                String explanation = VoucherUtils.generateExplanation(reimbursementDetails.getApplicantInfo(), chargesDetail, reimbursementDetails.getRecords());

                // 获取税率
                String invoiceTaxRate = invoice.getInvoiceTaxRate();
                // A blank invoice rate falls back to the description for the 0% code. The result
                // is attached only to the input-tax line, as its rate auxiliary.
                String rate = StrUtil.isNotBlank(invoiceTaxRate) ? TaxRateEnums.getDescByCode(invoiceTaxRate) : TaxRateEnums.getDescByCode("0%");

                // 获取可抵扣税额信息
                BigDecimal deductibleTax = invoice.getDeductibleTax();

                // 遍历多项目
                for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
                    // 项目比例（转换为小数）
                    Double ratio = (recordsProject.getRatio() != null) ? (recordsProject.getRatio().doubleValue() / 100.0) : null;

                    Item item1 = null;
                    // 根据科目名称加一条分录
                    if (subjectName.equals("01探亲假费用") || subjectName.equals("1101保险费")) {
                        // Home-leave and insurance charges pass zero deductible tax, so their debit
                        // always takes the full invoice amount, never the pre-tax amount.
                        item1 = createItemBasedOnTax(invoice, ratio, BigDecimal.ZERO, explanation, accountMappingEntity != null ? accountMappingEntity.getNcAccountCode() : null);
                    } else {
                        // Example: amount 106, pre-tax 100, deductible tax 6, ratio 60 (so 0.6)
                        // gives a debit of 60.0 from the pre-tax amount. With zero deductible tax
                        // the same invoice would give 63.6 from the full amount.
                        item1 = createItemBasedOnTax(invoice, ratio, deductibleTax, explanation, accountMappingEntity != null ? accountMappingEntity.getNcAccountCode() : null);
                    }

                    // Every project debit carries the department auxiliary, whatever the
                    // department name is.
                    List<AssItem> assItemList1 = new ArrayList<>();
                    assItemList1.add(VoucherUtils.createAssItem("部门", reimbursementDetails.getDepartment().getTargetCode()));

                    // 核算项目
                    if (isDepartmentValid(organizationName) && (!subjectName.equals("02招待费"))) {
                        // Each debit line lists only the project whose ratio it carries.
                        // Entertainment charges never get project auxiliaries.
                        reimbursementDetails.getProjects().stream().filter(projectEntity -> projectEntity.getId().equals(recordsProject.getProjectId())).forEach(projectEntity -> {
                            assItemList1.add(VoucherUtils.createAssItem("项目", projectEntity.getCode()));
                        });
                    }

                    // All auxiliaries of one debit go into a single Ass, so department and project
                    // form one combination rather than separate entries.
                    Ass ass1 = new Ass();
                    ass1.setItems(assItemList1);
                    // 存储项目类Ass
                    List<Ass> assList1 = new ArrayList<>();
                    assList1.add(ass1);
                    // 将 assList 设置为分录的 AssList 字段
                    item1.setAssList(assList1);
                    items.add(item1);
                }

                // item2 is the input-tax line. item22 and item222 credit and debit the same amount
                // on one account, so together they net to zero. They are appended in the order
                // item2, item22, item222.
                Item item2 = null;
                Item item22 = null;
                Item item222 = null;
                String pkAccasoa = "";

                // 判断可抵扣税额是否不为0或为特定科目
                if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)
                        || subjectName.equals("01探亲假费用")
                        || subjectName.equals("0408培训费")
                        || subjectName.equals("1101保险费")) {

                    // 构造抵扣分录
                    switch (subjectName) {
                        // Example: an insurance invoice of 200 yields a 200 debit and a 200 credit
                        // on 22110102 that cancel out. It gets no input-tax line, whatever the
                        // invoice's deductible tax.
                        case "01探亲假费用", "1101保险费" -> {
                            pkAccasoa = "22110102";
                            item222 = VoucherUtils.createItem(2, explanation, invoice.getInvoiceAmount(), invoice.getInvoiceAmount(), BigDecimal.ZERO, pkAccasoa);
                            item22 = VoucherUtils.createItem(2, explanation, BigDecimal.ZERO, BigDecimal.ZERO, invoice.getInvoiceAmount(), pkAccasoa);

                        }
                        // 培训费单独判断
                        case "0408培训费" -> {
                            // Training always gets the offsetting pair on 22110106. It adds an
                            // input-tax line of the invoice tax on 22210101 only when deductible
                            // tax is nonzero.
                            pkAccasoa = "22110106";
                            // 构造进项税额分录
                            if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
                                item2 = VoucherUtils.createItem(2, "发票号码:" + invoice.getInvoiceNumber(), invoice.getInvoiceTax(), invoice.getInvoiceTax(), BigDecimal.ZERO, "22210101");
                            }

                            item22 = VoucherUtils.createItem(2, explanation, BigDecimal.ZERO, BigDecimal.ZERO, invoice.getInvoiceAmount(), pkAccasoa);
                            item222 = VoucherUtils.createItem(2, explanation, invoice.getInvoiceAmount(), invoice.getInvoiceAmount(), BigDecimal.ZERO, pkAccasoa);

                        }
                        // Reached only with nonzero deductible tax, because the outer condition
                        // admits other subjects solely through it. This branch posts the invoice
                        // tax on 22210101 and no offsetting pair.
                        default -> {
                            // 构造进项税额分录
                            if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
                                String str = "";
                                // The suffix shows the invoice amount rounded half-up to two
                                // places, so 52.345 is written as 52.35.
                                if (invoiceOp.equals("train_ticket") || invoiceOp.equals("passenger_transport_invoice")) {
                                    str = "（车票抵扣," + invoice.getInvoiceAmount().setScale(2, RoundingMode.HALF_UP) + ",1)";
                                }

                                item2 = VoucherUtils.createItem(2, "发票号码:" + invoice.getInvoiceNumber() + str, invoice.getInvoiceTax(), invoice.getInvoiceTax(), BigDecimal.ZERO, "22210101");
                            }
                        }
                    }

                    // Only the input-tax line gets the tax-rate auxiliary; the offsetting pair
                    // carries none.
                    if (!(item2 == null)) {
                        // 税率要素
                        List<Ass> assList2 = VoucherUtils.createAssList("税率征收率", rate);
                        item2.setAssList(assList2);
                    }

                    if (!(item2 == null)) {
                        items.add(item2);
                    }
                    if (!(item22 == null)) {
                        items.add(item22);
                    }
                    if (!(item222 == null)) {
                        items.add(item222);
                    }
                }


                // 构造贷方分录
                Item item3 = null;
                List<Ass> assList3 = new ArrayList<>();
                Ass ass3 = new Ass();
                List<AssItem> assItemList3 = new ArrayList<>();
                // The credit is the full invoice amount, added once per invoice and not split by
                // project. Account type "01" credits 122102, any other type 122101, and a null
                // account type throws.
                if (bankCard.getAccountType().equals("01")) {
                    item3 = VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), invoice.getInvoiceAmount(), "122102");
                } else {
                    item3 =VoucherUtils.createItem(3, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), invoice.getInvoiceAmount(), "122101");
                }

                // The personnel auxiliary needs applicant info with a non-null name. The
                // payment-nature auxiliary 0101 is always added after it, in the same Ass.
                if (reimbursementDetails.getApplicantInfo() != null && reimbursementDetails.getApplicantInfo().get("name") != null) {
                    assItemList3.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
                }

                assItemList3.add(VoucherUtils.createAssItem("款项性质", "0101"));
                ass3.setItems(assItemList3);
                assList3.add(ass3);
                item3.setAssList(assList3);
                items.add(item3);
            }

            boolean isOk = true;

            // 处理差旅费补助分录
            if ("差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                // A zero allowance total skips the allowance lines entirely. The type passed on is
                // the last non-null invoice type.
                BigDecimal bigDecimal = fetchReimbursementDetails.calculateTotalAmountAndReimb(recordsEntity.getId(), reimbursementDetails);
                if (!(BigDecimal.ZERO.compareTo(bigDecimal) == 0)) {
                    processTravelAllowance(type, reimbursementDetails, bigDecimal, items, organizationName);
                }
            }

            // 发送凭证
            JSONObject jsonObject = voucherService.processVoucher(ufInterface, voucherHead, items, recordsEntity.getId(), recordsEntity.getOrderNumber(), recordsEntity.getTitle());

            // 只有在返回结果不为 null 时才检查状态
            if (jsonObject != null) {
                // Only resultcode 1 counts as success; any other value, or a null reply, returns
                // false.
                int resultCode = jsonObject.getInt("resultcode");

                if (resultCode == 1) {
                    isOk = true;
                } else {
                    isOk = false;
                }
            } else {
                isOk = false;
            }
            return isOk;
        } catch (Exception e) {
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", "未知", e.getMessage(), e);
            return false;
        }
    }

    // 处理差旅费补助分录
    private void processTravelAllowance(String type, ReimbursementDetails reimbursementDetails, BigDecimal totalAmount, List<Item> items, String organizationName) {

        // 获取科目映射信息
        EcsPlatformAccountMappingEntity accountMappingEntity =
                fetchReimbursementDetails.getAccountMapping(type, reimbursementDetails.getDepartment().getId(), "0101");

        // The mapping is looked up once, using the handed-in type and the fixed subject code 0101,
        // and is shared by every project's allowance debit. With no record projects only the
        // closing credit is added.
        for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
            // 项目比例（转换为小数）
            Double ratio = (recordsProject.getRatio() != null) ? (recordsProject.getRatio().doubleValue() / 100.0) : null;

            // Example: total 300 with two projects at ratio 50 gives two 150.0 debits, balanced by
            // the single 300 credit built below. A project with no ratio takes the full 300.
            Item item4 = createReimbItemBasedOnTax(totalAmount, ratio, totalAmount, "出差补助", accountMappingEntity != null ? accountMappingEntity.getNcAccountCode() : null);

            List<AssItem> assItemList4 = new ArrayList<>();
            assItemList4.add(VoucherUtils.createAssItem("部门", reimbursementDetails.getDepartment().getTargetCode()));

            // Unlike invoice debits, allowance debits attach project auxiliaries with no subject
            // exclusion.
            if (isDepartmentValid(organizationName)) {
                reimbursementDetails.getProjects().stream().filter(projectEntity -> projectEntity.getId().equals(recordsProject.getProjectId())).forEach(projectEntity -> {
                    assItemList4.add(VoucherUtils.createAssItem("项目", projectEntity.getCode()));
                });
            }

            Ass ass4 = new Ass();
            ass4.setItems(assItemList4);
            List<Ass> assList4 = new ArrayList<>();
            assList4.add(ass4);

            item4.setAssList(assList4);
            items.add(item4);
        }
        // One credit for the whole total closes the allowance, always on 122102 regardless of bank
        // card type.
        Item item5 = createSecondReimbItem(reimbursementDetails, totalAmount);
        items.add(item5);
    }

    // 辅助方法：创建第二个报销分录
    private Item createSecondReimbItem(ReimbursementDetails reimbursementDetails, BigDecimal totalAmount) {
        // 构造第二个贷方分录
        Item item5 = VoucherUtils.createItem(3, "出差补助", BigDecimal.valueOf(0), BigDecimal.valueOf(0), totalAmount, "122102");

        // Auxiliaries mirror the invoice credit lines in one Ass: the personnel name when present,
        // then payment nature 0101.
        List<Ass> assList5 = new ArrayList<>();
        Ass ass5 = new Ass();
        List<AssItem> assItemList5 = new ArrayList<>();

        if (reimbursementDetails.getApplicantInfo() != null && reimbursementDetails.getApplicantInfo().get("name") != null) {
            assItemList5.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
        }

        assItemList5.add(VoucherUtils.createAssItem("款项性质", "0101"));
        ass5.setItems(assItemList5);
        assList5.add(ass5);

        item5.setAssList(assList5);
        return item5;
    }

    /**
     * 根据可抵扣税额创建报销分录的方法
     */
    private Item createItemBasedOnTax(EcsInvoiceEntity invoice, Double ratio, BigDecimal deductibleTax, String explanation, String accountCode) {
        // A project without a ratio takes the whole amount.
        BigDecimal share = ratio == null ? BigDecimal.ONE : BigDecimal.valueOf(ratio);
        // Nonzero deductible tax selects the pre-tax amount, otherwise the full invoice amount.
        // The ratio passes through BigDecimal.valueOf(double), which uses the double's string
        // form, so 60/100 enters as 0.6; for example, ratio 0.25 on pre-tax 80 gives 20.
        if (!(BigDecimal.ZERO.compareTo(deductibleTax) == 0)) {
            return VoucherUtils.createItem(1, explanation, invoice.getInvoiceAmountPreTax().multiply(share), invoice.getInvoiceAmountPreTax().multiply(share), BigDecimal.ZERO, accountCode);
        }
        return VoucherUtils.createItem(1, explanation, invoice.getInvoiceAmount().multiply(share), invoice.getInvoiceAmount().multiply(share), BigDecimal.ZERO, accountCode);
    }

    /**
     * 按比例创建补助分录的方法
     */
    private Item createReimbItemBasedOnTax(BigDecimal reimb, Double ratio, BigDecimal deductibleTax, String explanation, String accountCode) {
        // A project without a ratio takes the whole amount.
        BigDecimal share = ratio == null ? BigDecimal.ONE : BigDecimal.valueOf(ratio);
        // Both amount positions get reimb times share and the last amount is zero; for example,
        // 300 with ratio 0.5 gives 150.0.
        return VoucherUtils.createItem(1, explanation, reimb.multiply(share), reimb.multiply(share), BigDecimal.ZERO, accountCode);
    }

    // 类型要素判断
    public String determineType(Optional<EcsRecordsProjectEntity> firstEntityOptional, String organizationName, EcsRecordsChargesDetailEntity chargesDetail) {

        // For listed departments, every call queries projectService again for the first project,
        // once per invoice in handler.
        boolean isValidDepartment = isDepartmentValid(organizationName);
        String subjectName = chargesDetail.getSubjectName();
        String type = null;
        // Listed departments take the first project's type. For the home-leave subject, type 1
        // becomes 4 and 2 becomes 5, and any other value passes through unchanged; for example,
        // project type 2 with subject 01探亲假费用 returns 5.
        if (isValidDepartment) {
            if (firstEntityOptional.isPresent()) {
                EcsRecordsProjectEntity firstEntity = firstEntityOptional.get();
                EcsProjectEntity info = projectService.getInfo(firstEntity.getProjectId());
                if (ObjectUtil.isNotEmpty(info)) {
                    type = info.getType();
                }
            }

            if ("01探亲假费用".equals(subjectName)) {
                if ("1".equals(type)) {
                    type = "4";
                } else if ("2".equals(type)) {
                    type = "5";
                }
            }
        } else {
            // Other departments ignore projects: home leave gives 3, 01差旅费 gives 0, and anything
            // else gives null, which makes handler keep its earlier type.
            if ("01探亲假费用".equals(subjectName)) {
                type = "3";
            } else if ("01差旅费".equals(subjectName)) {
                type = "0";
            }
        }

        return type;
    }

    // 判断是否为研发、产品或网络信息部
    public static boolean isDepartmentValid(String departmentName) {
        // Exact match against three names; a null or differently spelled name returns false.
        List<String> DEPARTMENTS = Arrays.asList("研发部", "产品部", "网络信息部");
        return DEPARTMENTS.contains(departmentName);
    }
}
