/*
 * Builds and sends an accounting voucher for one expense reimbursement record; actionMethod
 * returns four fixed organization names. handler converts the incoming data to a record and loads
 * its full details. For each invoice it appends one debit line per project entry, then one credit
 * line for the invoice amount. For travel records with a non-zero allowance,
 * processTravelAllowance appends the same pattern for the allowance. Department and account codes
 * come from the department mapping when one exists, otherwise from fixed codes chosen by
 * updateNcDeptCode and updateNcAccountCode. The finished item list goes with the interface and
 * header to VoucherService, and any exception yields false.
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
 * 项目推凭证
 */
@Service
public class ZyVoucherPushHanle implements VoucherOperationStrategy {
    private static final Logger log = LoggerFactory.getLogger(ZyVoucherPushHanle.class);

    /**
     * Read from the nc.sender property and passed into createUfInterface for every voucher this
     * strategy builds.
     */
    @Value("${nc.sender}")
    private String sender; // 发送方

    @Autowired
    private EcsRecordsService recordsService;


    @Autowired
    private FetchReimbursementDetails fetchReimbursementDetails;

    @Autowired
    private VoucherService voucherService;

    /**
     * Arrays.asList gives a fixed-size list, so callers can read these names but cannot add or
     * remove entries.
     */
    @Override
    public List<String> actionMethod() {
        return Arrays.asList(
                "广西荣科智医科技有限公司",
                "河南荣科智医科技有限公司",
                "湖北荣科智医科技有限公司",
                "上海荣科智医科技有限公司"
        );
    }

