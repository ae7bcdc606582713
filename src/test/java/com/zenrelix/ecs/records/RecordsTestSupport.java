package com.zenrelix.ecs.records;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.EcsTestBase;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.time.Year;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Data the reimbursement and advance tests share: a company with cashier/payment roles, a plain and a direct
 * (SK) pay account, the employee's bank card and a department budget of 10000 on a subject of its own.
 */
public abstract class RecordsTestSupport extends EcsTestBase {

    protected static final String DEPT = "d2";
    protected static String company, subject, budgetLine, card, plainAccount, directAccount;

    @Autowired
    protected JdbcTemplate jdbc;

    protected static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Autowired
    void seed(JdbcTemplate jdbc) {
        if (company != null) {
            return;
        }
        String k = id().substring(0, 8);
        company = "rc" + k;
        jdbc.update("INSERT INTO ECS_COMPANY (ID, NAME, TAX_ID, TAXPAYER_TYPE, CASHIER_ROLE, PAYMENT_ROLE, NC_PREPARED, ENABLE_MARK, DELETE_MARK) VALUES (?, ?, ?, '10', 'r-cashier', 'r-payment', 'admin', 1, 0)",
                company, "报销测试公司" + k, "91" + k);
        plainAccount = "61" + k;
        directAccount = "62" + k;
        jdbc.update("INSERT INTO ECS_COMPANY_ACCOUNT (ID, COMPANY_ID, ACCOUNT, OPEN_BANK, IS_ZL, ENABLED_MARK) VALUES (?, ?, ?, '招商银行', '0', 1), (?, ?, ?, '招商银行', '1', 1)",
                id(), company, plainAccount, id(), company, directAccount);
        card = id();
        jdbc.update("INSERT INTO ECS_BANK_CARD (ID, USERNAME, CARD_NUMBER, ACCOUNT_TYPE, COLLECTION_ACCOUNT, BANK_NAME, BANK_FIRM_CODE, DELETE_MARK) VALUES (?, '张三', '6222 0000 1111', '01', '02', '工商银行', '102100000001', 0)", card);
        subject = "RT" + k;
        String account = id();
        String year = String.valueOf(Year.now().getValue());
        jdbc.update("INSERT INTO ECS_BUDGET_ACCOUNT (ID, YEAR, EN_CODE, FULL_NAME, ENABLED_MARK, DELETE_MARK) VALUES (?, ?, ?, '测试差旅费', 1, 0)", account, year, subject);
        budgetLine = id();
        jdbc.update("INSERT INTO ECS_BUDGET_ORGANIZE_ACCOUNT (ID, YEAR, PROJECT, COST_DEPT, ANNUAL_BUDGET, ANNUAL_USE_BUDGET, PENDING_BUDGET, ENABLED_MARK, DELETE_MARK) VALUES (?, ?, ?, ?, 10000, 0, 0, 1, 0)",
                budgetLine, year, account, DEPT);
    }

    /** An electronic invoice of a charge line (the row itself is not needed: only its link is written). */
    protected static JSONObject invoice(String fileType) {
        return new JSONObject(Map.of("id", id(), "invoiceNumber", "N" + id().substring(0, 10), "fileType", fileType, "uploadFile", "[]"));
    }

    /** A reimbursement of one charge line with one electronic invoice for user1, paid to the test card. */
    protected JSONObject recordForm(int status, String amount) {
        JSONObject line = new JSONObject(new HashMap<>(Map.of("subjectCode", subject, "subjectName", "差旅费", "chargesTypeCode", "01", "chargesTypeName", "交通费",
                "actualAmount", new BigDecimal(amount), "invoiceTotalAmount", new BigDecimal(amount), "reimbAmount", BigDecimal.ZERO, "fileSizeNum", 1,
                "invoiceList", List.of(invoice("50")))));
        JSONObject form = new JSONObject();
        form.put("status", status);
        form.put("flowId", "ecsRecords");
        form.put("title", "测试报销");
        form.put("companyId", company);
        form.put("reimbCompany", company);
        form.put("recordTypeCode", "ecsRecords");
        form.put("recordType", "差旅费");
        form.put("userId", EMPLOYEE);
        form.put("organization", DEPT);
        form.put("bankCardId", card);
        form.put("reimbAmount", new BigDecimal(amount));
        form.put("payableAmount", new BigDecimal(amount));
        form.put("subjectList", List.of(line));
        return form;
    }

    /** Creates the reimbursement as user1 and gives its id. */
    protected String createRecord(JSONObject form) throws Exception {
        JSONObject res = call(EMPLOYEE, post("/api/ecs/EcsRecords"), form);
        return res.getJSONObject("data").getString("id");
    }

    protected Map<String, Object> row(String table, String id) {
        return jdbc.queryForMap("SELECT * FROM " + table + " WHERE ID = ?", id);
    }

    protected BigDecimal pending() {
        return jdbc.queryForObject("SELECT PENDING_BUDGET FROM ECS_BUDGET_ORGANIZE_ACCOUNT WHERE ID = ?", BigDecimal.class, budgetLine);
    }

    protected BigDecimal used() {
        return jdbc.queryForObject("SELECT ANNUAL_USE_BUDGET FROM ECS_BUDGET_ORGANIZE_ACCOUNT WHERE ID = ?", BigDecimal.class, budgetLine);
    }

    /** A workflow event through the stand-in engine's approver API (approve, reject, withdraw, delete). */
    protected JSONObject flow(String user, String id, String action, String... params) throws Exception {
        var request = post("/api/workflow/FlowTask/" + id + "/" + action);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(user, request);
    }

    /** The first two columns of an exported sheet (under its header row), as a map. */
    protected Map<String, String> exported(String url) throws Exception {
        Map<String, String> rows = new HashMap<>();
        for (Row row : download(url).getSheetAt(0)) {
            if (row.getRowNum() > 0) {
                rows.put(row.getCell(0).getStringCellValue(), row.getCell(1).getStringCellValue());
            }
        }
        return rows;
    }

    /** Messages the message-centre stand-in stored for a user with a title containing the text. */
    protected int messages(String user, String text) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM BASE_MESSAGE WHERE USER_ID = ? AND TITLE LIKE ?", Integer.class, user, "%" + text + "%");
    }
}
