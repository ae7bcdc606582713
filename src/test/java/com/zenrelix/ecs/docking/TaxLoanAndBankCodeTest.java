/*
 * Exercises two CRUD areas over HTTP: tax loan interest forms with their detail lines, and bank
 * code rows imported from a spreadsheet. The tax loan test creates a draft, updates it through the
 * path id, then checks the list, the export and the delete. It also checks that detail lines
 * follow the parent row through both the update and the delete. The bank test imports one row,
 * finds it by keyword, and edits it.
 */
package com.zenrelix.ecs.docking;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.entity.EcsSkBankInfoEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;
import com.zenrelix.ecs.service.EcsSkBankInfoService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestRecordsService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static com.zenrelix.ecs.docking.NcVoucherTest.id;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

/** SK bank codes and tax loan interest through the workflow stand-in. */
class TaxLoanAndBankCodeTest extends EcsTestBase {

    @Autowired EcsTaxLoanInterestService taxLoanInterestService;
    @Autowired EcsTaxLoanInterestRecordsService taxLoanInterestRecordsService;
    @Autowired EcsSkBankInfoService skBankInfoService;

    @Test
    void taxLoanInterestDraftIsEditedSubmittedAndDeleted() throws Exception {
        // A title unique to this run lets getOne find exactly one draft.
        String title = "税贷利息" + id().substring(0, 8);
        // Status 0 saves a draft with one detail line of 10.
        call(EMPLOYEE, post("/api/ecs/EcsTaxLoanInterest"), Map.of("status", 0, "title", title, "reason", "利息", "applyAmount", "10",
                "ecsTaxLoanInterestList", List.of(Map.of("taxTypeCode", "vat", "amount", "10"))));
        EcsTaxLoanInterestEntity draft = taxLoanInterestService.getOne(Wrappers.<EcsTaxLoanInterestEntity>lambdaQuery().eq(EcsTaxLoanInterestEntity::getTitle, title));

        // the form carries no id: the path id names the row and its detail lines
        assertEquals(200, call(EMPLOYEE, put("/api/ecs/EcsTaxLoanInterest/" + draft.getId()), Map.of("status", 1, "title", title, "reason", "利息", "applyAmount", "25",
                "ecsTaxLoanInterestList", List.of(Map.of("taxTypeCode", "vat", "amount", "25")))).getIntValue("code"));
        assertEquals(0, new BigDecimal("25").compareTo(taxLoanInterestService.getById(draft.getId()).getApplyAmount()));
        List<EcsTaxLoanInterestRecordsEntity> lines = taxLoanInterestRecordsService.list(Wrappers.<EcsTaxLoanInterestRecordsEntity>lambdaQuery()
                .eq(EcsTaxLoanInterestRecordsEntity::getTaxLoanInterestId, draft.getId()));
        // One line, not two: the update replaced the old detail line instead of adding one.
        assertEquals(1, lines.size());
        assertEquals(0, new BigDecimal("25").compareTo(lines.get(0).getAmount()));

        JSONArray list = call(EMPLOYEE, post("/api/ecs/EcsTaxLoanInterest/getList"), Map.of("currentPage", 1, "pageSize", 10, "title", title))
                .getJSONObject("data").getJSONArray("list");
        // The list reports flowState 1 after the status 1 update.
        assertEquals(1, list.getJSONObject(0).getIntValue("flowState"));
        // The export endpoint writes the file and answers with its URL.
        assertNotNull(call(EMPLOYEE, get("/api/ecs/EcsTaxLoanInterest/Actions/Export").param("dataType", "1").param("selectKey", "title,applyAmount"))
                .getJSONObject("data").getString("url"));

        call(EMPLOYEE, delete("/api/ecs/EcsTaxLoanInterest/" + draft.getId()));
        assertNull(taxLoanInterestService.getById(draft.getId()));
        // Deleting the form also removes its detail lines.
        assertEquals(0, taxLoanInterestRecordsService.count(Wrappers.<EcsTaxLoanInterestRecordsEntity>lambdaQuery()
                .eq(EcsTaxLoanInterestRecordsEntity::getTaxLoanInterestId, draft.getId())));
    }

    @Test
    void bankCodesAreImportedAndFoundByKeyword() throws Exception {
        // A unique city name makes the keyword search match only the imported row.
        String city = "城" + id().substring(0, 8);
        // The header row names the columns in the order the data row follows, with the bank firm
        // code last.
        mvc.perform(multipart("/api/ecs/EcsSkBankInfo/import").file(PlatformMappingTest.excel(new String[][]{{"银行编号", "银行名称", "运营城市id", "运营城市", "分行准开户行名", "银行总分行代号"},
                        {"102", "工商银行", "310000", city, "工商银行" + city + "分行", "102290000011"}}, false)).header("Authorization", ADMIN));
        JSONObject page = call(ADMIN, post("/api/ecs/EcsSkBankInfo/getList"), Map.of("currentPage", 1, "pageSize", 10, "keyWord", city));
        JSONObject bank = page.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The keyword search returns the imported row, and its last column becomes bankFirmCode.
        assertEquals("102290000011", bank.getString("bankFirmCode"));

        // The id is sent both in the path and in the body, and only the bank firm code changes.
        call(ADMIN, put("/api/ecs/EcsSkBankInfo/" + bank.getString("id")), Map.of("id", bank.getString("id"), "bankName", "工商银行", "openBankName", "工行" + city, "bankFirmCode", "102290000099"));
        assertEquals("102290000099", skBankInfoService.getById(bank.getString("id")).getBankFirmCode());
    }
}
