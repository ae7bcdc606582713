/*
 * Checks the rules under the reimbursement jobs. These cover how the budget moves between pending
 * and used through submit, withdraw, reject and approval, and why a submission is refused: over
 * budget, a card without a bank code, a trip already claimed, or no invoice. They also check which
 * budget line each charge is booked to, invoice counting, and how review pays depending on the
 * payer account. Most checks run over HTTP and then read the ECS_RECORDS row or its related
 * tables. The wine-invoice rule is called directly on objects built in the test, and payment
 * records are read through the injected service.
 */
package com.zenrelix.ecs.records;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.strategy.records.rules.RequireRepastWithWine;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** The rules the reimbursement jobs rest on: budget through the workflow, validation strategies, payment choice. */
class RecordsRulesTest extends RecordsTestSupport {

    /**
     * Reads the payment record that a bank-paid review creates for a record.
     */
    @Autowired
    EcsPaymentRecordsService paymentRecordsService;
    /**
     * The validation strategy is called directly on hand-built objects.
     */
    @Autowired
    RequireRepastWithWine requireRepastWithWine;

    @Test
    void budgetIsPendingOnSubmitReleasedOnWithdrawOrRejectAndUsedOnApproval() throws Exception {
        // Baselines the other totals are compared against, since other tests change the same
        // budget.
        BigDecimal pending = pending(), used = used();
        String id = createRecord(recordForm(1, "300"));
        // Submitting 300 puts 300 into pending.
        assertEquals(0, pending.add(new BigDecimal("300")).compareTo(pending()));

        // Withdrawing returns the record to draft and takes its 300 back out of pending.
        flow(EMPLOYEE, id, "withdraw");
        assertEquals(0, pending.compareTo(pending()));
        assertEquals("10", row("ECS_RECORDS", id).get("AUDIT_STATUS"));

        JSONObject form = recordForm(1, "300");
        // The record is resubmitted by an edit that carries its order number.
        form.put("orderNumber", row("ECS_RECORDS", id).get("ORDER_NUMBER"));
        call(EMPLOYEE, put("/api/ecs/EcsRecords/" + id), form);
        // A reject of type "1" by the first node also sends the record back to draft and releases
        // the budget.
        flow(MANAGER, id, "reject", "rejectAuditType", "1");
        Map<String, Object> row = row("ECS_RECORDS", id);
        assertEquals("10", row.get("AUDIT_STATUS"));
        assertEquals("30", row.get("GENERATE_PDF_STATUS")); // a first-review reject forces the PDF on resubmission
        assertEquals(0, pending.compareTo(pending()));

        // After resubmitting and two approvals the 300 leaves pending and is added to used.
        call(EMPLOYEE, put("/api/ecs/EcsRecords/" + id), form);
        flow(MANAGER, id, "approve");
        flow(ADMIN, id, "approve");
        assertEquals(0, pending.compareTo(pending()));
        assertEquals(0, used.add(new BigDecimal("300")).compareTo(used()));
    }

    @Test
    void submitBeyondTheBudgetIsRefusedButADraftIsKept() throws Exception {
        // 99999 is more than the department budget, so submitting is refused with an over-budget
        // message.
        JSONObject res = call(EMPLOYEE, post("/api/ecs/EcsRecords"), recordForm(1, "99999"));
        assertEquals("报销金额超过部门预算", res.getString("msg"));
        // The same amount saved as a draft is accepted, so the budget is checked only on submit.
        assertEquals(200, call(EMPLOYEE, post("/api/ecs/EcsRecords"), recordForm(0, "99999")).getIntValue("code"));
    }

    @Test
    void bankCardRules() throws Exception {
        String noFirm = id();
        // A card with collection account "02" and no BANK_FIRM_CODE makes the submission fail with
        // a message asking for the bank code.
        jdbc.update("INSERT INTO ECS_BANK_CARD (ID, USERNAME, CARD_NUMBER, COLLECTION_ACCOUNT, BANK_NAME, DELETE_MARK) VALUES (?, '张三', '6222', '02', '工商银行', 0)", noFirm);
        JSONObject form = recordForm(1, "20");
        form.put("bankCardId", noFirm);
        assertEquals("银行卡账户需有联行号", call(EMPLOYEE, post("/api/ecs/EcsRecords"), form).getString("msg"));

        String internal = id(); // collection account "01": nothing is paid out
        // The same holder's card with account "01" and a bank code is accepted.
        jdbc.update("INSERT INTO ECS_BANK_CARD (ID, USERNAME, CARD_NUMBER, COLLECTION_ACCOUNT, BANK_NAME, BANK_FIRM_CODE, DELETE_MARK) VALUES (?, '张三', '6222', '01', '工商银行', '1021', 0)", internal);
        form.put("bankCardId", internal);
        String id = createRecord(form);
        // For such a card the payable amount is zero.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) row("ECS_RECORDS", id).get("PAYABLE_AMOUNT")));
    }