    @Override
    public boolean handler(Object data) {
        // Every failure below, including a missing detail, mapping or applicant name that ends in
        // an exception, is caught and reported as false rather than thrown.
        try {
            // Only the id, order number and title of the converted record are used directly;
            // everything else comes from the details fetched by that id.
            EcsRecordsEntity recordsEntity = XmlConverter.convert(data,EcsRecordsEntity.class);
            // 获取报销详细信息
            ReimbursementDetails reimbursementDetails = fetchReimbursementDetails.fetchReimbursementDetails(recordsEntity.getId());
            log.info("reimbursementDetails={}", reimbursementDetails);
            // 记录项目信息
            List<EcsRecordsProjectEntity> recordsProjects = reimbursementDetails.getRecordsProjects();
            // isDepartmentValid checks this name to decide whether project and tax-rate auxiliary
            // items are added to debit lines.
            String organizationName = reimbursementDetails.getRecords().getOrganizationName();

            // 创建接口信息
            UfInterface ufInterface = VoucherUtils.createUfInterface(reimbursementDetails.getCompany(), sender);

            // 创建凭证头信息
            VoucherHead voucherHead = VoucherUtils.createVoucherHead(recordsEntity.getId(), reimbursementDetails.getCompany(), reimbursementDetails.getPreparedBy());

            // Filled strictly in order: for each invoice its debit lines followed by its credit
            // line, then any travel allowance lines at the end.
            List<Item> items = new ArrayList<>();

            // 发票
            for (EcsInvoiceEntity invoice : reimbursementDetails.getInvoices()) {
                // 费用详情
                EcsRecordsChargesDetailEntity chargesDetail = reimbursementDetails.getChargesDetails().get(invoice.getSubjectId());
                String ncAccountCode = "";
                String deptNcCode = "";
                // With a department mapping, the account code is looked up by department id and
                // the charge's subject code and stays empty when no mapping is found. Without one,
                // both codes come from the fixed rules below.
                EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
                if (department != null) {
                    deptNcCode = department.getTargetCode();
                    // 按部门和费用科目查询账户映射
                    EcsPlatformAccountMappingEntity accountMappingEntity = fetchReimbursementDetails.getAccountMapping(null, reimbursementDetails.getDepartment().getId(), chargesDetail.getSubjectCode());
                    if (accountMappingEntity != null) {
                        ncAccountCode = accountMappingEntity.getNcAccountCode();
                    }
                } else {
                    // 更新部门ncCode
                    deptNcCode = updateNcDeptCode(reimbursementDetails);
                    // 更新科目ncCode
                    ncAccountCode = updateNcAccountCode(reimbursementDetails, ncAccountCode);
                }
                String explanation = VoucherUtils.generateExplanation(reimbursementDetails.getApplicantInfo(), chargesDetail, reimbursementDetails.getRecords());
                String invoiceTaxRate = invoice.getInvoiceTaxRate();
                // A blank invoice tax rate falls back to the description registered for "0%".
                String rate = StrUtil.isNotBlank(invoiceTaxRate) ? TaxRateEnums.getDescByCode(invoiceTaxRate) : TaxRateEnums.getDescByCode("0%");
                BigDecimal deductibleTax = invoice.getDeductibleTax(); // 可抵扣税额

                // 借-费用类科目
                // This Ass and assList1 are created per project entry, inside the project loop, so
                // every debit item for the invoice is given its own list object.
                for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
                    List<Ass> assList1 = new ArrayList<>();
                    Ass ass1 = new Ass();
                    // The ratio is stored as a percentage, so 30 becomes 0.3; a null ratio means
                    // the line takes the full amount.
                    Double ratio = recordsProject.getRatio() != null ? (recordsProject.getRatio().doubleValue() / 100) : null; // 获取并转换比例

                    // One debit line per project entry, each carrying its share (ratio) of the invoice
                    // amount, or the whole amount without a ratio, as both original and local amount.
                    Item item1 = createItemBasedOnTax(invoice, ratio, deductibleTax, explanation, ncAccountCode);
                    List<AssItem> assItemList1 = new ArrayList<>();
                    // Every debit line carries the department item, even when deptNcCode is empty
                    // or null.
                    assItemList1.add(VoucherUtils.createAssItem("部门", deptNcCode));

                    // Project and tax-rate items are added only when the organization name is not
                    // in the isDepartmentValid list and the record is a travel record. One pair is
                    // added for each project whose id matches this entry. A null project mapping
                    // throws, which ends handler with false.
                    if (!isDepartmentValid(organizationName) && "差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                        reimbursementDetails.getProjects().stream().filter(projectEntity -> projectEntity.getId().equals(recordsProject.getProjectId())).forEach(projectEntity -> {
                            // 根据projectId 获取项目映射记录
                            EcsPlatformMappingRecordsEntity projectMapping = fetchReimbursementDetails.getProjectMapping(projectEntity.getId(), reimbursementDetails.getRecords().getReimbCompany());
                            assItemList1.add(VoucherUtils.createAssItem("项目", projectMapping.getTargetCode()));
                            assItemList1.add(VoucherUtils.createAssItem("税率征收率", TaxRateEnums.getDescByCode("普通发票")));
                        });
                    }
                    ass1.setItems(assItemList1);
                    assList1.add(ass1);
                    item1.setAssList(assList1);
                    items.add(item1);
                }

