/*
 * Builds reimbursement rows directly through the entity services and JdbcTemplate, pushes them
 * through the voucher endpoints or VoucherPushService, and checks the XML kept in the push log.
 * Each test starts from reimbursement(...). That saves a new company, a department mapping with
 * one account mapping, a bank card, the record, one 106.00 charge with its invoice, and one
 * project row per ratio. Tests then rewrite columns with update wrappers or raw SQL before
 * pushing. pushedXml is the shared check: it asserts the push returned true and a voucher number
 * exists, then returns the request data logged under the record id. The pay-voucher tests also add
 * a company account and a payment row through payment(...).
 */
package com.zenrelix.ecs.docking;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.entity.*;
import com.zenrelix.ecs.service.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.util.Map;

import static com.zenrelix.ecs.docking.NcVoucherTest.id;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** NC vouchers of reimbursements: the cost voucher chosen by the paying company's name, split over projects by ratio, and its pay voucher. */
class ReimbursementVoucherTest extends EcsTestBase {

    @Autowired EcsCompanyService companyService;
    @Autowired EcsCompanyAccountService accountService;
    @Autowired EcsRecordsService recordsService;
    @Autowired EcsRecordsChargesDetailService chargesDetailService;
    @Autowired EcsInvoiceService invoiceService;
    @Autowired EcsRecordsProjectService recordsProjectService;
    @Autowired EcsBankCardService bankCardService;
    @Autowired EcsPlatformMappingService mappingService;
    @Autowired EcsPlatformMappingRecordsService mappingRecordsService;
    @Autowired EcsPlatformAccountMappingService accountMappingService;
    @Autowired EcsPaymentRecordsService paymentRecordsService;
    @Autowired EcsPlatformPushLogsService pushLogsService;
    @Autowired VoucherPushService voucherPushService;
    @Autowired EcsAdvancePaymentService advancePaymentService;
    /**
     * Raw SQL covers rows the tests write without a service here: the employee archive, the
     * project table, and columns rewritten after saving, such as the record type and the invoice
     * ids.
     */
    @Autowired JdbcTemplate jdbc;

    /** A branch-company reimbursement of one 106.00 invoice shared 60/40 by two projects. */
    EcsRecordsEntity reimbursement() {
        // Ratios 60 and 40 of the 106.00 invoice give project shares of 63.6 and 42.4, the amounts
        // the split tests expect.
        return reimbursement("荣科科技股份有限公司上海分公司", "60", "40");
    }