    @Test
    void aTripUsedByALiveRecordCannotBeClaimedAgainAndInvoicesMustBeUploaded() throws Exception {
        // A custom trip entered in the form; saving it creates a relation row with its own SP
        // number.
        JSONObject trip = new JSONObject(Map.of("dataType", "custom", "adCcdd", "上海"));
        JSONObject form = recordForm(1, "20");
        form.put("ccList", List.of(trip));
        String id = createRecord(form);
        String spNo = jdbc.queryForObject("SELECT SP_NO FROM ECS_RECORDS_RELATION_CC WHERE RECORD_ID = ?", String.class, id);
        JSONObject again = recordForm(1, "20");
        // A second record naming that SP number is refused while the first record is live.
        again.put("ccList", List.of(Map.of("id", id(), "spNo", spNo)));
        assertEquals("选择的出差记录已在其他报销单中关联使用", call(EMPLOYEE, post("/api/ecs/EcsRecords"), again).getString("msg"));

        JSONObject noInvoice = recordForm(1, "20");
        // Emptying the subject's invoice list makes submission fail with a request to upload
        // invoices.
        noInvoice.getJSONArray("subjectList").getJSONObject(0).put("invoiceList", List.of());
        assertEquals("请上传发票后提交", call(EMPLOYEE, post("/api/ecs/EcsRecords"), noInvoice).getString("msg"));
    }

    @Test
    void subsidiesArePendingOnTheTravelSubsidyBudgetNotOnAnotherSubject() throws Exception {
        String sub = line("0101"); // the subsidies' own code
        JSONObject form = recordForm(1, "20");
        form.getJSONArray("subjectList").getJSONObject(0).put("subjectCode", "SUB9"); // hashed after 0101
        String other = line("SUB9");
        form.put("subsidyList", List.of(Map.of("cityName", "上海", "totalAmount", new BigDecimal("30"))));
        String id = createRecord(form);
        // The subsidy is booked to the 0101 line, while the subject line is booked to the SUB9
        // line.
        assertEquals(sub, jdbc.queryForObject("SELECT BUDGET_ID FROM ECS_RECORDS_SUBSIDY WHERE RECORD_ID = ?", String.class, id));
        assertEquals(other, jdbc.queryForObject("SELECT BUDGET_ID FROM ECS_RECORDS_CHARGES_DETAIL WHERE RECORD_ID = ?", String.class, id));
    }

    /** The department's budget line of this year for the subject code, made when missing. */
    private String line(String code) {
        // Budget accounts and lines are keyed by the current calendar year.
        String year = String.valueOf(java.time.Year.now().getValue());
        List<String> accounts = jdbc.queryForList("SELECT ID FROM ECS_BUDGET_ACCOUNT WHERE EN_CODE = ? AND YEAR = ? LIMIT 1", String.class, code, year);
        // A fresh id is made only when no account exists for the code and year, and is then
        // inserted as the account.
        String account = accounts.isEmpty() ? id() : accounts.get(0);
        if (accounts.isEmpty()) {
            jdbc.update("INSERT INTO ECS_BUDGET_ACCOUNT (ID, YEAR, EN_CODE, FULL_NAME, ENABLED_MARK, DELETE_MARK) VALUES (?, ?, ?, ?, 1, 0)", account, year, code, code);
        }
        // Only an enabled line for the account, the test department and the year is reused.
        List<String> lines = jdbc.queryForList("SELECT ID FROM ECS_BUDGET_ORGANIZE_ACCOUNT WHERE PROJECT = ? AND COST_DEPT = ? AND YEAR = ? AND ENABLED_MARK = 1", String.class, account, DEPT, year);
        if (!lines.isEmpty()) {
            return lines.get(0);
        }
        String line = id();
        // A new line starts with an annual budget of 100000 and nothing used or pending.
        jdbc.update("INSERT INTO ECS_BUDGET_ORGANIZE_ACCOUNT (ID, YEAR, PROJECT, COST_DEPT, ANNUAL_BUDGET, ANNUAL_USE_BUDGET, PENDING_BUDGET, ENABLED_MARK, DELETE_MARK) VALUES (?, ?, ?, ?, 100000, 0, 0, 1, 0)", line, year, account, DEPT);
        return line;
    }

