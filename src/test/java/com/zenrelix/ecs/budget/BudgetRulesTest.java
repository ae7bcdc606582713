/*
 * Checks the rules behind the budget features. These are copying last year's subject tree into a
 * new plan, quarter limits compared with passed reimbursements, and the pending and used amounts
 * that budgetApproval moves. They also cover how split and merge share amounts and when they are
 * refused, import validation and its refusals, and a rejected adjustment leaving the line
 * untouched. Some steps go through HTTP as the admin or employee user. Others call lineService
 * directly or edit rows through the services, to set up states such as pending or used amounts.
 */
package com.zenrelix.ecs.budget;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.service.EcsBudgetAdjustService;
import com.zenrelix.ecs.service.EcsBudgetControlModeService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The rules the budget jobs rest on. */
class BudgetRulesTest extends BudgetTestBase {

    @Autowired
    EcsBudgetAdjustService adjustService;
    @Autowired
    EcsBudgetControlModeService controlModeService;

    /**
     * Assertions compare with compareTo, so values built here match stored amounts of any scale,
     * such as 300 against 300.00.
     */
    static BigDecimal d(String v) {
        return new BigDecimal(v);
    }

    @Test
    void newPlanCopiesLastYearsSubjectTreeIntoItsYearAndBudget() throws Exception {
        // The subject tree is built in year - 1, and the new plan for year is expected to copy it.
        String year = newYear(), last = String.valueOf(Integer.parseInt(year) - 1);
        EcsBudgetAccountEntity root = subject(last, "-1", "66", "管理费用");
        EcsBudgetAccountEntity child = subject(last, root.getId(), "6601", "差旅费");
        subject(last, child.getId(), "660101", "机票");
        EcsBudgetEntity b = createBudget(year, "1", null);

        Map<String, EcsBudgetAccountEntity> copies = accountService.list(Wrappers.<EcsBudgetAccountEntity>lambdaQuery().eq(EcsBudgetAccountEntity::getYear, year))
                .stream().collect(Collectors.toMap(EcsBudgetAccountEntity::getEnCode, Function.identity()));
        // Keyed by enCode, the copy must hold all three levels of the three-level tree.
        assertEquals(3, copies.size());
        assertTrue(copies.values().stream().allMatch(c -> b.getId().equals(c.getBudgetId())), "every level belongs to the new plan");
        // The copies get new IDs, and their parent links point to the copied parents rather than
        // to last year's rows.
        assertFalse(copies.get("66").getId().equals(root.getId()));
        assertEquals(copies.get("66").getId(), copies.get("6601").getParentId());
        // parentIds runs from the root down to the subject itself, so the deepest level lists all
        // three copied IDs.
        assertEquals(copies.get("66").getId() + "," + copies.get("6601").getId() + "," + copies.get("660101").getId(), copies.get("660101").getParentIds());
        // a second plan for the same company and year is refused
        JSONObject again = call(ADMIN, post("/api/ecs/EcsBudget"), map("companyId", "c1", "year", year + "-06-15T00:00:00.000Z", "controlType", "1"));
        assertEquals("公司已存在" + year + "年度预算", again.getString("msg"));
    }