    /** A reimbursement of the named company, one 106.00 invoice, one project per ratio (null: none given). */
    EcsRecordsEntity reimbursement(String companyName, String... ratios) {
        // NC code, accounting book and preparer are the same for every company, so only the name
        // differs between loop iterations. Each call saves a company with a fresh id, so mappings
        // of earlier iterations never match a later record.
        EcsCompanyEntity company = new EcsCompanyEntity();
        company.setId(id());
        company.setName(companyName);
        company.setNcCode("RKSH");
        company.setNcAccountingBook("RKSH-01");
        company.setNcPrepared("admin");
        companyService.save(company);
        // INSERT IGNORE lets every call run this statement although the archive row for user admin
        // is written only once. Its name is what the cost test expects in pk_prepared.
        jdbc.update("INSERT IGNORE INTO hrms_employee_archive (ID, USER_ID, NAME) VALUES (?, ?, ?)", "arch-admin", "admin", "制单员");

        String organization = id();
        // Maps the record's organization to NC department code NC-SH in this company, and the
        // charge's subject code 0201, with a null type, to NC account 660202. The cost test
        // expects exactly one NC-SH check value and the debit on 660202.
        accountMapping(ncMapping("dept", organization, company.getId(), "NC-SH"), "0201", null, "660202");

        EcsBankCardEntity card = new EcsBankCardEntity();
        card.setId(id());
        card.setUsername("张三");
        card.setCardNumber("6222000012345678");
        card.setAccountType("01");
        bankCardService.save(card);

        EcsRecordsEntity record = new EcsRecordsEntity();
        record.setId(id());
        // The order number is BX plus the first 8 characters of the id; payment() copies it into
        // the payment's source code.
        record.setOrderNumber("BX" + record.getId().substring(0, 8));
        record.setTitle("招待报销");
        record.setRecordType("日常报销");
        // The paying company is reimbCompany, not companyId; ncDept and payment() both read
        // reimbCompany.
        record.setCompanyId("c1");
        record.setReimbCompany(company.getId());
        record.setOrganization(organization);
        record.setApplicantInfo("{\"name\":\"张三\"}");
        record.setBankCardId(card.getId());
        recordsService.save(record);

        // Reimbursed amount and invoice amount are both 106.00, so an unsplit debit and the credit
        // are both 106.
        charge(record, "0201", "02招待费", "106.00", "106.00");
        // With reimbursement(name, (String) null) the varargs array holds one null element, so one
        // project row is saved with a null ratio. Passing no ratios at all would save no project
        // rows.
        for (String ratio : ratios) {
            EcsRecordsProjectEntity project = new EcsRecordsProjectEntity();
            project.setId(id());
            project.setRecordId(record.getId());
            project.setProjectId(id());
            // A null ratio stays null instead of failing in the BigDecimal constructor.
            project.setRatio(ratio == null ? null : new BigDecimal(ratio));
            recordsProjectService.save(project);
        }
        return record;
    }

    /** A charge line of the record and its one invoice, without deductible tax. */
    void charge(EcsRecordsEntity record, String subjectCode, String subjectName, String reimbAmount, String invoiceAmount) {
        // The detail is saved first because the invoice points at it through subjectId; both rows
        // also carry the record id.
        EcsRecordsChargesDetailEntity detail = new EcsRecordsChargesDetailEntity();
        detail.setId(id());
        detail.setRecordId(record.getId());
        detail.setSubjectCode(subjectCode);
        detail.setSubjectName(subjectName);
        detail.setReimbAmount(new BigDecimal(reimbAmount));
        chargesDetailService.save(detail);
        EcsInvoiceEntity invoice = new EcsInvoiceEntity();
        invoice.setId(id());
        invoice.setRecordId(record.getId());
        invoice.setSubjectId(detail.getId());
        // The invoice number is 2500 plus 6 id characters, so invoices of different tests differ.
        invoice.setInvoiceNumber("2500" + invoice.getId().substring(0, 6));
        invoice.setInvoiceAmount(new BigDecimal(invoiceAmount));
        // The tax test later overwrites this zero with 6.00 through an update wrapper.
        invoice.setDeductibleTax(BigDecimal.ZERO);
        invoiceService.save(invoice);
    }

    @Test
    void costVoucherSplitsTheInvoiceByProjectRatioAndBalances() throws Exception {
        EcsRecordsEntity record = reimbursement();

        String xml = pushedXml(record);
        // the two project shares (63.6 + 42.4) merge into one debit on the mapped account; credit 106 on 122102
        assertTrue(xml.matches("(?s).*<localdebitamount>106\\.0+</localdebitamount>.*<pk_accasoa>660202</pk_accasoa>.*"));
        // (?s) lets .* span line breaks. The pattern only requires the credit amount to appear
        // somewhere before a later 122102 account, not inside the same entry.
        assertTrue(xml.matches("(?s).*<localcreditamount>106\\.00</localcreditamount>.*<pk_accasoa>122102</pk_accasoa>.*"));
        // each debit line carries its own department block, not one per project
        assertEquals(1, xml.split("<pk_Checkvalue>NC-SH</pk_Checkvalue>", -1).length - 1);
        assertTrue(xml.contains("<pk_prepared>制单员</pk_prepared>"));
    }

