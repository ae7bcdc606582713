/*
 * Drives each budget feature through its REST endpoints as the admin or employee user. Features
 * covered are plans, the subject tree, the Excel template export, budget organisations with split
 * and merge, budget lines with import and export, the change log, and adjustments approved through
 * the workflow. Most tests create a plan or subjects for the year newYear returns and then assert
 * against both the HTTP responses and the services inherited from BudgetTestBase. Files are
 * exchanged through the temporary folder that configValueUtil names. Platform departments made for
 * split and merge are removed in finally blocks.
 */
package com.zenrelix.ecs.budget;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.service.EcsBudgetAdjustService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** One test per budget job, over HTTP as its users call it. */
class BudgetJobsTest extends BudgetTestBase {

    /**
     * Gives the temporary folder, where exports and uploads land, and the template folder holding
     * the shipped workbook.
     */
    @Autowired
    ConfigValueUtil configValueUtil;
    /**
     * Used to find adjustments by year and to check their state after workflow steps.
     */
    @Autowired
    EcsBudgetAdjustService adjustService;

    /** Exports and uploads are written to the temporary folder. */
    @BeforeEach
    void temporaryFolder() {
        // Runs before every test so export and upload calls have a folder to write into. mkdirs
        // does nothing when the folder already exists.
        new File(configValueUtil.getTemporaryFilePath()).mkdirs();
    }

    @Test
    void budgetPlans() throws Exception {
        String year = newYear();
        // Control type "2" with one period of 25% covering the first quarter. The test expects the
        // list to label this control type with its quarter text and the detail to carry exactly
        // one control mode.
        EcsBudgetEntity b = createBudget(year, "2", Collections.singletonList(map("name", "一季度", "rate", "25",
                "beginDate", year + "-01-01 00:00:00", "endDate", year + "-03-31 23:59:59")));
        List<EcsBudgetOrganizeEntity> orgs = budgetOrganizeService.list(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getYear, year));
        // Creating the plan also creates budget organisations for the year, and their IDs include
        // "1", the company "c1" and departments "d1" and "d2".
        assertTrue(orgs.stream().map(EcsBudgetOrganizeEntity::getId).collect(java.util.stream.Collectors.toList()).containsAll(Arrays.asList("1", "c1", "d1", "d2")));

        JSONArray list = call(ADMIN, post("/api/ecs/EcsBudget/getList"), map("companyId", "c1", "pageSize", 100)).getJSONObject("data").getJSONArray("list");
        // Picks this plan's row out of the company's page by ID, because other plans may share the
        // list.
        JSONObject row = list.stream().map(o -> (JSONObject) o).filter(o -> b.getId().equals(o.getString("id"))).findFirst().get();
        assertEquals("季度", row.getString("controlType"));
        assertEquals("示例科技有限公司", row.getString("companyName"));
        assertEquals(1, call(ADMIN, get("/api/ecs/EcsBudget/" + b.getId())).getJSONObject("data").getJSONArray("controlModeEntities").size());

        // The year is sent as an ISO timestamp in mid-year rather than a bare year. Only the name
        // change is checked afterwards.
        call(ADMIN, put("/api/ecs/EcsBudget/" + b.getId()), map("companyId", "c1", "name", "改名", "year", year + "-06-15T00:00:00.000Z",
                "closeMark", 0, "enabledMark", 1, "controlType", "1"));
        assertEquals("改名", call(ADMIN, get("/api/ecs/EcsBudget/detail/" + b.getId())).getJSONObject("data").getString("name"));
        assertTrue(call(ADMIN, post("/api/ecs/EcsBudget/getNewestList"), map("companyId", "c1")).getString("data").contains(b.getId()));

