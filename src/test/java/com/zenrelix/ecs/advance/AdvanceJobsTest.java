/*
 * Tests drive the advance-payment endpoints as the seeded users through call, then check both the
 * JSON answers and the ECS_ADVANCE_PAYMENT rows read with jdbc. advanceForm builds the request
 * body, and createAdvance posts it and finds the new id by its title. paidAdvance chains creation,
 * two approvals, a PDF print, payment and review, so that later tests start from a paid record.
 * Status values are compared as the strings the columns hold.
 */
package com.zenrelix.ecs.advance;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.records.RecordsTestSupport;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** One test per advance job and the due reminder, run over HTTP as its users run it. */
class AdvanceJobsTest extends RecordsTestSupport {

    /**
     * Status 1 makes the save submit, which createAndSubmit shows through AUDIT_STATUS 20, a JK
     * order number and a submit time.
     */
    static JSONObject advanceForm(int status, String flowId, String typeCode, String amount) {
        JSONObject form = new JSONObject();
        form.put("status", status);
        form.put("flowId", flowId);
        form.put("title", "测试借款" + id());
        form.put("companyId", company);
        form.put("reimbCompany", company);
        form.put("recordTypeCode", typeCode);
        form.put("recordType", "个人借款");
        form.put("userId", EMPLOYEE);
        form.put("organizationId", DEPT);
        form.put("subjectCode", subject);
        // Building the BigDecimal from a string keeps amounts such as 77.45 exact, unlike a
        // double.
        form.put("totalAdvanceAmount", new BigDecimal(amount));
        form.put("repaymentAmount", BigDecimal.ZERO);
        form.put("repayingAmount", BigDecimal.ZERO);
        // LocalDate prints yyyy-MM-dd, and the midnight time is appended to it; the due date is
        // thirty days out, and dueReminderTellsBorrowerAndCashiers later pulls it in.
        form.put("advancePredictTime", LocalDate.now().plusDays(30).toString() + " 00:00:00");
        form.put("bankCardId", card);
        return form;
    }

    /** Creates the advance as user1; the answer carries the form only, so the id is found by its title. */
    String createAdvance(JSONObject form) throws Exception {
        call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment"), form);
        // queryForObject throws unless exactly one row has this title.
        return jdbc.queryForObject("SELECT ID FROM ECS_ADVANCE_PAYMENT WHERE TITLE = ?", String.class, form.getString("title"));
    }

    /** Submitted, approved by both nodes, sent to review and paid through a plain account. */
    String paidAdvance(String amount) throws Exception {
        String id = createAdvance(advanceForm(1, "681479917535233989", "personAdvance", amount));
        flow(MANAGER, id, "approve");
        flow(ADMIN, id, "approve");
        call(EMPLOYEE, get("/api/ecs/EcsAdvancePayment/generatePDF/" + id)); // printed before the delayed print of the last node
        // CASHIER pays through plainAccount before ADMIN runs the batch review, and
        // reviewAndPayMarksPaidWithTheAdvancedAmount then expects PAY_AMOUNT to equal the advance.
        call(CASHIER, post("/api/ecs/EcsAdvancePayment/batchReviewPayment"), Map.of("records", List.of(id), "payAccount", plainAccount, "bankPscpt", "借款"));
        call(ADMIN, post("/api/ecs/EcsAdvancePayment/batchReview"), List.of(id));
        return id;
    }

