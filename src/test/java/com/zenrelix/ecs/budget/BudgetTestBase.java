/*
 * Gives the budget tests a common base: each test draws a random year with newYear, creates the
 * budget of company c1 for that year through the HTTP endpoint, then stores subjects and budget
 * lines directly through the services. Every row gets a short random id from uid. The lines helper
 * reads rows back by year and cost department only, so a test's data stays apart from other tests
 * only as long as its year differs. platformDept saves a department with parent "none" that the
 * caller has to delete itself.
 */
package com.zenrelix.ecs.budget;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountRecordService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsBudgetService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.service.OrganizeService;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Budget test data: a budget year of its own per test (company c1), subjects, budget lines. */
abstract class BudgetTestBase extends EcsTestBase {

    @Autowired
    EcsBudgetService budgetService;
    @Autowired
    EcsBudgetAccountService accountService;
    @Autowired
    EcsBudgetOrganizeService budgetOrganizeService;
    @Autowired
    EcsBudgetOrganizeAccountService lineService;
    @Autowired
    EcsBudgetOrganizeAccountRecordService recordService;
    @Autowired
    OrganizeService organizeService;

    /** A year no other test uses, so budgets of c1 do not clash. */
    static String newYear() {
        // The upper bound of nextInt is exclusive, so years run from 2200 to 9799; two tests can
        // still draw the same year, about one chance in 7600 for any pair.
        return String.valueOf(ThreadLocalRandom.current().nextInt(2200, 9800));
    }

    static String uid() {
        // A UUID yields 32 hex characters once the dashes are removed, and the first 10 are kept,
        // so clashes are unlikely but not ruled out.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Arguments alternate key and value: an odd count throws ArrayIndexOutOfBoundsException on the
     * last key, a non-String key throws ClassCastException, and a repeated key keeps its last
     * value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Creates the budget of c1 for the year over HTTP and gives its row. */
    EcsBudgetEntity createBudget(String year, String controlType, List<?> modes) throws Exception {
        // The year goes out as a mid-June timestamp, far from either end of the year, so a shift
        // of a few hours for time zone still parses to the same year.
        JSONObject r = call(ADMIN, post("/api/ecs/EcsBudget"), map("companyId", "c1", "name", "预算" + year,
                "year", year + "-06-15T00:00:00.000Z", "closeMark", 0, "enabledMark", 1, "controlType", controlType, "controlModeEntities", modes));
        // On failure the assertion message prints the whole response body.
        assertEquals(200, r.getIntValue("code"), r.toJSONString());
        // The row is found by company and year; MyBatis-Plus getOne throws if more than one row
        // matches, which would happen if two tests drew the same year.
        return budgetService.getOne(Wrappers.<EcsBudgetEntity>lambdaQuery().eq(EcsBudgetEntity::getCompanyId, "c1").eq(EcsBudgetEntity::getYear, year));
    }

    /**
     * Saves an enabled subject with sort code 1 straight through the service; parentId is stored
     * exactly as passed.
     */
    EcsBudgetAccountEntity subject(String year, String parentId, String code, String name) {
        EcsBudgetAccountEntity e = new EcsBudgetAccountEntity();
        e.setId(uid());
        e.setYear(year);
        e.setParentId(parentId);
        e.setEnCode(code);
        e.setFullName(name);
        e.setSortCode(1L);
        e.setEnabledMark(1);
        accountService.save(e);
        return e;
    }

    EcsBudgetOrganizeAccountEntity line(String year, String dept, EcsBudgetAccountEntity account, EcsBudgetAccountEntity project, String annual) {
        EcsBudgetOrganizeAccountEntity e = new EcsBudgetOrganizeAccountEntity();
        e.setId(uid());
        e.setOrganizeId("c1");
        e.setYear(year);
        e.setAccountId(account.getId());
        e.setProject(project.getId());
        e.setWriteProject("填报");
        e.setCostDept(dept);
        // The amount string is parsed by BigDecimal, so "1000.50" keeps its scale and a
        // non-numeric value throws NumberFormatException; the initial and annual budgets start
        // equal.
        e.setInitBudget(new BigDecimal(annual));
        e.setAnnualBudget(new BigDecimal(annual));
        lineService.save(e);
        // The row is read back by id, so the returned entity carries whatever the save filled in
        // rather than just the fields set above.
        return lineService.getById(e.getId());
    }

    /** A platform department outside c1's tree (removed by the caller), as split and merge copy it. */
    OrganizeEntity platformDept(String name) {
        OrganizeEntity o = new OrganizeEntity();
        // "t" plus a 10-character uid gives an 11-character id, and the same value doubles as the
        // department code.
        o.setId("t" + uid());
        o.setParentId("none");
        o.setCategory("department");
        o.setEnCode(o.getId());
        o.setFullName(name);
        o.setEnabledMark(1);
        o.setDeleteMark(0);
        organizeService.save(o);
        return o;
    }

    List<EcsBudgetOrganizeAccountEntity> lines(String year, String dept) {
        // Filters on year and cost department but not on company, so results are scoped only by
        // the test's own year.
        return lineService.list(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaQuery()
                .eq(EcsBudgetOrganizeAccountEntity::getYear, year).eq(EcsBudgetOrganizeAccountEntity::getCostDept, dept));
    }
}
