/*
 * Runs every reimbursement job over HTTP as the user who performs it, then checks the response,
 * the ECS_RECORDS row, sent messages or a written file. recordForm(1, amount) submits a record and
 * recordForm(0, amount) keeps a draft. flow moves a submitted record through the approval nodes:
 * MANAGER first, then ADMIN. The AUDIT_STATUS values in the asserts follow one path. It starts at
 * "10" (draft) and goes to "20" (submitted), then "35" (both nodes approved), "40" (voucher
 * pushed), "45" (sent to review) and "50" (paid). approvedRecord prepares the "35" state that the
 * voucher and payment tests start from.
 */
package com.zenrelix.ecs.records;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.common.config.ConfigValueUtil;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.File;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** One test per reimbursement job and the not-received-invoice reminder, run over HTTP as its users run it. */
class RecordsJobsTest extends RecordsTestSupport {

    /**
     * Gives the root folder of reimbursement files, used to open the generated PDF on disk.
     */
    @Autowired
    ConfigValueUtil configValueUtil;

    /**
     * Submitted and approved by both nodes (manager, finance): waiting for the voucher. Printed at once, so the
     * print node's delayed PDF (which rewrites the whole row) has nothing left to do.
     */
    String approvedRecord(String amount) throws Exception {
        // Submitted, so the record enters the workflow at status "20".
        String id = createRecord(recordForm(1, amount));
        flow(MANAGER, id, "approve");
        call(EMPLOYEE, get("/api/ecs/EcsRecords/generatePDF/" + id));
        // After the second approval the record sits at "35", as pushCostVoucher checks.
        flow(ADMIN, id, "approve");
        return id;
    }