    @Test
    void browseWithCountsAndTotals() throws Exception {
        // The shared tag lets the title filter bring these two records together.
        String tag = "排序" + id();
        // The larger advance is created first, so the ascending amount sort below reverses the
        // creation order.
        JSONObject larger = advanceForm(0, "681479917535233989", "personAdvance", "1000.50");
        larger.put("title", tag + "乙");
        String largerId = createAdvance(larger);
        JSONObject form = advanceForm(0, "681479917535233989", "personAdvance", "11");
        form.put("title", tag + "甲");
        String id = createAdvance(form);
        JSONObject filter = new JSONObject(Map.of("companyId", company, "listType", "person"));
        // Without a sort, the person list shows the later-created record first.
        assertEquals(id, call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getList"), filter).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id"));
        var sorted = call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getList"), Map.of("title", tag, "sidx", "totalAdvanceAmount", "sort", "asc"))
                .getJSONObject("data").getJSONArray("list");
        assertEquals(List.of(id, largerId), List.of(sorted.getJSONObject(0).getString("id"), sorted.getJSONObject(1).getString("id")));
        // compareTo ignores scale, so 1000.5 read back still equals 1000.50.
        assertEquals(0, new BigDecimal("1000.50").compareTo(sorted.getJSONObject(1).getBigDecimal("totalAdvanceAmount")));
        assertFalse(call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/countByState"), filter).getJSONArray("data").isEmpty());
        assertTrue(call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getSummaryInformation"), filter).getJSONObject("data").getBigDecimal("totalAdvanceAmount").signum() > 0);
    }

    @Test
    void openAdvancesForWriteOff() throws Exception {
        String id = paidAdvance("200");
        // A page size of 1000 keeps the new advance from falling off the first page.
        var list = call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment/getUserAdvanceList"), Map.of("userId", EMPLOYEE, "listType", "writeOff", "pageSize", 1000)).getJSONObject("data").getJSONArray("list");
        assertTrue(list.stream().anyMatch(o -> id.equals(((JSONObject) o).getString("id"))));
    }

    @Test
    void createAndSubmit() throws Exception {
        String id = createAdvance(advanceForm(1, "681479917535233989", "personAdvance", "33"));
        Map<String, Object> row = row("ECS_ADVANCE_PAYMENT", id);
        assertEquals("20", row.get("AUDIT_STATUS"));
        assertTrue(row.get("ORDER_NUMBER").toString().startsWith("JK"));
        assertNotNull(row.get("ADVANCE_SUBMIT_TIME"));

        // Without a flowId the save is refused: HTTP still answers 200, the error shows in the
        // body code, and no row with the title exists.
        JSONObject noFlow = advanceForm(1, null, "personAdvance", "34");
        assertNotEquals(200, call(EMPLOYEE, post("/api/ecs/EcsAdvancePayment"), noFlow).getIntValue("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ECS_ADVANCE_PAYMENT WHERE TITLE = ?", Integer.class, noFlow.getString("title")));
    }

    @Test
    void viewEditDelete() throws Exception {
        JSONObject form = advanceForm(0, "681479917535233989", "personAdvance", "44");
        String id = createAdvance(form);
        JSONObject vo = call(EMPLOYEE, get("/api/ecs/EcsAdvancePayment/" + id)).getJSONObject("data");
        assertEquals(0, new BigDecimal("44").compareTo(vo.getBigDecimal("totalAdvanceAmount")));
        // The edit also submits with status 1 and carries back the order number from the view,
        // changing the amount from 44 to 55.
        form.put("status", 1);
        form.put("orderNumber", vo.getString("orderNumber"));
        form.put("totalAdvanceAmount", new BigDecimal("55"));
        call(EMPLOYEE, put("/api/ecs/EcsAdvancePayment/" + id), form);
        Map<String, Object> row = row("ECS_ADVANCE_PAYMENT", id);
        assertEquals("20", row.get("AUDIT_STATUS"));
        assertTrue(row.get("ORDER_NUMBER").toString().startsWith("JK"));
        assertEquals(0, new BigDecimal("55").compareTo((BigDecimal) row.get("TOTAL_ADVANCE_AMOUNT")));
        // Deleting removes the row outright rather than marking it.
        call(EMPLOYEE, delete("/api/ecs/EcsAdvancePayment/" + id));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ECS_ADVANCE_PAYMENT WHERE ID = ?", Integer.class, id));
    }

    @Test
    void reviewAndPayMarksPaidWithTheAdvancedAmount() throws Exception {
        String id = paidAdvance("77.45");
        Map<String, Object> row = row("ECS_ADVANCE_PAYMENT", id);
        // After payment and review the status pair is 50 and 90, and the whole advance is paid.
        assertEquals("50", row.get("AUDIT_STATUS"));
        assertEquals("90", row.get("REVIEW_STATUS"));
        assertEquals(0, new BigDecimal("77.45").compareTo((BigDecimal) row.get("PAY_AMOUNT")));
    }

    @Test
    void printPdfNamedAfterTheBorrower() throws Exception {
        JSONObject form = advanceForm(1, "681479917535233989", "personAdvance", "99");
        form.put("contractCode", "HT20260099");
        call(CASHIER, post("/api/ecs/EcsAdvancePayment"), form); // filled in by the cashier for user1
        String id = jdbc.queryForObject("SELECT ID FROM ECS_ADVANCE_PAYMENT WHERE TITLE = ?", String.class, form.getString("title"));
        JSONObject made = call(EMPLOYEE, get("/api/ecs/EcsAdvancePayment/generatePDF/" + id)).getJSONObject("data");
        // The file name carries the borrower's name, not that of the cashier who filled in the
        // form.
        assertTrue(made.getString("name").contains("_张三_"));
        // The listed PDF must be the one just generated, matched by name.
        JSONObject vo = call(EMPLOYEE, get("/api/ecs/EcsAdvancePayment/getAdvancePDF/" + id)).getJSONArray("data").getJSONObject(0);
        assertEquals(made.getString("name"), vo.getString("name"));
        // The file is fetched through its URL with the same MockMvc, and its text is extracted
        // with PDFBox to find the contract code.
        byte[] pdf = mvc.perform(get(vo.getString("url")).header("Authorization", EMPLOYEE)).andReturn().getResponse().getContentAsByteArray();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertTrue(new PDFTextStripper().getText(document).contains("HT20260099"));
        }
    }

