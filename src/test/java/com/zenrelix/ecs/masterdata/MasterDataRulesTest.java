/*
 * Checks master-data rules over HTTP as the MANAGER, EMPLOYEE, CASHIER and ADMIN users. The rules
 * covered are who sees which bank card, project and company, which card is the default, that
 * company names and tax IDs are unique, how the company picker orders by use, and how a
 * reimbursement standard is picked for a city. Each test puts a fresh uid() value into its names
 * or numbers, so a search by that tag finds only the rows the test made. The card, sees, standard
 * and resolve helpers wrap the requests that the tests repeat. The expected results depend on
 * which company, department and user ids each test user holds in the test data.
 */
package com.zenrelix.ecs.masterdata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.service.EcsCompanyCommonService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static com.zenrelix.ecs.masterdata.MasterDataJobsTest.find;
import static com.zenrelix.ecs.masterdata.MasterDataJobsTest.map;
import static com.zenrelix.ecs.masterdata.MasterDataJobsTest.rows;
import static com.zenrelix.ecs.masterdata.MasterDataJobsTest.uid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** The rules the master-data jobs rest on. */
class MasterDataRulesTest extends EcsTestBase {

    /**
     * Called directly to record a company use, without saving a reimbursement.
     */
    @Autowired
    private EcsCompanyCommonService companyCommonService;

    /** Registers a card as the user and gives its card number. */
    String card(String user, String tag, Object... visibility) throws Exception {
        // The caller's tag plus a uid keeps each number unique but still findable by the tag
        // alone; bankCardVisibility relies on this to count its six cards in one search.
        String number = tag + uid();
        // The visibility pairs go in first and the fixed fields are added with putAll, so a fixed
        // field overrides any same key in the pairs.
        JSONObject form = new JSONObject(map(visibility));
        form.putAll(map("cardType", "1", "username", user, "cardNumber", number, "bankName", "银行"));
        // The response is not read; the card is found again later by its number.
        call(user, post("/api/ecs/EcsBankCard"), form);
        return number;
    }