    @Test
    void browseWithCountsAndTotals() throws Exception {
        // A draft, so the count check below finds state "10".
        String id = createRecord(recordForm(0, "10"));
        JSONObject filter = new JSONObject(Map.of("companyId", company));
        JSONObject list = call(EMPLOYEE, post("/api/ecs/EcsRecords/getList"), filter).getJSONObject("data");
        // The new record is expected at the top of the company's list.
        assertEquals(id, list.getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("10", call(EMPLOYEE, post("/api/ecs/EcsRecords/countByState"), filter).getJSONArray("data").getJSONObject(0).getString("state"));
        // Only the sign of the company total is checked, since other tests add records to the same
        // company.
        assertTrue(call(EMPLOYEE, post("/api/ecs/EcsRecords/getSummaryInformation"), filter).getJSONObject("data").getBigDecimal("totalReimbAmount").signum() > 0);
    }

    @Test
    void createAndSubmitOccupiesBudget() throws Exception {
        // Real order numbers start with "BX".
        assertTrue(call(EMPLOYEE, get("/api/ecs/EcsRecords/getNewOrderNumber")).getString("data").startsWith("BX"));
        BigDecimal before = pending();
        String id = createRecord(recordForm(1, "120"));
        Map<String, Object> row = row("ECS_RECORDS", id);
        assertEquals("20", row.get("AUDIT_STATUS"));
        assertTrue(row.get("ORDER_NUMBER").toString().startsWith("BX"));
        // Submitting 120 raises the pending budget by exactly 120; compareTo ignores differences
        // of scale.
        assertEquals(0, before.add(new BigDecimal("120")).compareTo(pending()));
    }

    @Test
    void viewWithDetails() throws Exception {
        String id = createRecord(recordForm(0, "30"));
        // The view joins the subject lines and the bank card holder into one object.
        JSONObject vo = call(EMPLOYEE, get("/api/ecs/EcsRecords/" + id)).getJSONObject("data");
        assertEquals(1, vo.getJSONArray("subjectList").size());
        assertEquals("张三", vo.getJSONObject("bankCardInfo").getString("username"));
        // The detail endpoint adds the applicant's organization name.
        assertEquals("市场部", call(EMPLOYEE, get("/api/ecs/EcsRecords/detail/" + id)).getJSONObject("data").getString("organization"));
    }

    @Test
    void editAndResubmitTakesARealNumber() throws Exception {
        String id = createRecord(recordForm(0, "40"));
        // A draft carries a provisional number starting with "B-".
        assertTrue(row("ECS_RECORDS", id).get("ORDER_NUMBER").toString().startsWith("B-"));
        JSONObject form = recordForm(1, "45");
        // The edit form must carry the record's current number back.
        form.put("orderNumber", row("ECS_RECORDS", id).get("ORDER_NUMBER"));
        call(EMPLOYEE, put("/api/ecs/EcsRecords/" + id), form);
        Map<String, Object> row = row("ECS_RECORDS", id);
        assertEquals("20", row.get("AUDIT_STATUS"));
        assertEquals(0, new BigDecimal("45").compareTo((BigDecimal) row.get("REIMB_AMOUNT")));
        // Submitting by edit swaps the provisional number for a real one, and the amount becomes
        // the edited 45.
        assertFalse(row.get("ORDER_NUMBER").toString().startsWith("B-"));
    }

    @Test
    void deleteDraft() throws Exception {
        String id = createRecord(recordForm(0, "5"));
        // Deleting a draft keeps the row and sets DELETE_MARK to 1.
        call(EMPLOYEE, delete("/api/ecs/EcsRecords/" + id));
        assertEquals(1, row("ECS_RECORDS", id).get("DELETE_MARK"));
    }

    @Test
    void cashierSendsToReviewAndReviewerMarksPaid() throws Exception {
        String id = approvedRecord("60");
        // Sending to review moves the record from "35" to "45" and sets REVIEW_STATUS to "20". It
        // uses the plain account, so approval in the review step pays nothing through the bank.
        call(CASHIER, post("/api/ecs/EcsRecords/batchReviewPayment"), Map.of("records", List.of(id), "payAccount", plainAccount, "bankPscpt", "报销款"));
        assertEquals("45", row("ECS_RECORDS", id).get("AUDIT_STATUS"));
        assertEquals("20", row("ECS_RECORDS", id).get("REVIEW_STATUS"));
        call(ADMIN, post("/api/ecs/EcsRecords/batchReview"), List.of(id));
        Map<String, Object> row = row("ECS_RECORDS", id);
        assertEquals("50", row.get("AUDIT_STATUS"));
        // The review marks the record paid at "50" and records the full 60 as paid.
        assertEquals(0, new BigDecimal("60").compareTo((BigDecimal) row.get("PAY_AMOUNT")));
    }

    @Test
    void markPaidByHand() throws Exception {
        String id = approvedRecord("8");
        // Marking paid by hand moves a "35" record straight to "50" with no review step.
        call(CASHIER, post("/api/ecs/EcsRecords/paymentAmount/" + id));
        assertEquals("50", row("ECS_RECORDS", id).get("AUDIT_STATUS"));
    }

    @Test
    void refreshPayStates() throws Exception {
        // Only the response code is checked.
        assertEquals(200, call(CASHIER, post("/api/ecs/EcsRecords/refreshPay")).getIntValue("code"));
    }

    @Test
    void pushCostVoucher() throws Exception {
        String id = approvedRecord("100");
        assertEquals("35", row("ECS_RECORDS", id).get("AUDIT_STATUS"));
        call(CASHIER, post("/api/ecs/EcsRecords/batchVoucher"), List.of(id));
        // the test company has no NC voucher template (chosen by company name), so only the state moves on
        assertEquals("40", row("ECS_RECORDS", id).get("AUDIT_STATUS"));
        // Pushing the voucher also sends the cashier a message whose text says records are waiting
        // to be submitted for review.
        assertTrue(messages(CASHIER, "待提交复核的报销单") > 0);
    }

    @Test
    void printPdf() throws Exception {
        String id = createRecord(recordForm(1, "70"));
        // The response gives the file's url and name.
        JSONObject made = call(EMPLOYEE, get("/api/ecs/EcsRecords/generatePDF/" + id)).getJSONObject("data");
        assertNotNull(made.getString("url"));
        JSONObject vo = call(EMPLOYEE, get("/api/ecs/EcsRecords/getRecordPDF/" + id)).getJSONArray("data").getJSONObject(0);
        assertEquals(made.getString("name"), vo.getString("name"));
        // The file lies under the root folder, then secondFilePath, then the name.
        File file = new File(configValueUtil.getEcsReimbursementFilePath() + vo.getString("secondFilePath") + vo.getString("name"));
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(2, pdf.getNumberOfPages()); // the form and the approval flow; no invoices
        }
        // Printing through this endpoint sets IS_PRINTED to "2".
        assertEquals("2", row("ECS_RECORDS", id).get("IS_PRINTED"));
        // The returned url serves the file when the user id is passed as the Authorization header.
        assertEquals(200, mvc.perform(get(vo.getString("url")).header("Authorization", EMPLOYEE)).andReturn().getResponse().getStatus());
    }