    @Test
    void exportToExcel() throws Exception {
        JSONObject ours = advanceForm(0, "681479917535233989", "personAdvance", "10.25");
        createAdvance(ours);
        JSONObject other = advanceForm(0, "681479917535233989", "personAdvance", "10");
        // Because it is billed to company c1, the reimbCompany filter must leave this record out.
        other.put("reimbCompany", "c1");
        createAdvance(other);
        // selectKey picks the title and amount columns, and exported maps each title to its amount
        // text, so 10.25 must keep both decimals.
        JSONObject vo = call(ADMIN, get("/api/ecs/EcsAdvancePayment/Actions/Export").param("selectKey", "title,totalAdvanceAmount")
                .param("dataType", "1").param("reimbCompany", company).param("organizationId", DEPT)).getJSONObject("data");
        assertTrue(vo.getString("name").endsWith(".xlsx"));
        Map<String, String> amounts = exported(vo.getString("url"));
        assertEquals("10.25", amounts.get(ours.getString("title")));
        assertFalse(amounts.containsKey(other.getString("title")));
    }

    @Test
    void approverLookup() throws Exception {
        String id = createAdvance(advanceForm(1, "681479917535233989", "personAdvance", "12"));
        // For node 1, both the organization lookup and the user lookup resolve to MANAGER as
        // handler.
        assertEquals(MANAGER, call(ADMIN, get("/api/ecs/EcsAdvancePayment/getApprovedByOrganization/1").param("taskId", id)).getJSONObject("data").getString("handleId"));
        assertEquals(MANAGER, call(ADMIN, get("/api/ecs/EcsAdvancePayment/getApprovedByUser/1").param("taskId", id)).getJSONObject("data").getString("handleId"));
    }

    @Test
    void workflowEventsAlsoThroughCompanyAndMarginForms() throws Exception {
        // The same two approvals bring each flow to AUDIT_STATUS 40, and the flow id serves as the
        // failure message.
        for (String flowId : List.of("681479917535233989", "ecsCompanyAdvance", "ecsMarginAdvance")) {
            String id = createAdvance(advanceForm(1, flowId, "companyAdvance", "12"));
            flow(MANAGER, id, "approve");
            flow(ADMIN, id, "approve");
            assertEquals("40", row("ECS_ADVANCE_PAYMENT", id).get("AUDIT_STATUS"), flowId);
        }
    }

    @Test
    void dueReminderTellsBorrowerAndCashiers() throws Exception {
        String id = paidAdvance("88");
        // Moving the due date three days ahead on the database clock puts the paid advance in the
        // reminder's window.
        jdbc.update("UPDATE ECS_ADVANCE_PAYMENT SET ADVANCE_PREDICT_TIME = DATE_ADD(NOW(), INTERVAL 3 DAY) WHERE ID = ?", id);
        String number = (String) row("ECS_ADVANCE_PAYMENT", id).get("ORDER_NUMBER");
        // The job is started by its full name through the schedule endpoint.
        call(ADMIN, post("/api/scheduletask/run").param("fullName", "借款未还催缴提醒"));
        // Exactly one message each must reach the borrower and the cashier, found by the order
        // number.
        assertEquals(1, messages(EMPLOYEE, number));
        assertEquals(1, messages(CASHIER, number));
    }
}