    @Test
    void deductibleTaxWithoutATaxLineStaysInTheDebit() throws Exception {
        // JC books no input-tax line outside travel, Rk none for insurance: the debit keeps the tax, so NC takes the voucher
        for (String[] companyAndSubject : new String[][]{{"上海今创信息技术有限公司", "02招待费"}, {"荣科科技股份有限公司", "1101保险费"}}) {
            // A single ratio of 100 puts the whole invoice on one project.
            EcsRecordsEntity record = reimbursement(companyAndSubject[0], "100");
            // Only the subject name changes. The account mapping still matches on subject code
            // 0201.
            chargesDetailService.update(Wrappers.<EcsRecordsChargesDetailEntity>lambdaUpdate()
                    .set(EcsRecordsChargesDetailEntity::getSubjectName, companyAndSubject[1]).eq(EcsRecordsChargesDetailEntity::getRecordId, record.getId()));
            // A pre-tax amount of 100.00 plus 6.00 tax still totals 106.00. With no tax line, the
            // debit has to carry all 106.00 for the voucher to balance.
            invoiceService.update(Wrappers.<EcsInvoiceEntity>lambdaUpdate().set(EcsInvoiceEntity::getDeductibleTax, new BigDecimal("6.00"))
                    .set(EcsInvoiceEntity::getInvoiceTax, new BigDecimal("6.00")).set(EcsInvoiceEntity::getInvoiceAmountPreTax, new BigDecimal("100.00"))
                    .eq(EcsInvoiceEntity::getRecordId, record.getId()));
            // The company name is passed as the assertion message, so a failure shows which loop
            // iteration broke.
            assertTrue(call(ADMIN, post("/api/ecs/vocher/push"), Map.of("id", record.getId())).getBooleanValue("data"), companyAndSubject[0]);
            assertNotNull(voucherPushService.getVoucherNum(record.getId()), companyAndSubject[0]);
        }
    }

    @Test
    void projectWithoutRatioPostsTheWholeInvoice() throws Exception {
        for (String companyName : new String[]{"荣科科技股份有限公司上海分公司", "上海荣科智医科技有限公司", "荣科科技股份有限公司", "上海今创信息技术有限公司"}) {
            // The cast passes a single null element. An uncast null would be taken as the whole
            // array, and the loop in reimbursement would throw a NullPointerException.
            EcsRecordsEntity record = reimbursement(companyName, (String) null);
            assertTrue(pushedXml(record).matches("(?s).*<localdebitamount>106\\.0+</localdebitamount>.*"), companyName);
        }
    }

    /** A platform mapping of the source and its NC record in the company; gives the record's id. */
    String ncMapping(String type, String sourceId, String companyId, String targetCode) {
        // The mapping row ties a source id and type to an NC record in one company. The returned
        // record id is what accountMapping stores as deptRecordId.
        EcsPlatformMappingEntity mapping = new EcsPlatformMappingEntity();
        mapping.setId(id());
        mapping.setSourceId(sourceId);
        mapping.setType(type);
        mappingService.save(mapping);
        EcsPlatformMappingRecordsEntity ncRecord = new EcsPlatformMappingRecordsEntity();
        ncRecord.setId(id());
        ncRecord.setMappingId(mapping.getId());
        ncRecord.setCompanyId(companyId);
        ncRecord.setPlatform("NC");
        ncRecord.setTargetCode(targetCode);
        mappingRecordsService.save(ncRecord);
        return ncRecord.getId();
    }

    /** The NC department record of the record's paying company. */
    String ncDept(EcsRecordsEntity record) {
        // Must run before any project mappings are added in the same company. After that, several
        // records match, and getOne, which throws on more than one row by default, would fail.
        return mappingRecordsService.getOne(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                .eq(EcsPlatformMappingRecordsEntity::getCompanyId, record.getReimbCompany())).getId();
    }