    @Test
    void exportToExcel() throws Exception {
        // 1234.5 is expected in the export as "1,234.50", with digit grouping and two decimals.
        JSONObject form = recordForm(0, "1234.5");
        form.put("title", "导出" + id());
        createRecord(form);
        JSONObject left = recordForm(0, "12");
        left.put("title", "离职" + id());
        // The second record's applicant is rewritten to an id that matches no user.
        jdbc.update("UPDATE ECS_RECORDS SET APPLICANT_INFO = ? WHERE ID = ?", "{\"id\":\"gone\",\"name\":\"离职\"}", createRecord(left));
        JSONObject vo = call(ADMIN, post("/api/ecs/EcsRecords/Actions/Export"),
                Map.of("selectKey", "title,payableAmount", "dataType", "1", "companyId", company)).getJSONObject("data");
        assertTrue(vo.getString("name").endsWith(".xlsx"));
        // Maps each exported title to its payable amount text.
        Map<String, String> rows = exported(vo.getString("url"));
        assertEquals("1,234.50", rows.get(form.getString("title")));
        // an applicant no longer among the users is still exported
        assertEquals("12.00", rows.get(left.getString("title")));
    }

    @Test
    void approverLookup() throws Exception {
        String id = createRecord(recordForm(1, "13"));
        // The record id is passed as taskId; node 1 is handled by MANAGER and node 2 by ADMIN.
        assertEquals(MANAGER, call(ADMIN, get("/api/ecs/EcsRecords/getApprovedByOrganization/1").param("taskId", id)).getJSONObject("data").getString("handleId"));
        assertEquals(ADMIN, call(ADMIN, get("/api/ecs/EcsRecords/getApprovedByUser/2").param("taskId", id)).getJSONObject("data").getString("handleId"));
    }

    @Test
    void countRecordsOfAType() throws Exception {
        JSONObject form = recordForm(0, "14");
        // A record type made unique by four characters of an id, so this year's count for it is
        // exactly 1.
        String type = "探亲假" + id().substring(0, 4);
        form.put("recordType", type);
        createRecord(form);
        assertEquals(1, call(EMPLOYEE, get("/api/ecs/EcsRecords/leave/count").param("userId", EMPLOYEE)
                .param("year", String.valueOf(LocalDate.now().getYear())).param("recordType", type)).getIntValue("data"));
    }

    @Test
    void workflowEventsReachTheRecordAlsoThroughDailyExpensesAndReceiveForms() throws Exception {
        // The same record lifecycle is run with each of the three flow ids.
        for (String flowId : List.of("ecsRecords", "ecsDailyExpenses", "ecsReceive")) {
            JSONObject form = recordForm(1, "15");
            form.put("flowId", flowId);
            String id = createRecord(form);
            flow(MANAGER, id, "approve"); // the manager node is a print node
            assertTrue(List.of("9", "1").contains(row("ECS_RECORDS", id).get("IS_PRINTED")), flowId); // to print, or printed already
            flow(ADMIN, id, "approve");
            // Under each flow id the two approvals bring the record to "35".
            assertEquals("35", row("ECS_RECORDS", id).get("AUDIT_STATUS"), flowId);
        }
    }

    @Test
    void holidayEntitlements() throws Exception {
        // Entitlements of CASHIER for 2031 in company c1; the first is expected to be named as
        // that year's annual leave.
        var list = call(EMPLOYEE, post("/api/ecs/RecordsHoliday/getHolidayList"), Map.of("companyId", "c1", "userId", CASHIER, "year", 2031)).getJSONArray("data");
        assertEquals("2031年年假", list.getJSONObject(0).getString("holidayName"));
        // Fetching the entitlement by id gives back the same user.
        assertEquals(CASHIER, call(EMPLOYEE, get("/api/ecs/RecordsHoliday/getInfo/" + list.getJSONObject(0).getString("id"))).getJSONObject("data").getString("userId"));
    }

