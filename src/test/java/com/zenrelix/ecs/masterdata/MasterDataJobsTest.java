/*
 * Runs create, read, update, list and delete round trips over the HTTP endpoints for bank cards,
 * company accounts, companies, config rows, projects, reimbursement standards and form templates.
 * Each test acts under the employee, admin or cashier login. Every test builds its keys from
 * `uid()`, such as a card number, company id, name or code, and filters lists by that key, so its
 * asserts see only its own rows. `rows` and `find` pick results out of the paged JSON responses.
 * Several tests also check that the server turns stored ids or codes into display values, and that
 * the xlsx export and template files can be downloaded and read.
 */
package com.zenrelix.ecs.masterdata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.EcsTestBase;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** One test per master-data job but purchase payments (tested in SkPaymentTest), over HTTP against MariaDB. */
class MasterDataJobsTest extends EcsTestBase {

    /**
     * Twelve hex characters from a random UUID, so codes, names and company ids differ from run to
     * run.
     */
    static String uid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * Takes key, value pairs in turn; the last value wins for a repeated key, and an odd argument
     * count fails.
     */
    static Map<String, Object> map(Object... kv) {
        JSONObject m = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The rows of a PageListVO response. */
    static JSONArray rows(JSONObject result) {
        return result.getJSONObject("data").getJSONArray("list");
    }

    /**
     * Returns the first row whose `key` value equals `value`, or null when none does. A test that
     * then reads the result fails with a NullPointerException if the row is missing.
     */
    static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).get(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    void bankCards() throws Exception {
        String number = "6222" + uid();
        assertEquals(200, call(EMPLOYEE, post("/api/ecs/EcsBankCard"), map("cardType", "1", "username", "张三",
                "cardNumber", number, "bankName", "工商银行", "visibleType", "all")).getInteger("code"));
        // A card created under the employee is returned as that user's card and marked default
        // with "1".
        JSONObject card = call(EMPLOYEE, get("/api/ecs/EcsBankCard/getBankCardByUserId").param("userId", EMPLOYEE)).getJSONObject("data");
        assertEquals(number, card.getString("cardNumber"));
        assertEquals("1", card.getString("isDefault"));
        String id = card.getString("id");

        // The detail endpoint turns card type "1" into its display label, which is what this
        // assert compares.
        assertEquals("借记卡", call(EMPLOYEE, get("/api/ecs/EcsBankCard/detail/" + id)).getJSONObject("data").getString("cardType"));
        call(EMPLOYEE, put("/api/ecs/EcsBankCard/" + id), map("id", id, "cardType", "1", "username", "张三",
                "cardNumber", number, "bankName", "建设银行", "visibleType", "all"));
        assertEquals("建设银行", call(EMPLOYEE, get("/api/ecs/EcsBankCard/" + id)).getJSONObject("data").getString("bankName"));

        // The admin list, filtered by the unique card number, carries `creatorUserName`, and the
        // next line asserts it equals the holder name given at creation.
        JSONObject listed = find(rows(call(ADMIN, post("/api/ecs/EcsBankCard/getList"), map("searchKey", number))), "id", id);
        assertEquals("张三", listed.getString("creatorUserName"));
        assertEquals(1, rows(call(EMPLOYEE, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", number, "isAuth", 1))).size());

        // After the delete, the search without `isAuth` must find nothing. The null default card
        // holds only while the employee owns no other card.
        call(EMPLOYEE, delete("/api/ecs/EcsBankCard/" + id));
        assertEquals(0, rows(call(EMPLOYEE, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", number))).size());
        assertNull(call(EMPLOYEE, get("/api/ecs/EcsBankCard/getBankCardByUserId").param("userId", EMPLOYEE)).getJSONObject("data"));
    }

    @Test
    void companyAccounts() throws Exception {
        String companyId = "co-" + uid();
        call(ADMIN, post("/api/ecs/EcsCompanyAccount"), map("companyId", companyId, "account", "110", "openBank", "工行",
                "isZl", "1", "enabledMark", 1));
        // The cashier's payment-account picker is filtered by the new company id, so it holds
        // exactly the one account just created.
        JSONArray picker = call(CASHIER, post("/api/ecs/EcsCompanyAccount/getPayAccList"), map("companyId", companyId)).getJSONArray("data");
        assertEquals(1, picker.size());
        String id = picker.getJSONObject(0).getString("id");

        // The update body omits the id and "isZl", so the row is chosen by the path id.
        call(ADMIN, put("/api/ecs/EcsCompanyAccount/" + id), map("companyId", companyId, "account", "220", "openBank", "工行", "enabledMark", 1));
        assertEquals("220", call(ADMIN, get("/api/ecs/EcsCompanyAccount/detail/" + id)).getJSONObject("data").getString("account"));
        // `enabledMark` is sent as the string "1" here, while create sent the number 1. The paged
        // result must report a `pagination.total` of 1 alongside the single row.
        JSONObject page = call(ADMIN, post("/api/ecs/EcsCompanyAccount/getList"), map("companyId", companyId, "enabledMark", "1"));
        assertEquals(1, rows(page).size());
        assertEquals(1, page.getJSONObject("data").getJSONObject("pagination").getIntValue("total"));

        call(ADMIN, delete("/api/ecs/EcsCompanyAccount/" + id));
        assertNull(call(ADMIN, get("/api/ecs/EcsCompanyAccount/" + id)).get("data"));
    }

    @Test
    void companies() throws Exception {
        String name = "公司" + uid();
        JSONObject created = call(ADMIN, post("/api/ecs/EcsCompany"), map("name", name, "taxId", "TAX" + uid(),
                "organization", "c1", "enableMark", "1", "visibleType", "all"));
        assertEquals(200, created.getInteger("code"));
        JSONObject row = find(rows(call(ADMIN, post("/api/ecs/EcsCompany/getList"), map("name", name))), "name", name);
        String id = row.getString("id");

        // A company the employee has never picked yet reports a `commonNum` of 0.
        JSONObject picked = find(call(EMPLOYEE, post("/api/ecs/EcsCompany/getAllList"), map("name", name, "userId", EMPLOYEE)).getJSONArray("data"), "id", id);
        assertEquals(0, picked.getIntValue("commonNum"));
        JSONArray tree = call(EMPLOYEE, post("/api/ecs/EcsCompany/treeList"), map("name", name)).getJSONArray("data");
        assertEquals(name, tree.getJSONObject(0).getString("name"));
        // Detail shows the organization given as "c1" at creation as its display name, not the raw
        // id.
        assertEquals("示例科技有限公司", call(ADMIN, get("/api/ecs/EcsCompany/detail/" + id)).getJSONObject("data").getString("organization"));

        assertEquals(200, call(ADMIN, put("/api/ecs/EcsCompany/" + id), map("id", id, "name", name, "taxId", row.getString("taxId"),
                "address", "深圳", "enableMark", "1")).getInteger("code"));
        // The export writes only the chosen columns, name then address, so cell 1 of row 1 (the
        // first data row under the header) holds the updated address.
        String url = call(ADMIN, get("/api/ecs/EcsCompany/Actions/Export").param("selectKey", "name,address").param("name", name))
                .getJSONObject("data").getString("url");
        try (Workbook workbook = download(url)) {
            assertEquals("深圳", workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }
        try (Workbook workbook = download(call(ADMIN, get("/api/ecs/EcsCompany/templateDownload")).getJSONObject("data").getString("url"))) {
            assertEquals("工号", workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }

        call(ADMIN, delete("/api/ecs/EcsCompany/" + id));
        assertNull(call(ADMIN, get("/api/ecs/EcsCompany/" + id)).get("data"));
    }

    @Test
    void configRows() throws Exception {
        String key = "key" + uid();
        // A config row is created, found by its unique key name, updated to the value "9" and
        // deleted; after the delete, a read by id returns null data.
        call(ADMIN, post("/api/ecs/EcsConfig"), map("companyId", "c1", "name", "测试", "keyName", key, "ruleKey", "mix", "keyValue", "7"));
        JSONObject row = rows(call(ADMIN, post("/api/ecs/EcsConfig/getList"), map("keyName", key))).getJSONObject(0);
        String id = row.getString("id");
        call(ADMIN, put("/api/ecs/EcsConfig/" + id), map("companyId", "c1", "name", "测试", "keyName", key, "keyValue", "9"));
        assertEquals("9", call(ADMIN, get("/api/ecs/EcsConfig/detail/" + id)).getJSONObject("data").getString("keyValue"));
        call(ADMIN, delete("/api/ecs/EcsConfig/" + id));
        assertNull(call(ADMIN, get("/api/ecs/EcsConfig/" + id)).get("data"));

        // rules read a row by key name and company: the holiday entitlements come from "holidayNames"
        String company = "co-" + uid();
        call(ADMIN, post("/api/ecs/EcsConfig"), map("companyId", company, "keyName", "holidayNames", "ruleKey", "mix", "keyValue", "[\"婚假\"]"));
        // Gives a year from 3000 to 7999; for example, `Math.random()` returning 0.2 gives 4000.
        // The response's holiday name is the year joined to the configured name, so 4000 expects
        // "4000年婚假".
        int year = 3000 + (int) (Math.random() * 5000);
        JSONArray holidays = call(EMPLOYEE, post("/api/ecs/RecordsHoliday/getHolidayList"),
                map("companyId", company, "userId", EMPLOYEE, "year", year)).getJSONArray("data");
        assertEquals(year + "年婚假", holidays.getJSONObject(0).getString("holidayName"));
    }

    @Test
    void projects() throws Exception {
        String code = "P" + uid();
        call(ADMIN, post("/api/ecs/EcsProject"), map("code", code, "name", "项目" + code, "projectType", "1",
                "manager", "user2", "visibleType", "all"));
        JSONObject row = rows(call(ADMIN, post("/api/ecs/EcsProject/getList"), map("code", code))).getJSONObject(0);
        // The list shows the manager id "user2" as that user's display name, and detail below does
        // the same.
        assertEquals("李四", row.getString("manager"));
        String id = row.getString("id");
        // The child refers to its parent by id in both `parentId` and `parentCode`, and `treeList`
        // nests it under the parent's `children`.
        call(ADMIN, post("/api/ecs/EcsProject"), map("code", code + "-1", "name", "子项目", "parentId", id, "parentCode", id, "visibleType", "all"));

        JSONArray tree = call(EMPLOYEE, post("/api/ecs/EcsProject/treeList"), map("isAuth", 1)).getJSONArray("data");
        JSONObject node = find(tree, "id", id);
        assertEquals("子项目", node.getJSONArray("children").getJSONObject(0).getString("name"));

        String url = call(ADMIN, get("/api/ecs/EcsProject/Actions/Export").param("selectKey", "code,parentId").param("code", code)
                .param("dataType", "1")).getJSONObject("data").getString("url");
        try (Workbook workbook = download(url)) {
            assertEquals("项目" + code, workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }
        // no known column still gives a real xlsx file
        String empty = call(ADMIN, get("/api/ecs/EcsProject/Actions/Export").param("selectKey", "nosuch").param("code", code)
                .param("dataType", "1")).getJSONObject("data").getString("url");
        try (Workbook workbook = download(empty)) {
            assertTrue(workbook instanceof XSSFWorkbook);
        }

        // The first update sends the id in the body, and the second sends none, so the second
        // proves the path id alone picks the row.
        call(ADMIN, put("/api/ecs/EcsProject/" + id), map("id", id, "code", code, "name", "改名", "manager", "user2"));
        assertEquals("改名", call(ADMIN, get("/api/ecs/EcsProject/" + id)).getJSONObject("data").getString("name"));
        // the path id decides the row when the form carries none
        call(ADMIN, put("/api/ecs/EcsProject/" + id), map("code", code, "name", "改名2", "manager", "user2"));
        assertEquals("改名2", call(ADMIN, get("/api/ecs/EcsProject/" + id)).getJSONObject("data").getString("name"));
        assertEquals("李四", call(ADMIN, get("/api/ecs/EcsProject/detail/" + id)).getJSONObject("data").getString("manager"));
        call(ADMIN, delete("/api/ecs/EcsProject/" + id));
        // Only the deleted parent's id is checked, not an empty list, because the child row made
        // above stays after the parent is deleted.
        assertTrue(rows(call(ADMIN, post("/api/ecs/EcsProject/getList"), map("code", code))).stream()
                .noneMatch(o -> id.equals(((JSONObject) o).getString("id"))));
    }

    @Test
    void reimbursementStandards() throws Exception {
        String company = "co-" + uid();
        // `employeeLevel` is a JSON array string. `province` is a JSON array whose one element is
        // itself a JSON array string of province and city codes, so the lookup by "440300" below
        // matches this row.
        call(ADMIN, post("/api/ecs/EcsReimbStandard"), map("companyId", company, "standardType", "1", "sort", 1,
                "mealSubsidy", 100, "cityLevel", "1", "employeeLevel", "[\"L1\"]", "province", "[\"[\\\"440000\\\",\\\"440300\\\"]\"]"));
        JSONObject row = rows(call(ADMIN, post("/api/ecs/EcsReimbStandard/getList"), map("companyId", company))).getJSONObject(0);
        assertEquals("[\"L1\"]", row.getString("employeeLevel"));
        String id = row.getString("id");

        JSONObject standard = call(EMPLOYEE, get("/api/ecs/EcsReimbStandard/getStandard").param("province", "440300")
                .param("companyId", company).param("employeeLevel", "L1")).getJSONObject("data");
        assertEquals(id, standard.getString("id"));

        // The update moves the standard to level L2 and city level 2, and detail must return both
        // changes.
        call(ADMIN, put("/api/ecs/EcsReimbStandard/" + id), map("companyId", company, "standardType", "1", "mealSubsidy", 120,
                "cityLevel", "2", "employeeLevel", "[\"L2\"]"));
        JSONObject info = call(ADMIN, get("/api/ecs/EcsReimbStandard/detail/" + id)).getJSONObject("data");
        assertEquals("[\"L2\"]", info.getString("employeeLevel"));
        assertEquals("2", info.getString("cityLevel"));
        call(ADMIN, delete("/api/ecs/EcsReimbStandard/" + id));
        assertEquals(0, rows(call(ADMIN, post("/api/ecs/EcsReimbStandard/getList"), map("companyId", company))).size());
    }

    @Test
    void formTemplates() throws Exception {
        String company = "co-" + uid();
        call(ADMIN, post("/api/ecs/EcsTemplate"), map("companyId", company, "templateName", "差旅", "enableMark", 1, "formData", "{\"a\":1}"));
        JSONObject row = rows(call(ADMIN, post("/api/ecs/EcsTemplate/getList"), map("companyId", company))).getJSONObject(0);
        // The list shows the creator as a display name and leaves out `formData`, while detail
        // below returns the `formData` saved by the update.
        assertEquals("管理员", row.getString("creatorUserId"));
        assertNull(row.get("formData"));
        String id = row.getString("id");
        call(ADMIN, put("/api/ecs/EcsTemplate/" + id), map("id", id, "companyId", company, "templateName", "差旅2", "formData", "{\"a\":2}"));
        JSONObject info = call(ADMIN, get("/api/ecs/EcsTemplate/detail/" + id)).getJSONObject("data");
        assertEquals("{\"a\":2}", info.getString("formData"));
        call(ADMIN, delete("/api/ecs/EcsTemplate/" + id));
        assertEquals(0, rows(call(ADMIN, post("/api/ecs/EcsTemplate/getList"), map("companyId", company))).size());
    }
}
