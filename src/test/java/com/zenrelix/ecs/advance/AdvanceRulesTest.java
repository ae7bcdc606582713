/*
 * Checks, through HTTP calls made as different users, how an advance moves through its audit
 * states, how payment review either creates a bank payment record or only marks the advance paid,
 * and how a reimbursement's advance list writes off advance amounts. createAdvance and
 * approvedToReview build the fixtures. The employee creates the advance, two nodes approve it, its
 * PDF is fetched, and the cashier sends it to review with a pay account. The tests then act on
 * those IDs and read columns straight from ECS_ADVANCE_PAYMENT through jdbc and row.
 */
package com.zenrelix.ecs.advance;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.records.RecordsTestSupport;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** The rules the advance jobs rest on: workflow states, write-off lists and amounts, bank payment or marked paid. */
class AdvanceRulesTest extends RecordsTestSupport {

    /**
     * Flow passed to advanceForm for every advance created in this class.
     */
    static final String FLOW = "681479917535233989";

    @Autowired
    EcsPaymentRecordsService paymentRecordsService;

    /**
     * The create response is not read for the ID, so the row is found again by the form's title.
     * queryForObject needs exactly one match, so two advances with the same title would make this
     * lookup fail.
     */
    String createAdvance(String typeCode, String amount) throws Exception {
        JSONObject form = AdvanceJobsTest.advanceForm(1, FLOW, typeCode, amount);
        call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment"), form);
        return jdbc.queryForObject("SELECT ID FROM ECS_ADVANCE_PAYMENT WHERE TITLE = ?", String.class, form.getString("title"));
    }

    /**
     * AUDIT_STATUS is read as a string, so the assertions compare it against string codes such as
     * "20" and "40".
     */
    String audit(String id) {
        return (String) row("ECS_ADVANCE_PAYMENT", id).get("AUDIT_STATUS");
    }

    /** Approved by both nodes and sent to payment review with the account. */
    String approvedToReview(String typeCode, String amount, String account) throws Exception {
        String id = createAdvance(typeCode, amount);
        flow(MANAGER, id, "approve");
        flow(ADMIN, id, "approve");
        call(EMPLOYEE, get("/api/ecs/EcsAdvancePayment/generatePDF/" + id)); // printed before the delayed print of the last node
        // A batch of one with the chosen account. The account given here decides what batchReview
        // does later: bank payment or only a paid status.
        call(CASHIER, post("/api/ecs/EcsAdvancePayment/batchReviewPayment"), Map.of("records", List.of(id), "payAccount", account, "bankPscpt", "借款"));
        return id;
    }

    @Test
    void eachWorkflowEventMovesTheAdvance() throws Exception {
        String id = createAdvance("personAdvance", "10");
        // A new advance already stands at "20" without any approval. A rejection with
        // rejectAuditType 1 takes it back to "10", clears IS_PRINTED and sets GENERATE_PDF_STATUS
        // to "30".
        assertEquals("20", audit(id));
        flow(MANAGER, id, "reject", "rejectAuditType", "1");
        assertEquals("10", audit(id));
        assertEquals("0", row("ECS_ADVANCE_PAYMENT", id).get("IS_PRINTED"));
        assertEquals("30", row("ECS_ADVANCE_PAYMENT", id).get("GENERATE_PDF_STATUS"));

        String withdrawn = createAdvance("personAdvance", "10");
        flow(EMPLOYEE, withdrawn, "withdraw");
        assertEquals("10", audit(withdrawn));

        String approved = createAdvance("personAdvance", "10");
        flow(MANAGER, approved, "approve");
        // The first approval leaves the status at "20" because the second node is still open. Only
        // the second approval moves it to "40" and leaves a message for the cashier.
        assertEquals("20", audit(approved));
        flow(ADMIN, approved, "approve");
        assertEquals("40", audit(approved));
        assertTrue(messages(CASHIER, "待提交复核的借款单") > 0);

        String deleted = createAdvance("personAdvance", "10");
        flow(EMPLOYEE, deleted, "delete");
        // Delete removes the row itself, so the count by ID is 0 rather than a flagged row.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ECS_ADVANCE_PAYMENT WHERE ID = ?", Integer.class, deleted));
    }