        call(ADMIN, delete("/api/ecs/EcsBudget/" + b.getId()));
        // After the delete the plan's ID no longer appears anywhere in the list response.
        assertTrue(!call(ADMIN, post("/api/ecs/EcsBudget/getList"), map("companyId", "c1", "pageSize", 100)).getString("data").contains(b.getId()));
    }

    @Test
    void subjects() throws Exception {
        String year = newYear();
        call(ADMIN, post("/api/ecs/EcsBudgetAccount"), map("year", year, "enCode", "66", "fullName", "管理费用", "parentId", "-1", "enabledMark", 1));
        // getOne needs a single match for the year, so this lookup must run before the child
        // subject is added.
        EcsBudgetAccountEntity root = accountService.getOne(Wrappers.<EcsBudgetAccountEntity>lambdaQuery().eq(EcsBudgetAccountEntity::getYear, year));
        call(ADMIN, post("/api/ecs/EcsBudgetAccount"), map("year", year, "enCode", "6601", "fullName", "差旅费", "parentId", root.getId(), "enabledMark", 1));

        // The year holds exactly the root and its child, so the page total is 2.
        assertEquals(2, call(ADMIN, post("/api/ecs/EcsBudgetAccount/getList"), map("year", year)).getJSONObject("data").getJSONObject("pagination").getIntValue("total"));
        // The tree is built from parentId "-1" downwards, so the child sits under the first root
        // node. The selector shows the same nesting.
        JSONArray tree = call(ADMIN, get("/api/ecs/EcsBudgetAccount/getListTree").param("parentId", "-1").param("menuId", "m").param("year", year)).getJSONArray("data");
        assertEquals("差旅费", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("fullName"));
        JSONArray selector = call(ADMIN, get("/api/ecs/EcsBudgetAccount/Selector").param("year", year)).getJSONObject("data").getJSONArray("list");
        assertEquals(1, selector.getJSONObject(0).getJSONArray("children").size());
        // The detail view returns enabledMark as display text rather than the stored 1.
        assertEquals("启用", call(ADMIN, get("/api/ecs/EcsBudgetAccount/detail/" + root.getId())).getJSONObject("data").getString("enabledMark"));

        // The update sends no enabledMark, and only the renamed fullName is checked.
        call(ADMIN, put("/api/ecs/EcsBudgetAccount/" + root.getId()), map("year", year, "enCode", "66", "fullName", "管理费用X", "parentId", "-1"));
        assertEquals("管理费用X", call(ADMIN, get("/api/ecs/EcsBudgetAccount/" + root.getId())).getJSONObject("data").getString("fullName"));
        call(ADMIN, delete("/api/ecs/EcsBudgetAccount/" + root.getId()));
        // Deleting the root leaves no subjects for the year, so the child is removed with it.
        assertEquals(0, accountService.count(Wrappers.<EcsBudgetAccountEntity>lambdaQuery().eq(EcsBudgetAccountEntity::getYear, year)));
    }

    @Test
    void templateFilledWithSubjects() throws Exception {
        String year = newYear();
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        subject(year, root.getId(), "6601", "差旅费");
        Path template = Paths.get(configValueUtil.getTemplateFilePath(), "预算模版.xlsx");
        // The bytes are read before the export so that the template can be shown to be unchanged
        // afterwards. The export has to work on a copy.
        byte[] blank = Files.readAllBytes(template);
        JSONObject vo = call(ADMIN, get("/api/ecs/EcsBudgetAccount/Actions/Export").param("year", year)).getJSONObject("data");
        // the template users download stays blank
        assertArrayEquals(blank, Files.readAllBytes(template));
        // The response names the written file, which sits in the temporary folder.
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(configValueUtil.getTemporaryFilePath() + vo.getString("name")))) {
            // Row index 4 is the first data row and row 3 holds the header. Each subject is
            // written as code followed by name: the top-level subject in column 1 and its child in
            // column 2.
            Row row = wb.getSheetAt(0).getRow(4);
            assertEquals("66管理费用", row.getCell(1).getStringCellValue());
            assertEquals("6601差旅费", row.getCell(2).getStringCellValue());
            assertEquals("全年预算费用金额", wb.getSheetAt(0).getRow(3).getCell(4).getStringCellValue());
        }
    }

    @Test
    void budgetOrganisation() throws Exception {
        String year = newYear();
        EcsBudgetEntity b = createBudget(year, "1", null);
        // The department is created under c1 with the plan's budgetId.
        call(ADMIN, post("/api/esc/EcsBudgetOrganize/Department"), map("parentId", "c1", "year", year, "budgetId", b.getId(),
                "fullName", "新部门", "enCode", "XB", "category", "department", "enabledMark", 1));
        EcsBudgetOrganizeEntity dept = budgetOrganizeService.getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery()
                .eq(EcsBudgetOrganizeEntity::getYear, year).eq(EcsBudgetOrganizeEntity::getFullName, "新部门"));
        // organizeIdTree lists the ancestors and then the department's own ID: "1", then "c1",
        // then the new ID.
        assertEquals("1,c1," + dept.getId(), dept.getOrganizeIdTree());
        assertEquals("c1", dept.getOrganizeId());
        call(ADMIN, post("/api/esc/EcsBudgetOrganize"), map("year", year, "budgetId", b.getId(), "parentId", "c1", "fullName", "直接新增", "category", "department"));
        JSONArray page = call(ADMIN, post("/api/esc/EcsBudgetOrganize/getList"), map("budgetId", b.getId(), "pageSize", 100)).getJSONObject("data").getJSONArray("list");
        assertTrue(page.stream().map(o -> (JSONObject) o).anyMatch(o -> "直接新增".equals(o.getString("fullName")) && year.equals(o.getString("year")) && o.getString("id") != null));
        assertEquals("新部门", call(ADMIN, post("/api/esc/EcsBudgetOrganize/getInfo"), map("id", dept.getId(), "year", year)).getJSONObject("data").getString("fullName"));

        // "财务部" is d1's name (see budgetLines), so giving d2 that name under the same parent is
        // refused.
        JSONObject dup = call(ADMIN, put("/api/esc/EcsBudgetOrganize/Department/d2"), map("parentId", "c1", "year", year, "fullName", "财务部", "category", "department", "enabledMark", 1));
        assertEquals("部门名称不能重复", dup.getString("msg"));
        // A valid rename of d2 that also changes its code, checked through the service for the
        // same year.
        call(ADMIN, put("/api/esc/EcsBudgetOrganize/Department/d2"), map("parentId", "c1", "year", year, "fullName", "市场部", "enCode", "D2X", "category", "department", "enabledMark", 1));
        assertEquals("D2X", budgetOrganizeService.getInfo("d2", year).getEnCode());
        // This update sends only year and description, and the description is the only change
        // checked.
        call(ADMIN, put("/api/esc/EcsBudgetOrganize/" + dept.getId()), map("year", year, "description", "备注"));
        assertEquals("备注", budgetOrganizeService.getInfo(dept.getId(), year).getDescription());

        String tree = call(ADMIN, post("/api/esc/EcsBudgetOrganize/UserDepartment/Selector"), map("year", year, "company", "c1")).getString("data");
        // The selector tree marks department nodes with the department icon class and includes the
        // department created above.
        assertTrue(tree.contains("icon-ym icon-ym-tree-department1") && tree.contains(dept.getId()));
        assertTrue(call(ADMIN, post("/api/esc/EcsBudgetOrganize/zxUserDepartment/Selector"), map()).getString("data").contains("c1"));

        call(ADMIN, post("/api/esc/EcsBudgetOrganize/delete"), map("id", dept.getId(), "year", year));
        // Delete is a soft delete: the row can still be read for the year, with deleteMark set to
        // 1.
        assertEquals(1, budgetOrganizeService.getInfo(dept.getId(), year).getDeleteMark());
    }

    @Test
    void splitAndMerge() throws Exception {
        String year = newYear();
        EcsBudgetEntity b = createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        // d1 starts with one line of 1000 under the travel subject.
        line(year, "d1", root, subject(year, root.getId(), "6601", "差旅费"), "1000");
        OrganizeEntity part = platformDept("拆出部"), merged = platformDept("合并部");
        try {
            // Type "1" with ratio 40 moves 40% of d1's 1000 to the new department: 400 goes out
            // and d1 keeps 600.
            call(ADMIN, post("/api/esc/EcsBudgetOrganize/split"), map("id", "d1", "type", "1", "year", year, "fullName", "财务部(拆)",
                    "budgetId", b.getId(), "companyId", "c1", "organizeDepartInfoVOList", Collections.singletonList(map("id", part.getId(), "ratio", 40))));
            assertEquals(0, lines(year, "d1").get(0).getAnnualBudget().compareTo(new java.math.BigDecimal("600")));
            assertEquals(0, lines(year, part.getId()).get(0).getAnnualBudget().compareTo(new java.math.BigDecimal("400")));

            // Merging d1 (600) and the split-off department (400) into another department gives
            // one line of 1000.
            JSONObject r = call(ADMIN, post("/api/esc/EcsBudgetOrganize/merge"), map("id", merged.getId(), "year", year, "budgetId", b.getId(), "companyId", "c1",
                    "organizeDepartInfoVOList", Arrays.asList(map("id", "d1"), map("id", part.getId()))));
            assertEquals("合并成功", r.getString("msg"));
            assertEquals(0, lines(year, merged.getId()).get(0).getAnnualBudget().compareTo(new java.math.BigDecimal("1000")));
        } finally {
            // The platform departments made for this test are removed even when an assertion
            // fails.
            organizeService.removeByIds(Arrays.asList(part.getId(), merged.getId()));
        }
    }

    @Test
    void budgetLines() throws Exception {
        String year = newYear();
        createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        EcsBudgetAccountEntity travel = subject(year, root.getId(), "6601", "差旅费");
        // A line is keyed by company, year, subject (accountId) and project. The cost department
        // d1 is what lines(year, "d1") finds it by.
        call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount"), map("organizeId", "c1", "year", year, "accountId", root.getId(),
                "project", travel.getId(), "costDept", "d1", "annualBudget", "1000", "enabledMark", "1"));
        EcsBudgetOrganizeAccountEntity l = lines(year, "d1").get(0);

        // The list shows names instead of IDs for cost department and project. With nothing used,
        // availableBudgetRatio is 100.
        JSONObject row = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/getList"), map("organizeId", "c1", "year", year)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("财务部", row.getString("costDept"));
        assertEquals("差旅费", row.getString("project"));
        assertEquals(0, row.getBigDecimal("availableBudgetRatio").compareTo(new java.math.BigDecimal("100")));

        // Lowering the annual budget from 1000 to 800 writes one change-log record of type "11"
        // with an operate cost of 1000 - 800 = 200.
        call(ADMIN, put("/api/ecs/EcsBudgetOrganizeAccount/" + l.getId()), map("organizeId", "c1", "year", year, "accountId", root.getId(),
                "project", travel.getId(), "costDept", "d1", "annualBudget", "800"));
        EcsBudgetOrganizeAccountRecordEntity rec = recordService.getOne(Wrappers.<EcsBudgetOrganizeAccountRecordEntity>lambdaQuery().eq(EcsBudgetOrganizeAccountRecordEntity::getOrgAccountId, l.getId()));
        assertEquals("11", rec.getOperateType());
        assertEquals(0, rec.getOperateCost().compareTo(new java.math.BigDecimal("200")));
        assertEquals("财务部", call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccount/" + l.getId())).getJSONObject("data").getString("costDeptName"));
        // The detail view formats the amount with two decimals.
        assertEquals("800.00", call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccount/detail/" + l.getId())).getJSONObject("data").getString("annualBudget"));
        JSONArray tree = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/getAccountList"), map("year", year, "costDept", "d1")).getJSONArray("data");
        // Account tree nodes are labelled with code followed by name, and the project sits under
        // its subject.
        assertEquals("6601差旅费", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("accountName"));
        JSONObject total = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/getBudgetTotal"), map("organizeId", "c1", "year", year)).getJSONObject("data");
        // The total reflects the edited 800, not the original 1000.
        assertEquals("800.00", total.getString("netAnnualUseBudgetTotal"));

        call(ADMIN, delete("/api/ecs/EcsBudgetOrganizeAccount/" + l.getId()));
        assertTrue(lines(year, "d1").isEmpty());
        // the deleted line's change log still lists
        assertEquals(1, call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccountRecord/getList"), map("orgAccountId", l.getId())).getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    void importBudgetLines() throws Exception {
        String year = newYear();
        createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        subject(year, root.getId(), "6601", "差旅费");
        // The upload is the shipped template with one row for the travel project and an amount of
        // 5000 (see filledTemplate).
        MockMultipartFile file = new MockMultipartFile("file", "预算.xlsx", "application/octet-stream", filledTemplate("66管理费用", "6601差旅费", 5000));

        // The uploader returns the stored file name, which the preview then reads. The previewed
        // rows are sent back unchanged as the import data.
        String fileName = call(ADMIN, multipart("/api/ecs/EcsBudgetOrganizeAccount/Uploader").file(file)).getJSONObject("data").getString("name");
        assertTrue(call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccount/templateDownload")).getJSONObject("data").getString("url").startsWith("/api/file/DownloadModel"));
        JSONArray rows = call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccount/importPreview").param("fileName", fileName)).getJSONObject("data").getJSONArray("dataRow");
        assertEquals("6601差旅费", rows.getJSONObject(0).getString("project"));

        JSONObject r = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/importData/m"), map("organizeId", "c1", "year", year, "departmentId", "d2",
                "files", "[]", "data", map("list", rows)));
        // The whole response is the assertion message, so a failed import shows its failure
        // details. The import goes into department d2.
        assertEquals(0, r.getJSONObject("data").getIntValue("resultType"), r.toJSONString());
        assertEquals(0, lines(year, "d2").get(0).getAnnualBudget().compareTo(new java.math.BigDecimal("5000")));
    }

    @Test
    void exportBudgetLines() throws Exception {
        String year = newYear();
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        line(year, "d1", root, subject(year, root.getId(), "6601", "差旅费"), "1000");
        // selectKey picks the columns in order, so column 0 is project, 1 is annualBudget and 2 is
        // availableBudget. With nothing used, available equals the annual 1000, shown as
        // "1000.00".
        String name = call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccount/Actions/Export").param("organizeId", "c1").param("year", year)
                .param("dataType", "1").param("selectKey", "project,annualBudget,availableBudget")).getJSONObject("data").getString("name");
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(configValueUtil.getTemporaryFilePath() + name))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("费用项目", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("差旅费", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("1000.00", sheet.getRow(1).getCell(2).getStringCellValue());
        }
    }

    @Test
    void changeLog() throws Exception {
        String year = newYear();
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        String orgAccountId = line(year, "d1", root, subject(year, root.getId(), "6601", "差旅费"), "1").getId();
        // A record is posted directly with type "10". The list then returns that type with a
        // readable name.
        call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccountRecord"), map("orgAccountId", orgAccountId, "beforeBudget", "1", "afterBudget", "2", "operateCost", "1", "operateType", "10"));
        JSONObject row = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccountRecord/getList"), map("orgAccountId", orgAccountId, "type", "1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("预算调增", row.getString("operateTypeName"));
        String id = row.getString("id");
        call(ADMIN, put("/api/ecs/EcsBudgetOrganizeAccountRecord/" + id), map("id", id, "description", "改"));
        assertEquals("改", call(ADMIN, get("/api/ecs/EcsBudgetOrganizeAccountRecord/detail/" + id)).getJSONObject("data").getString("description"));
        call(ADMIN, delete("/api/ecs/EcsBudgetOrganizeAccountRecord/" + id));
        // Listing after the delete still answers with code 200. The record itself is removed
        // outright, unlike the soft-deleted budget organisation.
        assertEquals(200, call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccountRecord/getList"), map("orgAccountId", orgAccountId)).getIntValue("code"));
        assertNull(recordService.getById(id));
    }

    @Test
    void adjustmentAppliedOnApproval() throws Exception {
        String year = newYear();
        createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        EcsBudgetOrganizeAccountEntity l = line(year, "d2", root, subject(year, root.getId(), "6601", "差旅费"), "1000");
        // status 1 submits the adjustment straight into approval. One detail adds 500 (applyType
        // "10") to d2's line of 1000.
        call(EMPLOYEE, post("/api/ecs/EcsBudgetAdjust"), map("status", 1, "year", year, "organizeId", "c1", "applyUserId", EMPLOYEE, "applyDept", "d2",
                "adjustDetailEntityList", Collections.singletonList(map("orgAccountId", l.getId(), "applyType", "10", "applyBudget", 500))));
        EcsBudgetAdjustEntity adj = adjustService.getOne(Wrappers.<EcsBudgetAdjustEntity>lambdaQuery().eq(EcsBudgetAdjustEntity::getYear, year));
        assertEquals("1", adj.getState());
        assertTrue(call(EMPLOYEE, post("/api/ecs/EcsBudgetAdjust/getList"), map("year", year)).getString("data").contains(adj.getCode()));
        assertEquals(1, call(EMPLOYEE, get("/api/ecs/EcsBudgetAdjust/" + adj.getId())).getJSONObject("data").getJSONArray("adjustDetailEntityList").size());

        call(MANAGER, post("/api/workflow/FlowTask/" + adj.getId() + "/approve"));
        call(ADMIN, post("/api/workflow/FlowTask/" + adj.getId() + "/approve"));
        // After both approvals the state is "2" and the line holds 1000 + 500 = 1500.
        assertEquals("2", adjustService.getById(adj.getId()).getState());
        assertEquals(0, lineService.getById(l.getId()).getAnnualBudget().compareTo(new java.math.BigDecimal("1500")));

        call(EMPLOYEE, delete("/api/ecs/EcsBudgetAdjust/" + adj.getId()));
        // Unlike the organisation, a deleted adjustment is gone from the table.
        assertNull(adjustService.getById(adj.getId()));
    }

    /** The shipped template with one data row under the header row. */
    byte[] filledTemplate(String subject, String project, double amount) throws Exception {
        // Writes into an in-memory copy of the shipped workbook and returns its bytes, so the
        // template file on disk is not written.
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(configValueUtil.getTemplateFilePath() + "预算模版.xlsx"));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // Row index 4 is the first row under the header row. Column 1 holds the subject and
            // columns 2 and 3 the project. The amount goes in column 4, under the annual amount
            // header that templateFilledWithSubjects checks.
            Row row = wb.getSheetAt(0).createRow(4);
            row.createCell(0).setCellValue(1);
            row.createCell(1).setCellValue(subject);
            row.createCell(2).setCellValue(project);
            row.createCell(3).setCellValue(project);
            row.createCell(4).setCellValue(amount);
            wb.write(out);
            return out.toByteArray();
        }
    }
}