    /**
     * A null type is the only mapping the plain tests need. The travel test adds types "0" and "3"
     * for the same code to check which one is chosen.
     */
    void accountMapping(String deptRecordId, String accountCode, String type, String ncAccountCode) {
        EcsPlatformAccountMappingEntity account = new EcsPlatformAccountMappingEntity();
        account.setId(id());
        account.setDeptRecordId(deptRecordId);
        account.setAccountCode(accountCode);
        account.setType(type);
        account.setNcAccountCode(ncAccountCode);
        accountMappingService.save(account);
    }

    /** Pushes the record's cost voucher, which NC must take, and gives the XML sent. */
    String pushedXml(EcsRecordsEntity record) throws Exception {
        assertTrue(call(ADMIN, post("/api/ecs/vocher/push"), Map.of("id", record.getId())).getBooleanValue("data"), record.getReimbCompany());
        assertNotNull(voucherPushService.getVoucherNum(record.getId()), record.getReimbCompany());
        // Each record is pushed only once in these tests, so a single log row matches its source
        // id.
        return pushLogsService.getOne(Wrappers.<EcsPlatformPushLogsEntity>lambdaQuery()
                .eq(EcsPlatformPushLogsEntity::getSourceId, record.getId())).getRequestData();
    }

    @Test
    void travelAllowanceTakesTheTypeOfTheTravelInvoice() throws Exception {
        // travel records whose last invoice is entertainment: the allowance goes to the travel (type 0) account, not home leave (3)
        for (String companyName : new String[]{"荣科科技股份有限公司上海分公司", "上海今创信息技术有限公司", "荣科科技股份有限公司"}) {
            EcsRecordsEntity record = reimbursement(companyName, "100");
            // Turning the record into a travel record is what makes the allowance type rule apply.
            jdbc.update("UPDATE ECS_RECORDS SET RECORD_TYPE = '差旅费' WHERE ID = ?", record.getId());
            // Only the invoice already saved is renamed; the travel invoice added by the next call
            // keeps its plain id.
            jdbc.update("UPDATE ECS_INVOICE SET ID = CONCAT('z', ID) WHERE RECORD_ID = ?", record.getId()); // read after the travel invoice
            // The travel charge reimburses 0 while its invoice is 50.00.
            charge(record, "0101", "01差旅费", "0", "50.00");
            String ncDept = ncDept(record);
            // Same code 0101 under type 0 and type 3. The assertion requires 660101 to be present
            // and 660103 to be absent.
            accountMapping(ncDept, "0101", "0", "660101");
            accountMapping(ncDept, "0101", "3", "660103");

            String xml = pushedXml(record);
            assertTrue(xml.contains("<pk_accasoa>660101</pk_accasoa>") && !xml.contains("660103"), companyName);
        }
    }

    @Test
    void eachProjectShareCarriesOnlyItsOwnProject() throws Exception {
        // Zy tags the lines of travel records with their project, Rk those of 研发部: lines tagged alike would merge into one 106
        for (String[] companyTypeOrganizationSubject : new String[][]{{"上海荣科智医科技有限公司", "差旅费", "销售部", "02招待费"}, {"荣科科技股份有限公司", "日常报销", "研发部", "03办公费"}}) {
            EcsRecordsEntity record = reimbursement(companyTypeOrganizationSubject[0], "60", "40");
            // The organization name and record type are the inputs the tagging rule reads for each
            // company in the loop.
            jdbc.update("UPDATE ECS_RECORDS SET RECORD_TYPE = ?, ORGANIZATION_NAME = ? WHERE ID = ?", companyTypeOrganizationSubject[1], companyTypeOrganizationSubject[2], record.getId());
            jdbc.update("UPDATE ECS_RECORDS_CHARGES_DETAIL SET SUBJECT_NAME = ? WHERE RECORD_ID = ?", companyTypeOrganizationSubject[3], record.getId());
            // Subject 0101 is mapped here because the charge's subject name was just changed; the
            // original 0201 mapping stays in place as well.
            accountMapping(ncDept(record), "0101", null, "660101");
            for (EcsRecordsProjectEntity share : recordsProjectService.list(Wrappers.<EcsRecordsProjectEntity>lambdaQuery().eq(EcsRecordsProjectEntity::getRecordId, record.getId()))) {
                // Ratios 60 and 40 give project codes P60 and P40, and NC codes NCP60 and NCP40.
                String code = "P" + share.getRatio().intValue();
                // Inserts the project the share row already points at, with delete mark 0.
                jdbc.update("INSERT INTO ECS_PROJECT (ID, CODE, NAME, DELETE_MARK) VALUES (?, ?, ?, 0)", share.getProjectId(), code, "项目" + code);
                ncMapping("project", share.getProjectId(), record.getReimbCompany(), "NC" + code);
            }

            String xml = pushedXml(record);
            // 106 × 0.60 = 63.600 and 106 × 0.40 = 42.400, written with three decimals. A single
            // merged line of 106 would fail both checks.
            assertTrue(xml.contains("<localdebitamount>63.600</localdebitamount>") && xml.contains("<localdebitamount>42.400</localdebitamount>"), companyTypeOrganizationSubject[0]);
        }
    }

