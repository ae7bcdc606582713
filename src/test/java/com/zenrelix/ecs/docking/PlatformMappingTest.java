/*
 * Exercises the platform mapping endpoints: create, edit, delete and tree listing of mappings;
 * syncing mappings from budget departments; Excel import matched by name; copying mapping records
 * from the template company to another company; listing push logs; and account mappings with an
 * import that uses merged cells. The excel helper builds an in-memory xlsx that the import
 * endpoints receive as the multipart part "file". Each test scopes its rows by a fresh type,
 * company or code from NcVoucherTest.id, so counts see only its own data.
 */
package com.zenrelix.ecs.docking;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.mapper.EcsBudgetAccountMapper;
import com.zenrelix.ecs.service.EcsPlatformAccountMappingService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static com.zenrelix.ecs.docking.NcVoucherTest.id;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** Platform mappings, mapping records, push logs, account mappings, and their Excel imports. */
class PlatformMappingTest extends EcsTestBase {

    @Autowired EcsPlatformMappingService mappingService;
    @Autowired EcsPlatformMappingRecordsService recordsService;
    @Autowired EcsPlatformAccountMappingService accountMappingService;
    @Autowired EcsBudgetAccountMapper budgetAccountMapper;
    @Autowired JdbcTemplate jdbc;