    @Test
    void aWineInvoiceIsAcceptedBesideACateringInvoiceMatchedByALaterMixedEntry() throws Exception {
        // A fresh company id so the config row below applies only to this test.
        String company = id();
        // Two mixed repast entries for the company: any service type with a product name
        // containing the meal character, and any invoice of kind general_machine_invoice.
        jdbc.update("INSERT INTO ECS_CONFIG (ID, COMPANY_ID, KEY_NAME, RULE_KEY, KEY_VALUE) VALUES (?, ?, 'custom_repast', 'mix', ?)", id(), company,
                "[{\"serviceType\":\"*\",\"productName\":\"餐\"},{\"invoiceOp\":\"general_machine_invoice\"}]");
        EcsInvoiceInfoVO wine = new EcsInvoiceInfoVO();
        wine.setServiceTypeCode("repast");
        wine.setInvoiceOp("vat_invoice");
        // A repast VAT invoice whose only commodity line is a liquor product.
        wine.setCommodityInfo("[{\"productName\":\"*酒*白酒\"}]");
        EcsInvoiceInfoVO catering = new EcsInvoiceInfoVO(); // no commodity lines
        // Its only feature is the invoice kind, which matches the second config entry.
        catering.setInvoiceOp("general_machine_invoice");
        EcsRecordsChargesDetailInfoVO subject = new EcsRecordsChargesDetailInfoVO();
        subject.setInvoiceList(List.of(wine, catering));
        EcsRecordsInfoVO records = new EcsRecordsInfoVO();
        // Status 1 validates as a submission.
        records.setStatus(1);
        records.setCompanyId(company);
        records.setSubjectList(List.of(subject));
        // Passes with null as the second argument and true as the third.
        assertDoesNotThrow(() -> requireRepastWithWine.validate(records, null, true));
    }

    @Test
    void invoiceCountsAndAmountConsistency() throws Exception {
        JSONObject form = recordForm(0, "100");
        JSONObject line = form.getJSONArray("subjectList").getJSONObject(0);
        // The total equals the amount of 100 at another scale, and AMOUNT_CONSISTENT is still
        // expected to be "90".
        line.put("invoiceTotalAmount", new BigDecimal("100.00")); // the same amount at another scale
        // Two invoices of 50 and 10 give INVOICE_NUM 2 and PAPER_NUM 1, with one invoice record
        // left at status 0.
        line.put("invoiceList", List.of(invoice("50"), invoice("10")));
        String id = createRecord(form);
        Map<String, Object> row = row("ECS_RECORDS", id);
        assertEquals("90", row.get("AMOUNT_CONSISTENT"));
        assertEquals("10", row.get("NEED_RECEIVE_INVOICE")); // a paper invoice must be received
        assertEquals(2, row.get("INVOICE_NUM"));
        assertEquals(1, row.get("PAPER_NUM"));
        // Stored as the text "0".
        assertEquals("0", row.get("RECORD_INVOICE_TYPE"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM ECS_INVOICE_RECORD WHERE RECORD_ID = ? AND INVOICE_STATUS = 0", Integer.class, id));
    }

    @Test
    void reviewPaysThroughTheBankForADirectAccountElseMarksPaid() throws Exception {
        // Two records that differ only in amount, both brought to "35" before review.
        String direct = createRecord(recordForm(1, "250"));
        String plain = createRecord(recordForm(1, "260"));
        for (String id : List.of(direct, plain)) {
            flow(MANAGER, id, "approve");
            call(EMPLOYEE, get("/api/ecs/EcsRecords/generatePDF/" + id)); // printed before the print node's delayed PDF
            flow(ADMIN, id, "approve");
        }
        // The record of 250 is sent to review on the direct account, the record of 260 on the
        // plain one.
        call(CASHIER, post("/api/ecs/EcsRecords/batchReviewPayment"), Map.of("records", List.of(direct), "payAccount", directAccount, "bankPscpt", "报销款"));
        call(CASHIER, post("/api/ecs/EcsRecords/batchReviewPayment"), Map.of("records", List.of(plain), "payAccount", plainAccount, "bankPscpt", "报销款"));
        call(ADMIN, post("/api/ecs/EcsRecords/batchReview"), List.of(direct, plain));

        assertEquals("50", row("ECS_RECORDS", plain).get("AUDIT_STATUS"));
        // The plain account's record is marked paid with no payment record.
        assertNull(paymentRecordsService.getPaymentRecord(plain));
        EcsPaymentRecordsEntity payment = paymentRecordsService.getPaymentRecord(direct);
        // The direct account's record gets a payment record of source type ECS_REIMB for the full
        // 250.
        assertEquals("ECS_REIMB", payment.getSourceType());
        assertEquals(0, new BigDecimal("250").compareTo(payment.getAmt()));
        assertEquals("45", row("ECS_RECORDS", direct).get("AUDIT_STATUS")); // paid only when the bank says so
        // Checking the payment through the sk endpoint moves the record to "50".
        call(CASHIER, post("/api/ecs/sk/check"), Map.of("id", payment.getId()));
        assertEquals("50", row("ECS_RECORDS", direct).get("AUDIT_STATUS"));
    }
}