    @Test
    void reviewPaysThroughTheBankForADirectAccountElseMarksPaid() throws Exception {
        // The three amounts 30, 31 and 32 differ, so each advance's payment record can be told
        // apart. Only the direct account and the margin type vary between them.
        String plain = approvedToReview("personAdvance", "30", plainAccount);
        String person = approvedToReview("personAdvance", "31", directAccount);
        String margin = approvedToReview("marginAdvance", "32", directAccount);
        call(ADMIN, post("/api/ecs/EcsAdvancePayment/batchReview"), List.of(plain, person, margin));

        assertEquals("50", audit(plain));
        // With the plain account no payment record is written and the status goes straight to
        // "50".
        assertNull(paymentRecordsService.getPaymentRecord(plain));
        EcsPaymentRecordsEntity payment = paymentRecordsService.getPaymentRecord(person);
        assertEquals("ECS_ADVANCE", payment.getSourceType());
        assertEquals(0, new BigDecimal("31").compareTo(payment.getAmt()));
        // A margin advance gets the company source type, while a personal advance gets
        // ECS_ADVANCE.
        assertEquals("ECS_ADVANCE_COMPANY", paymentRecordsService.getPaymentRecord(margin).getSourceType());
        // A bank-paid advance waits at "45" until the cashier checks its payment record through
        // sk/check, which then sets "50".
        assertEquals("45", audit(person));
        call(CASHIER, post("/api/ecs/sk/check"), Map.of("id", payment.getId()));
        assertEquals("50", audit(person));
    }

    @Test
    void writeOffListsAndAmountsFollowTheReimbursement() throws Exception {
        String first = approvedToReview("personAdvance", "300", plainAccount);
        String second = approvedToReview("companyAdvance", "400", plainAccount);
        String margin = approvedToReview("marginAdvance", "50", plainAccount);
        call(ADMIN, post("/api/ecs/EcsAdvancePayment/batchReview"), List.of(first, second, margin));
        // Left unapproved so that it must not show in the write-off list. The margin advance must
        // not show either, although it was reviewed.
        String unpaid = createAdvance("personAdvance", "60");

        var open = call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getUserAdvanceList"), Map.of("userId", EMPLOYEE, "listType", "writeOff", "pageSize", 1000))
                .getJSONObject("data").getJSONArray("list").toJavaList(JSONObject.class);
        List<String> ids = open.stream().map(o -> o.getString("id")).toList();
        assertTrue(ids.containsAll(List.of(first, second)));
        assertFalse(ids.contains(margin) || ids.contains(unpaid));

        // a 500 reimbursement writes off 300 of the first advance and 200 of the second
        JSONObject form = recordForm(1, "500");
        form.put("advanceList", List.of(
                Map.of("id", first, "totalAdvanceAmount", 300, "repaymentAmount", 0, "repayingAmount", 0, "subjectCode", subject),
                Map.of("id", second, "totalAdvanceAmount", 400, "repaymentAmount", 0, "repayingAmount", 0, "subjectCode", subject)));
        String record = createRecord(form);
        // While the reimbursement is in approval, the written-off parts sit in REPAYING_AMOUNT:
        // all 300 of the first advance and 200 of the second's 400.
        assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) row("ECS_ADVANCE_PAYMENT", first).get("REPAYING_AMOUNT")));
        assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) row("ECS_ADVANCE_PAYMENT", second).get("REPAYING_AMOUNT")));

        var ids2 = call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getUserAdvanceList"), Map.of("userId", EMPLOYEE, "listType", "writeOff", "pageSize", 1000))
                .getJSONObject("data").getJSONArray("list").toJavaList(JSONObject.class).stream().map(o -> o.getString("id")).toList();
        assertFalse(ids2.contains(first)); // nothing left to write off
        assertTrue(ids2.contains(second));

        // After both approvals the second advance's 200 moves from REPAYING_AMOUNT (now 0) to
        // REPAYMENT_AMOUNT (now 200).
        flow(MANAGER, record, "approve");
        flow(ADMIN, record, "approve");
        Map<String, Object> second2 = row("ECS_ADVANCE_PAYMENT", second);
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) second2.get("REPAYING_AMOUNT")));
        assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) second2.get("REPAYMENT_AMOUNT")));

        JSONObject view = call(EMPLOYEE, get("/api/ecs/EcsRecords/" + record)).getJSONObject("data");
        assertEquals(2, view.getJSONArray("advanceList").size());

        JSONObject wrongSubject = recordForm(1, "10");
        // The second advance is listed under subject code 9999 instead of the shared subject, so
        // the save is refused with the subject-mismatch message instead of creating a record.
        wrongSubject.put("advanceList", List.of(Map.of("id", second, "totalAdvanceAmount", 400, "repaymentAmount", 200, "repayingAmount", 0, "subjectCode", "9999")));
        assertEquals("借款科目和还款科目不一致", call(EMPLOYEE, post("/api/ecs/EcsRecords"), wrongSubject).getString("msg"));
    }
}