                // 贷-其他应收款（内部交易资产类）
                Item item3 = VoucherUtils.createItem(2, explanation, BigDecimal.valueOf(0), BigDecimal.valueOf(0), invoice.getInvoiceAmount(), "122102");
                List<Ass> assList3 = new ArrayList<>();
                Ass ass3 = new Ass();
                List<AssItem> assItemList3 = new ArrayList<>();
                // The applicant map must hold a "name" entry; if it does not, toString on the
                // missing value throws.
                assItemList3.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
                assItemList3.add(VoucherUtils.createAssItem("款项性质", "0101"));
                ass3.setItems(assItemList3);
                assList3.add(ass3);
                item3.setAssList(assList3);
                items.add(item3);
            }

            // 特殊处理：出差补助
            if ("差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                // 总金额和实际报销
                BigDecimal bigDecimal = fetchReimbursementDetails.calculateTotalAmountAndReimb(recordsEntity.getId(), reimbursementDetails);
                if (BigDecimal.ZERO.compareTo(bigDecimal) != 0) {
                    processTravelAllowance(reimbursementDetails, bigDecimal, items, organizationName);
                }
            }

            JSONObject sendResult = voucherService.processVoucher(ufInterface, voucherHead, items, recordsEntity.getId(), recordsEntity.getOrderNumber(),recordsEntity.getTitle());
            // Success requires a non-null result whose resultcode is 1; anything else returns
            // false.
            return sendResult != null && sendResult.getInt("resultcode") == 1;
        } catch (Exception e) {
            log.error("处理报销记录时发生异常，ID: {}，错误信息: {}", "未知", e.getMessage(), e);
            return false;
        }
    }


    // 处理差旅补助
    private void processTravelAllowance(ReimbursementDetails reimbursementDetails, BigDecimal totalAmount, List<Item> items, String organizationName) {

        String ncAccountCode = "";
        String deptNcCode = "";
        EcsPlatformMappingRecordsEntity department = reimbursementDetails.getDepartment();
        if (department != null) {
            deptNcCode = department.getTargetCode();
            EcsPlatformAccountMappingEntity accountMappingEntity = fetchReimbursementDetails.getAccountMapping(null, department.getId(), "0101");
            if (accountMappingEntity != null) {
                ncAccountCode = accountMappingEntity.getNcAccountCode();
            }
        } else {
            deptNcCode = updateNcDeptCode(reimbursementDetails);
            ncAccountCode = updateNcAccountCode(reimbursementDetails, ncAccountCode);
        }
        for (EcsRecordsProjectEntity recordsProject : reimbursementDetails.getRecordsProjects()) {
            Double ratio = recordsProject.getRatio() != null ? (recordsProject.getRatio().doubleValue() / 100) : null; // 获取并转换比例

            // Each project entry gets a debit line for its share (ratio) of the allowance total,
            // or the whole total without a ratio.
            Item item4 = createReimbItemBasedOnTax(totalAmount, ratio, totalAmount, "出差补助", ncAccountCode);
            List<AssItem> assItemList4 = new ArrayList<>();
            assItemList4.add(VoucherUtils.createAssItem("部门", deptNcCode));
            // The caller invokes this method only for travel records, so here the organization
            // name alone decides whether project items are added.
            if (!isDepartmentValid(organizationName) && "差旅费".equals(reimbursementDetails.getRecords().getRecordType())) {
                reimbursementDetails.getProjects().stream().filter(projectEntity -> projectEntity.getId().equals(recordsProject.getProjectId())).forEach(projectEntity -> {
                    // 根据projectId 获取项目映射记录
                    EcsPlatformMappingRecordsEntity projectMapping = fetchReimbursementDetails.getProjectMapping(projectEntity.getId(), reimbursementDetails.getRecords().getReimbCompany());
                    assItemList4.add(VoucherUtils.createAssItem("项目", projectMapping.getTargetCode()));
                    assItemList4.add(VoucherUtils.createAssItem("税率征收率", TaxRateEnums.getDescByCode("普通发票")));
                });
            }
            List<Ass> assList4 = new ArrayList<>();
            Ass ass4 = new Ass();
            ass4.setItems(assItemList4);
            assList4.add(ass4);
            item4.setAssList(assList4);
            items.add(item4);
        }

        // 贷-其他应收款（内部交易资产类）
        Item item5 = VoucherUtils.createItem(2, "出差补助", BigDecimal.valueOf(0), BigDecimal.valueOf(0), totalAmount, "122102");
        List<Ass> assList5 = new ArrayList<>();
        Ass ass5 = new Ass();
        List<AssItem> assItemList5 = new ArrayList<>();
        assItemList5.add(VoucherUtils.createAssItem("人员档案", reimbursementDetails.getApplicantInfo().get("name").toString()));
        assItemList5.add(VoucherUtils.createAssItem("款项性质", "0101"));
        ass5.setItems(assItemList5);
        assList5.add(ass5);
        item5.setAssList(assList5);
        items.add(item5);
    }

    // 按发票金额创建借方Item
    private Item createItemBasedOnTax(EcsInvoiceEntity invoice, Double ratio, BigDecimal deductibleTax, String explanation, String accountCode) {
        BigDecimal amount = ratio == null ? invoice.getInvoiceAmount() : invoice.getInvoiceAmount().multiply(BigDecimal.valueOf(ratio));
        return VoucherUtils.createItem(1, explanation, amount, amount, BigDecimal.valueOf(0), accountCode);
    }

    /**
     * Same computation as createItemBasedOnTax, but on a given base amount instead of an invoice
     * amount.
     */
    private Item createReimbItemBasedOnTax(BigDecimal reimb, Double ratio, BigDecimal deductibleTax, String explanation, String accountCode) {
        BigDecimal amount = ratio == null ? reimb : reimb.multiply(BigDecimal.valueOf(ratio));
        return VoucherUtils.createItem(1, explanation, amount, amount, BigDecimal.valueOf(0), accountCode);
    }


    /**
     * Returns a fixed department code only for one organization id paired with one of two company
     * ids, and null otherwise. For example, the matching organization with company 628688912539720
     * yields "HBZY-004".
     */
    private String updateNcDeptCode(ReimbursementDetails reimbursementDetails) {
        String reimbCompany = reimbursementDetails.getRecords().getReimbCompany();
        String organization = reimbursementDetails.getRecords().getOrganization();
        String recordType = reimbursementDetails.getRecords().getRecordType();
        if ("462179161373420357".equals(organization)) {
            if ("628688912539718".equals(reimbCompany)) {
                return "GXZY004";
            } else if ("628688912539720".equals(reimbCompany)) {
                return "HBZY-004";
            }
        }
        return null;
    }


    /**
     * Uses the same organization and company checks as updateNcDeptCode; any other combination
     * returns currentNcAccountCode unchanged, which both callers pass as "".
     */
    private String updateNcAccountCode(ReimbursementDetails reimbursementDetails, String currentNcAccountCode) {
        String reimbCompany = reimbursementDetails.getRecords().getReimbCompany();
        String organization = reimbursementDetails.getRecords().getOrganization();
        String recordType = reimbursementDetails.getRecords().getRecordType();

        if ("462179161373420357".equals(organization)) {
            if ("628688912539718".equals(reimbCompany)) {
                return getUpdatedAccountCodeForGuangxi(recordType, currentNcAccountCode);
            } else if ("628688912539720".equals(reimbCompany)) {
                return getUpdatedAccountCodeForHubei(recordType, currentNcAccountCode);
            }
        }
        return currentNcAccountCode;
    }

    /**
     * Travel records map to 640103 and entertainment records to 660205; other types keep the
     * current code. A null recordType makes the switch throw.
     */
    private String getUpdatedAccountCodeForGuangxi(String recordType, String currentNcAccountCode) {
        switch (recordType) {
            case "差旅费":
                return "640103";
            case "招待费":
                return "660205";
            default:
                return currentNcAccountCode;
        }
    }

    /**
     * Uses the same mapping as getUpdatedAccountCodeForGuangxi: 640103 for travel, 660205 for
     * entertainment, the current code otherwise.
     */
    private String getUpdatedAccountCodeForHubei(String recordType, String currentNcAccountCode) {
        switch (recordType) {
            case "差旅费":
                return "640103";
            case "招待费":
                return "660205";
            default:
                return currentNcAccountCode;
        }
    }

    /**
     * Exact match against a one-entry list. A null name is not contained, so it counts as not
     * listed and allows project items for travel records.
     */
    public static boolean isDepartmentValid(String departmentName) {
        List<String> DEPARTMENTS = Arrays.asList("总经办");
        return DEPARTMENTS.contains(departmentName);
    }


}