    /**
     * Exactly one row means visible: a hidden card gives zero rows, and since the number is unique
     * a second match is not expected.
     */
    boolean sees(String user, String number) throws Exception {
        return rows(call(user, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", number))).size() == 1;
    }

    @Test
    void bankCardVisibility() throws Exception {
        // One tag is shared by all six cards so the later tag searches see them together.
        String tag = "V" + uid();
        String all = card(MANAGER, tag, "visibleType", "all");
        // Company visibility here is a plain id, while the department and user lists below are
        // JSON array strings.
        String company = card(MANAGER, tag, "visibleType", "company", "visible", "c1");
        String otherCompany = card(MANAGER, tag, "visibleType", "company", "visible", "c9");
        String dept = card(MANAGER, tag, "visibleType", "department-user", "visibleDept", "[\"d1\"]");
        String user = card(MANAGER, tag, "visibleType", "department-user", "visibleUser", "[\"user1\"]");
        // A department-user card with neither list: only its creator sees it, as the last two
        // single-card checks show.
        String own = card(MANAGER, tag, "visibleType", "department-user");

        assertEquals(true, sees(EMPLOYEE, all));
        assertEquals(true, sees(EMPLOYEE, company));
        assertEquals(false, sees(EMPLOYEE, otherCompany));
        assertEquals(false, sees(EMPLOYEE, dept));
        // The same department card is hidden from EMPLOYEE but shown to CASHIER, so the department
        // list is matched per viewing user.
        assertEquals(true, sees(CASHIER, dept));
        assertEquals(true, sees(EMPLOYEE, user));
        assertEquals(false, sees(EMPLOYEE, own));
        assertEquals(true, sees(MANAGER, own));
        // isAuth=1 keeps only the user's own cards; creatorUserId evaluates the rules as that user
        assertEquals(0, rows(call(EMPLOYEE, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", tag, "isAuth", 1))).size());
        // Six is every card made above under the tag, including the creator-only one, because the
        // rules are applied as MANAGER.
        assertEquals(6, rows(call(EMPLOYEE, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", tag, "creatorUserId", MANAGER))).size());
    }

    @Test
    void newestCardBecomesTheOnlyDefault() throws Exception {
        // The same user registers two cards in turn; the later one is expected to become the
        // default.
        String first = card(CASHIER, "D", "visibleType", "all");
        String second = card(CASHIER, "D", "visibleType", "all");
        // The by-user lookup returns the current default card, expected to be the second.
        JSONObject current = call(CASHIER, get("/api/ecs/EcsBankCard/getBankCardByUserId").param("userId", CASHIER)).getJSONObject("data");
        assertEquals(second, current.getString("cardNumber"));
        JSONObject old = rows(call(CASHIER, post("/api/ecs/EcsBankCard/getAuthList"), map("searchKey", first))).getJSONObject(0);
        // The earlier card has been switched to "0", so only one default remains for the user.
        assertEquals("0", old.getString("isDefault"));
    }

    @Test
    void projectVisibility() throws Exception {
        // Each row holds the visibleType, the name of the visibility field and its JSON value;
        // project i is named tag + i.
        String tag = "PV" + uid();
        String[][] projects = {
                {"company", "visible", "[\"c1\"]"},
                {"company", "visible", "[\"c9\"]"},
                {"department-user", "visibleDept", "[\"1\",\"c1\",\"d2\"]"},
                {"department-user", "visibleDept", "[\"1\",\"c1\",\"d1\"]"},
                {"department-user", "visibleUser", "[\"user1\"]"},
        };
        for (int i = 0; i < projects.length; i++) {
            // Code and name are both tag + i, so the tree can be searched by name.
            call(ADMIN, post("/api/ecs/EcsProject"), map("code", tag + i, "name", tag + i, "visibleType", projects[i][0], projects[i][1], projects[i][2]));
        }
        // With isAuth=1 EMPLOYEE expects projects 0, 2 and 4 listed and 1 and 3 left out.
        JSONArray tree = call(EMPLOYEE, post("/api/ecs/EcsProject/treeList"), map("isAuth", 1)).getJSONArray("data");
        assertNotNull(find(tree, "name", tag + 0));
        assertNull(find(tree, "name", tag + 1));
        assertNotNull(find(tree, "name", tag + 2));
        assertNull(find(tree, "name", tag + 3));
        assertNotNull(find(tree, "name", tag + 4));
        // without isAuth every enabled project is listed
        assertNotNull(find(call(EMPLOYEE, post("/api/ecs/EcsProject/treeList"), map()).getJSONArray("data"), "name", tag + 1));
    }

    @Test
    void companyNameAndTaxIdAreUnique() throws Exception {
        // The uid suffixes keep the name and tax ID new on every run, so only the duplicates made
        // here clash.
        String name = "唯一" + uid();
        String taxId = "T" + uid();
        assertEquals(200, call(ADMIN, post("/api/ecs/EcsCompany"), map("name", name, "taxId", taxId)).getInteger("code"));
        // A repeated name with a fresh tax ID is refused, and the message ends with the name.
        assertEquals("公司名称重复: " + name, call(ADMIN, post("/api/ecs/EcsCompany"), map("name", name, "taxId", "X" + uid())).getString("msg"));
        // A repeated tax ID with a fresh name is refused, and the message ends with the tax ID.
        assertEquals("纳税人识别号重复: " + taxId, call(ADMIN, post("/api/ecs/EcsCompany"), map("name", "N" + uid(), "taxId", taxId)).getString("msg"));

        String other = "另一" + uid();
        call(ADMIN, post("/api/ecs/EcsCompany"), map("name", other, "taxId", "O" + uid()));
        // The second company is looked up by name to get its id and stored tax ID for the updates.
        JSONObject row = rows(call(ADMIN, post("/api/ecs/EcsCompany/getList"), map("name", other))).getJSONObject(0);
        String id = row.getString("id");
        // Renaming it to the first company's name is refused with code 400.
        assertEquals(400, call(ADMIN, put("/api/ecs/EcsCompany/" + id), map("id", id, "name", name, "taxId", row.getString("taxId"))).getInteger("code"));
        // Keeping its own name and tax ID while changing the phone succeeds, so the update's
        // duplicate check skips the row being edited.
        assertEquals(200, call(ADMIN, put("/api/ecs/EcsCompany/" + id), map("id", id, "name", other, "taxId", row.getString("taxId"), "phone", "1")).getInteger("code"));
    }

    @Test
    void companyPickerCountsUseAndHidesInvisible() throws Exception {
        String tag = "CP" + uid();
        // Companies a and b are visible to all; c, made next, is visible only through its user
        // list.
        for (String suffix : new String[]{"a", "b"}) {
            call(ADMIN, post("/api/ecs/EcsCompany"), map("name", tag + suffix, "taxId", tag + suffix, "enableMark", "1", "visibleType", "all"));
        }
        call(ADMIN, post("/api/ecs/EcsCompany"), map("name", tag + "c", "taxId", tag + "c", "enableMark", "1",
                "visibleType", "department-user", "visibleUser", "[\"user3\"]"));
        // Company b is the one given use counts.
        String used = rows(call(ADMIN, post("/api/ecs/EcsCompany/getList"), map("name", tag + "b"))).getJSONObject(0).getString("id");
        // a saved reimbursement counts its payee company for the reimbursed user
        companyCommonService.saveCompanyCommon(used, EMPLOYEE);
        // Saving the same company for the same user twice gives commonNum 2, so each save adds
        // one.
        companyCommonService.saveCompanyCommon(used, EMPLOYEE);

        // The name filter matches a, b and c, but EMPLOYEE gets two rows because c is hidden.
        JSONArray list = call(EMPLOYEE, post("/api/ecs/EcsCompany/getAllList"), map("name", tag, "userId", EMPLOYEE)).getJSONArray("data");
        assertEquals(2, list.size());
        // The used company comes first, ahead of the one with count 0.
        assertEquals(used, list.getJSONObject(0).getString("id"));
        assertEquals(2, list.getJSONObject(0).getIntValue("commonNum"));
        assertEquals(0, list.getJSONObject(1).getIntValue("commonNum"));
        // CASHIER does get company c.
        assertEquals(1, call(CASHIER, post("/api/ecs/EcsCompany/getAllList"), map("name", tag + "c", "userId", CASHIER)).getJSONArray("data").size());
    }

    /**
     * Creates a meal standard whose mealSubsidy equals its sort, so it can be found again by that
     * amount. The province argument is itself a JSON array string; its quotes are escaped and it
     * is wrapped as the one element of an outer array. For example ["440000","440300"] is stored
     * as the single string "[\"440000\",\"440300\"]".
     */
    String standard(String company, int sort, String province) throws Exception {
        call(ADMIN, post("/api/ecs/EcsReimbStandard"), map("companyId", company, "standardType", "1", "sort", sort, "mealSubsidy", sort,
                "cityLevel", "1", "employeeLevel", "[\"L1\"]", "province", "[\"" + province.replace("\"", "\\\"") + "\"]"));
        JSONArray list = rows(call(ADMIN, post("/api/ecs/EcsReimbStandard/getList"), map("companyId", company)));
        // The expected amount is built as sort followed by ".00", e.g. sort 5 looks for 5.00.
        return find(list, "mealSubsidy", new java.math.BigDecimal(sort + ".00")).getString("id");
    }

    /**
     * Level L1 matches the employeeLevel given to every standard made by the helper.
     */
    JSONObject resolve(String company, String province) throws Exception {
        return call(EMPLOYEE, get("/api/ecs/EcsReimbStandard/getStandard").param("province", province)
                .param("companyId", company).param("employeeLevel", "L1"));
    }

    @Test
    void standardResolution() throws Exception {
        // A made-up company id unique to the run, so only these three standards can match.
        String company = "co-" + uid();
        // Standards for city 440300 with sorts 1 and 5, and one for 440600 with sort 2.
        String city = standard(company, 1, "[\"440000\",\"440300\"]");
        String higher = standard(company, 5, "[\"440000\",\"440300\"]");
        String foshan = standard(company, 2, "[\"440000\",\"440600\"]");
        // the highest sort wins among matches
        assertEquals(higher, resolve(company, "440300").getJSONObject("data").getString("id"));
        // raising a standard's sort by an edit makes it win
        call(ADMIN, put("/api/ecs/EcsReimbStandard/" + city), map("companyId", company, "standardType", "1", "sort", 9,
                "cityLevel", "1", "employeeLevel", "[\"L1\"]", "province", "[\"[\\\"440000\\\",\\\"440300\\\"]\"]"));
        // After the edit the first standard has sort 9, above 5, and is picked. The edit sends the
        // province in the same doubly encoded form the helper makes.
        assertEquals(city, resolve(company, "440300").getJSONObject("data").getString("id"));
        // a district with no standard of its own falls back to its parent city
        assertEquals(foshan, resolve(company, "440604").getJSONObject("data").getString("id"));
        // no standard for the city nor its parent
        assertEquals("通用标准未设置，请联系管理员", resolve(company, "110100").getString("msg"));
        // An unknown area code gets a different message from a known city that simply has no
        // standard.
        assertEquals("城市输入有误，请检查", resolve(company, "999999").getString("msg"));
    }
}