    @Test
    void pickerLists() throws Exception {
        String sp = "SP" + id().substring(0, 6);
        // Inserts a trip approval for MANAGER with SP_STATUS 2 and a unique SP number, straight
        // into the attendance table.
        jdbc.update("INSERT INTO HRMS_ATTENDANCE_GETAPPROVALDETAIL_CC (ID, SP_NO, SP_NAME, SP_STATUS, APPLY_TIME, USERID, AD_CCSY, AD_CCDD) VALUES (?, ?, '出差', 2, 1700000000, ?, '拜访客户', '上海')", id(), sp, MANAGER);
        // The keyword narrows the trip list to that one SP number, so the total is 1.
        JSONObject trips = call(MANAGER, post("/api/ecs/extend/getTravelApplyList"), Map.of("keyword", sp)).getJSONObject("data");
        assertEquals(sp, trips.getJSONArray("list").getJSONObject(0).getString("spNo"));
        assertEquals(1, trips.getJSONObject("pagination").getIntValue("total"));
        assertFalse(call(EMPLOYEE, get("/api/ecs/extend/getProvinceTree")).getJSONArray("data").isEmpty());
        // The full path of an area lists its parents first, e.g. 440300 gives 440000 then 440300.
        assertEquals(List.of("440000", "440300"), call(EMPLOYEE, get("/api/ecs/extend/getFullPathByAreaId").param("areaId", "440300")).getJSONArray("data").toJavaList(String.class));
        var areas = call(EMPLOYEE, get("/api/ecs/extend/getCbspList")).getJSONArray("data");
        assertEquals("华东区域", areas.getJSONObject(0).getString("name"));
        // The first region holds two children.
        assertEquals(2, areas.getJSONObject(0).getJSONArray("children").size());
        // A keyword keeps only the matching region.
        areas = call(EMPLOYEE, get("/api/ecs/extend/getCbspList").param("keyword", "广东")).getJSONArray("data");
        assertEquals(List.of("广东片区"), areas.stream().map(a -> ((JSONObject) a).getString("name")).collect(java.util.stream.Collectors.toList()));
        assertEquals(200, call(EMPLOYEE, get("/api/ecs/extend/getUserForReimbUserIds")).getIntValue("code"));
        // A customer of the test company is inserted directly, so the partial-name search below
        // finds it.
        jdbc.update("INSERT INTO ECS_CUSTOMER (ID, COMPANY_ID, CUSTOMER_NAME, NC_CODE, SOURCE) VALUES (?, ?, '客户甲', 'NC01', 'nc')", id(), company);
        assertEquals("客户甲", call(EMPLOYEE, get("/api/ecs/extend/getCustomerList").param("companyId", company).param("customerName", "甲"))
                .getJSONArray("data").getJSONObject(0).getString("customerName"));
    }

    @Test
    void notReceivedInvoiceReminderRunsOnTuesdaysOnly() throws Exception {
        String id = createRecord(recordForm(1, "16"));
        // Marks the record as waiting for an invoice and backdates its PDF and submit times so the
        // task picks it up.
        jdbc.update("UPDATE ECS_RECORDS SET NEED_RECEIVE_INVOICE = '10', GENERATE_PDF_TIME = '2020-01-01', SUBMIT_TIME = '2020-01-01' WHERE ID = ?", id);
        String number = (String) row("ECS_RECORDS", id).get("ORDER_NUMBER");
        // Runs the scheduled task by its full name.
        assertEquals(200, call(ADMIN, post("/api/scheduletask/run").param("fullName", "定时查询未收票单据")).getIntValue("code"));
        // The expected message count depends on the clock: 1 when the test runs on a Tuesday, else
        // 0.
        assertEquals(LocalDate.now().getDayOfWeek() == DayOfWeek.TUESDAY ? 1 : 0, messages(EMPLOYEE, number));
    }
}