    @Test
    void quarterControlModeComparesThePeriodsShareWithPassedReimbursements() throws Exception {
        String year = newYear();
        EcsBudgetEntity b = createBudget(year, "2", null);
        EcsBudgetControlModeEntity mode = new EcsBudgetControlModeEntity();
        mode.setBudgetId(b.getId());
        mode.setName("本期");
        mode.setRate("25");
        // The period runs from yesterday to tomorrow, so the current time always falls inside it
        // whenever the test runs.
        mode.setBeginDate(DateUtil.offsetDay(new Date(), -1));
        mode.setEndDate(DateUtil.offsetDay(new Date(), 1));
        controlModeService.save(mode);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        EcsBudgetOrganizeAccountEntity l = line(year, "d1", root, subject(year, root.getId(), "6601", "差旅费"), "1000");
        EcsRecordsEntity reimb = new EcsRecordsEntity();
        reimb.setId(uid());
        lineService.budgetApproval(reimb, lineService.getById(l.getId()), d("300"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_SUBMIT);
        // The same 300 is first submitted and then passed. Only the passed amount is expected to
        // count towards the period's use.
        lineService.budgetApproval(reimb, lineService.getById(l.getId()), d("300"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_PASS);

        JSONObject row = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/getList"), map("organizeId", "c1", "year", year))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        JSONObject quarter = row.getJSONArray("quarterStatisticsVOList").getJSONObject(0);
        // The period share is 25% of 1000 = 250. Use of 300 exceeds it, so isExceed shows the yes
        // flag.
        assertEquals(0, quarter.getBigDecimal("budget").compareTo(d("250")));
        assertEquals(0, quarter.getBigDecimal("useBudget").compareTo(d("300")), "only the passed amount counts");
        assertEquals("是", quarter.getString("isExceed"));
        // 300 used of 1000 gives 30% used and 70% available.
        assertEquals(0, row.getBigDecimal("usedBudgetRatio").compareTo(d("30")));
        assertEquals(0, row.getBigDecimal("availableBudgetRatio").compareTo(d("70")));
    }

    @Test
    void reimbursementsMovePendingAndUsedBudgetOfTheCurrentYearsLine() {
        // getDepartmentBudge takes only department and project code, so the line is built in the
        // current calendar year with random codes that cannot collide with other rows.
        String year = String.valueOf(DateUtil.thisYear()), code = "T" + uid(), dept = "t" + uid();
        EcsBudgetAccountEntity root = subject(year, "-1", code + "0", "测试科目");
        line(year, dept, root, subject(year, root.getId(), code, "测试项目"), "1000");
        EcsBudgetOrganizeAccountEntity found = lineService.getDepartmentBudge(dept, code);
        // The sufficiency check allows exactly the full 1000 but not one cent more.
        assertTrue(lineService.isBudgetSufficient(found, d("1000")));
        assertFalse(lineService.isBudgetSufficient(found, d("1000.01")));

        EcsRecordsEntity reimb = new EcsRecordsEntity();
        reimb.setId(uid());
        // Pending goes 0 → 300 → 500 after the two submits, then back to 300 after the 200 is
        // cancelled. The pass of 300 moves it to used, leaving pending 0 and used 300.
        lineService.budgetApproval(reimb, lineService.getDepartmentBudge(dept, code), d("300"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_SUBMIT);
        lineService.budgetApproval(reimb, lineService.getDepartmentBudge(dept, code), d("200"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_SUBMIT);
        lineService.budgetApproval(reimb, lineService.getDepartmentBudge(dept, code), d("200"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_CANCEL);
        lineService.budgetApproval(reimb, lineService.getDepartmentBudge(dept, code), d("300"), BudgetRecordOperateTypeEnum.REIMBURSEMENT_PASS);
        EcsBudgetOrganizeAccountEntity after = lineService.getDepartmentBudge(dept, code);
        assertEquals(0, after.getPendingBudget().signum());
        assertEquals(0, after.getAnnualUseBudget().compareTo(d("300")));
        // 1000 - 300 leaves 700, so 700.01 no longer fits.
        assertFalse(lineService.isBudgetSufficient(after, d("700.01")));
        // Each budgetApproval call writes one change-log record: 4 calls, 4 records.
        assertEquals(4, recordService.count(Wrappers.<EcsBudgetOrganizeAccountRecordEntity>lambdaQuery().eq(EcsBudgetOrganizeAccountRecordEntity::getOrgAccountId, after.getId())));
    }

    @Test
    void splitAndMergeMoveBudgetsBetweenDepartments() throws Exception {
        String year = newYear();
        EcsBudgetEntity b = createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        EcsBudgetAccountEntity travel = subject(year, root.getId(), "6601", "差旅费");
        line(year, "d1", root, travel, "1000");
        line(year, "d2", root, travel, "500");
        OrganizeEntity a = platformDept("甲"), c = platformDept("乙"), m = platformDept("丙"), t = platformDept("并");
        try {
            // type 1: each share is taken from what the department keeps; 30% of 1000, then 50% of 700
            call(ADMIN, post("/api/esc/EcsBudgetOrganize/split"), map("id", "d1", "type", "1", "year", year, "fullName", "财务部", "budgetId", b.getId(),
                    "companyId", "c1", "organizeDepartInfoVOList", Arrays.asList(map("id", a.getId(), "ratio", 30), map("id", c.getId(), "ratio", 50))));
            assertEquals(0, lines(year, a.getId()).get(0).getAnnualBudget().compareTo(d("300")));
            assertEquals(0, lines(year, c.getId()).get(0).getAnnualBudget().compareTo(d("350")));
            // d1 keeps 1000 - 300 - 350 = 350.
            assertEquals(0, lines(year, "d1").get(0).getAnnualBudget().compareTo(d("350")));
            // type 2: the department and its lines are disabled, each share is of the whole amount
            call(ADMIN, post("/api/esc/EcsBudgetOrganize/split"), map("id", "d2", "type", "2", "year", year, "budgetId", b.getId(),
                    "companyId", "c1", "organizeDepartInfoVOList", Collections.singletonList(map("id", m.getId(), "ratio", 40))));
            assertEquals(0, lines(year, "d2").get(0).getEnabledMark());
            assertEquals(0, budgetOrganizeService.getInfo("d2", year).getEnabledMark());
            // For type "2", d2's 500 × 40% = 200 goes to the new department.
            assertEquals(0, lines(year, m.getId()).get(0).getAnnualBudget().compareTo(d("200")));

            // a department with amounts in approval is neither split nor merged
            EcsBudgetOrganizeAccountEntity busy = lines(year, c.getId()).get(0);
            // Any non-zero pending amount blocks a split. Setting 1 is enough to trigger the
            // refusal.
            busy.setPendingBudget(d("1"));
            lineService.updateById(busy);
            assertEquals("该部门有未审批结束报销,不允许拆分", call(ADMIN, post("/api/esc/EcsBudgetOrganize/split"), map("id", c.getId(), "type", "1", "year", year,
                    "organizeDepartInfoVOList", Collections.emptyList())).getString("msg"));
            // The merge refusal message starts with the fullName passed for the blocked source
            // department.
            assertTrue(call(ADMIN, post("/api/esc/EcsBudgetOrganize/merge"), map("id", t.getId(), "year", year,
                    "organizeDepartInfoVOList", Arrays.asList(map("id", a.getId(), "fullName", "甲"), map("id", c.getId(), "fullName", "乙")))).getString("msg").startsWith("乙有未审批结束报销"));

            // merge: same subject and project sum up in the target, the sources are disabled
            call(ADMIN, post("/api/esc/EcsBudgetOrganize/merge"), map("id", t.getId(), "year", year, "budgetId", b.getId(), "companyId", "c1",
                    "organizeDepartInfoVOList", Arrays.asList(map("id", "d1"), map("id", a.getId()))));
            EcsBudgetOrganizeAccountEntity merged = lines(year, t.getId()).get(0);
            // The target gets a fresh line with the summed amount, enabled and with no pending or
            // used amount carried over.
            assertEquals(0, merged.getAnnualBudget().compareTo(d("650")), "350 + 300");
            assertTrue(merged.getEnabledMark() == 1 && merged.getPendingBudget().signum() == 0 && merged.getAnnualUseBudget().signum() == 0);
            assertEquals(0, lines(year, a.getId()).get(0).getEnabledMark());
        } finally {
            organizeService.removeByIds(Arrays.asList(a.getId(), c.getId(), m.getId(), t.getId()));
        }
    }

    @Test
    void importValidatesRowsAndRefusesClosedOrUsedBudgets() throws Exception {
        String year = newYear();
        EcsBudgetEntity b = createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        subject(year, root.getId(), "6601", "差旅费");
        // Each bad column is reported: the invalid subject and a project given as a top-level
        // subject both appear in the one row's error message.
        Map<String, Object> good = map("accountId", "66管理费用", "project", "6601差旅费", "annualBudget", 100);
        Map<String, Object> bad = map("accountId", "99不存在", "project", "66管理费用", "annualBudget", 1);
        Map<String, Object> request = map("organizeId", "c1", "year", year, "departmentId", "d1", "data", map("list", Arrays.asList(good, bad)));

        JSONObject r = call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/importData/m"), request).getJSONObject("data");
        // snum counts the imported rows. resultType 1 marks an import with failed rows, while the
        // good row is still saved.
        assertEquals(1, r.getIntValue("snum"));
        assertEquals(1, r.getIntValue("resultType"));
        String message = r.getJSONArray("failResult").getJSONObject(0).getString("errorMessage");
        assertTrue(message.contains("预算科目 : 为空或配置不存在99不存在") && message.contains("费用项目 : 为空或配置不存在66管理费用"), message);
        EcsBudgetOrganizeAccountEntity imported = lines(year, "d1").get(0);
        assertEquals(0, imported.getInitBudget().compareTo(d("100")));
        assertEquals(0, imported.getAnnualUseBudget().signum());

        // Once any amount of the year's line has been used, the same import is refused.
        imported.setAnnualUseBudget(d("5"));
        lineService.updateById(imported);
        assertEquals("导入失败: 该年度预算已使用!", call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/importData/m"), request).getString("msg"));
        // Closing the plan gives the closing message even though the line is still marked as used,
        // so the close check is reported before the used check.
        budgetService.update(Wrappers.<EcsBudgetEntity>lambdaUpdate().set(EcsBudgetEntity::getCloseMark, 1).eq(EcsBudgetEntity::getId, b.getId()));
        assertEquals("导入失败: 该年度预算填报已截止!", call(ADMIN, post("/api/ecs/EcsBudgetOrganizeAccount/importData/m"), request).getString("msg"));
    }

    @Test
    void rejectedAdjustmentLeavesTheBudgetAlone() throws Exception {
        String year = newYear();
        createBudget(year, "1", null);
        EcsBudgetAccountEntity root = subject(year, "-1", "66", "管理费用");
        EcsBudgetOrganizeAccountEntity l = line(year, "d2", root, subject(year, root.getId(), "6601", "差旅费"), "1000");
        // status 0 saves a draft with state "0". The edit below sends status 1 with a flowId to
        // put the draft into approval.
        Map<String, Object> form = map("status", 0, "year", year, "organizeId", "c1", "applyUserId", EMPLOYEE, "applyDept", "d2",
                "adjustDetailEntityList", Collections.singletonList(map("orgAccountId", l.getId(), "applyType", "11", "applyBudget", 200)));
        call(EMPLOYEE, post("/api/ecs/EcsBudgetAdjust"), form);
        EcsBudgetAdjustEntity adj = adjustService.getOne(Wrappers.<EcsBudgetAdjustEntity>lambdaQuery().eq(EcsBudgetAdjustEntity::getYear, year));
        assertEquals("0", adj.getState());
        form.put("status", 1);
        form.put("flowId", "631470284263711045");
        call(EMPLOYEE, org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put("/api/ecs/EcsBudgetAdjust/" + adj.getId()), form);
        assertEquals("1", adjustService.getById(adj.getId()).getState(), "a draft submitted by edit is awaiting approval");

        // A single rejection by the manager sets the state to "-2". The 200 of type "11" is never
        // applied, so the line stays at 1000.
        call(MANAGER, post("/api/workflow/FlowTask/" + adj.getId() + "/reject"));
        assertEquals("-2", adjustService.getById(adj.getId()).getState());
        assertEquals(0, lineService.getById(l.getId()).getAnnualBudget().compareTo(d("1000")));
    }
}