    /**
     * Creates a new pay account for the record's paying company with 62 plus 14 id characters,
     * then a 106.00 payment that draws on it. The source id and type tell the pay voucher which
     * document to read.
     */
    EcsPaymentRecordsEntity payment(EcsRecordsEntity record, String sourceId, String sourceType) {
        EcsCompanyAccountEntity account = new EcsCompanyAccountEntity();
        account.setId(id());
        account.setCompanyId(record.getReimbCompany());
        account.setAccount("62" + id().substring(0, 14));
        accountService.save(account);
        EcsPaymentRecordsEntity payment = new EcsPaymentRecordsEntity();
        payment.setId(id());
        payment.setSourceId(sourceId);
        payment.setSourceCode(record.getOrderNumber());
        payment.setSourceType(sourceType);
        payment.setPayAcc(account.getAccount());
        payment.setRcvAccName("张三");
        payment.setAmt(new BigDecimal("106.00"));
        paymentRecordsService.save(payment);
        return payment;
    }

    @Test
    void payVoucherOfAReimbursementIsPushed() throws Exception {
        EcsRecordsEntity record = reimbursement();
        EcsPaymentRecordsEntity payment = payment(record, record.getId(), "ECS_REIMB");

        // The response is not checked; the assertions below read the voucher number and pay state
        // instead.
        call(CASHIER, post("/api/ecs/vocher/pushPay"), Map.of("id", payment.getId(), "orderNumber", record.getOrderNumber()));

        // The pay voucher number is keyed by the payment id, not the record id.
        assertNotNull(voucherPushService.getVoucherNum(payment.getId()));
        // the voucher push alone does not mark the payment paid
        assertEquals("03", paymentRecordsService.getById(payment.getId()).getPayState());
    }

    @Test
    void payVoucherOfAnAdvanceReadsTheAdvance() throws Exception {
        EcsRecordsEntity record = reimbursement();
        EcsAdvancePaymentEntity advance = new EcsAdvancePaymentEntity();
        advance.setId(id());
        advance.setOrderNumber("JK" + advance.getId().substring(0, 8));
        advance.setRecordType("借款");
        advancePaymentService.save(advance);
        // The source id is the advance, not the reimbursement, so the voucher text has to come
        // from the advance row.
        EcsPaymentRecordsEntity payment = payment(record, advance.getId(), "ECS_ADVANCE");

        // Calls the service directly rather than the HTTP endpoint.
        assertTrue(voucherPushService.pushPayVoucher(payment.getId()));
        // Expects the advance's record type followed by its own JK order number, not the record's
        // BX number.
        assertTrue(pushLogsService.getOne(Wrappers.<EcsPlatformPushLogsEntity>lambdaQuery()
                .eq(EcsPlatformPushLogsEntity::getSourceId, payment.getId())).getRequestData().contains("借款,报销单号:" + advance.getOrderNumber()));
    }
}