    /**
     * Row 0 is the header; null entries create no cell at all, which is how a merged-over cell
     * looks in a real sheet.
     */
    static MockMultipartFile excel(String[][] rows, boolean mergeFirstColumn) throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSheet sheet = book.createSheet();
        for (int i = 0; i < rows.length; i++) {
            XSSFRow row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                if (rows[i][j] != null) row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        // Merges column 0 from the first data row to the last, so only the top cell of the merged
        // block holds a value.
        if (mergeFirstColumn) sheet.addMergedRegion(new CellRangeAddress(1, rows.length - 1, 0, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        // The part is named "file" and the content type is left null; the import endpoints read
        // the upload under that name.
        return new MockMultipartFile("file", "data.xlsx", null, out.toByteArray());
    }

    @Test
    void platformMappingsAreKeptAndShownAsTree() throws Exception {
        // The type "t-" plus the root id is unique to this test, so the list and tree below
        // contain only these two mappings.
        String root = id(), child = id();
        // A parentId of "0" marks a root; the child's parentId is the root's source id, so the
        // tree links nodes by source id.
        call(ADMIN, post("/api/ecs/EcsPlatformMapping"), Map.of("sourceId", root, "parentId", "0", "sourceName", "总部", "type", "t-" + root));
        call(ADMIN, post("/api/ecs/EcsPlatformMapping"), Map.of("sourceId", child, "parentId", root, "sourceName", "分部", "type", "t-" + root));
        JSONObject list = call(ADMIN, post("/api/ecs/EcsPlatformMapping/getList"), Map.of("currentPage", 1, "pageSize", 10, "type", "t-" + root));
        assertEquals(2, list.getJSONObject("data").getJSONArray("list").size());

        JSONArray tree = call(ADMIN, post("/api/ecs/EcsPlatformMapping/treeList"), Map.of("type", "t-" + root)).getJSONArray("data");
        assertEquals(1, tree.size());
        assertEquals("分部", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("name"));

        // The id of a tree node is the database row id, not the source id, and that row id is what
        // the update, detail and delete calls take.
        String dbId = tree.getJSONObject(0).getString("id");
        call(ADMIN, put("/api/ecs/EcsPlatformMapping/" + dbId), Map.of("id", dbId, "sourceId", root, "parentId", "0", "sourceName", "总部2", "type", "t-" + root));
        assertEquals("总部2", call(ADMIN, get("/api/ecs/EcsPlatformMapping/detail/" + dbId)).getJSONObject("data").getString("sourceName"));
        call(ADMIN, delete("/api/ecs/EcsPlatformMapping/" + dbId));
        // After the delete, getById no longer finds the row.
        assertNull(mappingService.getById(dbId));
    }

    @Test
    void syncFromBudgetOrganisationMapsEachDepartmentOnce() throws Exception {
        String dept = id();
        // The budget and budget department are inserted with raw SQL for organize "3" in year
        // 2999; the department row id becomes the mapping's source id.
        jdbc.update("INSERT INTO ECS_BUDGET (ID, COMPANY_ID, YEAR) VALUES (?, '3', '2999')", id());
        jdbc.update("INSERT INTO ECS_BUDGET_ORGANIZE (ID, YEAR, ORGANIZE_ID, ENCODE, FULL_NAME) VALUES (?, '2999', '3', 'SYNC', '同步部')", dept);
        // Syncing twice and then finding a single row shows the second sync adds no duplicate for
        // a department already mapped.
        call(ADMIN, get("/api/ecs/EcsPlatformMapping/syncData"));
        call(ADMIN, get("/api/ecs/EcsPlatformMapping/syncData"));
        List<EcsPlatformMappingEntity> rows = mappingService.list(Wrappers.<EcsPlatformMappingEntity>lambdaQuery().eq(EcsPlatformMappingEntity::getSourceId, dept));
        assertEquals(1, rows.size());
        assertEquals("同步部", rows.get(0).getSourceName());
    }

    @Test
    void importMatchesNamesIgnoringCaseAndSpaces() throws Exception {
        // The fresh type limits name matching to the mapping saved here, and the fresh company
        // limits the record count below to this import.
        String type = "p-" + id().substring(0, 8), company = id();
        EcsPlatformMappingEntity mapping = new EcsPlatformMappingEntity();
        mapping.setId(id());
        mapping.setSourceId(id());
        // The stored name differs from the sheet's " alpha 项目 " only in letter case and in the
        // spaces around it.
        mapping.setSourceName("Alpha 项目");
        mapping.setType(type);
        mappingService.save(mapping);

        // The sheet holds one row that matches after trimming and ignoring case, and one row whose
        // name has no mapping; the response is not checked, only the saved records.
        mvc.perform(multipart("/api/ecs/EcsPlatformMapping/import").file(excel(new String[][]{{"编码", "名称"}, {" NC-A ", " alpha 项目 "}, {"NC-B", "别的项目"}}, false))
                .param("importType", type).param("companyId", company).header("Authorization", ADMIN));

        List<EcsPlatformMappingRecordsEntity> records = recordsService.list(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                .eq(EcsPlatformMappingRecordsEntity::getCompanyId, company));
        // The row with no matching name produces no record, the code is stored trimmed, and the
        // platform is set to NC even though the sheet has no such column.
        assertEquals(1, records.size());
        assertEquals("NC-A", records.get(0).getTargetCode());
        assertEquals(mapping.getId(), records.get(0).getMappingId());
        assertEquals("NC", records.get(0).getPlatform());
    }

    @Test
    void mappingRecordsAreCopiedToAnotherCompany() throws Exception {
        // Adds one record to the template company, with a random mapping id, so that there is at
        // least one record to copy.
        call(ADMIN, post("/api/ecs/EcsPlatformMappingRecords"), Map.of("companyId", NcVoucherTest.TEMPLATE_COMPANY, "platform", "NC", "type", "dept", "targetCode", "NC-T", "mappingId", id()));
        String company = id();
        call(ADMIN, post("/api/ecs/EcsPlatformMappingRecords/sync"), Map.of("companyId", company));
        // a second sync copies nothing again
        call(ADMIN, post("/api/ecs/EcsPlatformMappingRecords/sync"), Map.of("companyId", company));
        JSONObject page = call(ADMIN, post("/api/ecs/EcsPlatformMappingRecords/getList"), Map.of("currentPage", 1, "pageSize", 500, "companyId", company));
        // The new company's total equals the template's count only if the first sync copied every
        // record and the second copied none; the total is read from the pagination, so the page
        // size does not affect it.
        assertEquals(recordsService.count(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                        .eq(EcsPlatformMappingRecordsEntity::getCompanyId, NcVoucherTest.TEMPLATE_COMPANY)),
                page.getJSONObject("data").getJSONObject("pagination").getLongValue("total"));
    }

    @Test
    void pushLogsAreListedByPlatformAndModule() throws Exception {
        // A random code makes the log filter match only the entry posted here.
        String code = id();
        call(ADMIN, post("/api/ecs/EcsPlatformPushLogs"), Map.of("platform", "NC", "sourceModule", "ECS", "code", code, "title", "凭证"));
        JSONArray list = call(ADMIN, post("/api/ecs/EcsPlatformPushLogs/getList"), Map.of("currentPage", 1, "pageSize", 10, "platform", "NC", "code", code))
                .getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.size());
        assertEquals("ECS", list.getJSONObject(0).getString("sourceModule"));
    }

    @Test
    void accountMappingsTakeTheDeptNameAndImportMergedRows() throws Exception {
        String company = id(), ncDept = "NC-" + id().substring(0, 6);
        EcsPlatformMappingRecordsEntity dept = new EcsPlatformMappingRecordsEntity();
        dept.setId(id());
        dept.setCompanyId(company);
        dept.setType("dept");
        dept.setPlatform("NC");
        dept.setTargetCode(ncDept);
        dept.setTargetName("财务部");
        recordsService.save(dept);
        // The request carries no department name; the assertion below expects it to be filled from
        // the record's target name.
        call(ADMIN, post("/api/ecs/EcsPlatformAccountMapping"), Map.of("deptRecordId", dept.getId(), "accountCode", "A1", "ncAccountCode", "660201"));
        assertEquals("财务部", accountMappingService.getOne(Wrappers.<EcsPlatformAccountMappingEntity>lambdaQuery()
                .eq(EcsPlatformAccountMappingEntity::getDeptRecordId, dept.getId())).getDeptRecordName());

        // Random suffixes keep the name matching in the import from hitting accounts left by other
        // runs.
        String travel = "差旅费" + id().substring(0, 6), meal = "招待费" + id().substring(0, 6);
        // accounts of this year; one created without a parent
        for (String[] a : new String[][]{{travel, "0101", "p"}, {meal, "0201", null}}) {
            EcsBudgetAccountEntity account = new EcsBudgetAccountEntity();
            account.setId(id());
            // The accounts use the current calendar year from the system clock.
            account.setYear(String.valueOf(java.time.Year.now().getValue()));
            account.setFullName(a[0]);
            account.setEnCode(a[1]);
            account.setParentId(a[2]);
            budgetAccountMapper.insert(account);
        }
        // Column 0 is merged below the first data row, so the second and third rows carry no
        // department cell and depend on the merged value ncDept.
        mvc.perform(multipart("/api/ecs/EcsPlatformAccountMapping/import").file(excel(new String[][]{{"NC部门编码", "科目名称", "NC科目编码", "NC科目名称", "类型"},
                        {ncDept, travel, "660201", "差旅费", "0"}, {null, meal, "660202", "招待费", "0"}, {null, "没有的科目", "9", "x", "0"}}, true))
                .param("companyId", company).header("Authorization", ADMIN));

        // The non-null NC account name filter excludes the mapping posted above, which set none,
        // and leaves only the imported rows.
        List<EcsPlatformAccountMappingEntity> imported = accountMappingService.list(Wrappers.<EcsPlatformAccountMappingEntity>lambdaQuery()
                .eq(EcsPlatformAccountMappingEntity::getDeptRecordId, dept.getId()).isNotNull(EcsPlatformAccountMappingEntity::getNcAccountName)
                .orderByAsc(EcsPlatformAccountMappingEntity::getAccountCode));
        // Only the travel and meal rows are imported: the row naming an account that does not
        // exist is dropped, while the account saved without a parent is still matched.
        assertEquals(2, imported.size());
        // Ordering by account code puts 0101 (travel) before 0201 (meal).
        assertEquals("0101", imported.get(0).getAccountCode());
        assertEquals("660202", imported.get(1).getNcAccountCode());
        // The merged row without its own department cell still gets the department name, through
        // the merged NC department code.
        assertEquals("财务部", imported.get(1).getDeptRecordName());
    }
}
