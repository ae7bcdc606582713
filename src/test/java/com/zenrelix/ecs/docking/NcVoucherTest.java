/*
 * Checks pushing vouchers to NC. The first test posts an income over HTTP, then checks three
 * things: the stored voucher number read through VoucherPushService, the push log holding the
 * request and response XML, and a second push for another company that has its own department
 * record. The second test builds an unbalanced voucher directly with VoucherUtils, sends it
 * through VoucherService.processVoucher, and expects a refusal with no number stored. Both tests
 * share the template company, created on first use. deptMapping links a random department id to an
 * NC code for that company.
 */
package com.zenrelix.ecs.docking;

import cn.hutool.json.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.docking.entity.vo.ConfirmIncomeRequest;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.docking.utils.VoucherService;
import com.zenrelix.ecs.docking.utils.VoucherUtils;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import com.zenrelix.ecs.service.EcsPlatformPushLogsService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Vouchers pushed to the NC stand-in, numbers read back from gl_voucher, NC's error answer. */
class NcVoucherTest extends EcsTestBase {

    /**
     * A fixed id that PlatformMappingTest also uses as the source company for copying mapping
     * records.
     */
    static final String TEMPLATE_COMPANY = "628688912539726";

    @Autowired EcsCompanyService companyService;
    @Autowired EcsPlatformMappingService mappingService;
    @Autowired EcsPlatformMappingRecordsService mappingRecordsService;
    @Autowired EcsPlatformPushLogsService pushLogsService;
    @Autowired VoucherPushService voucherPushService;
    @Autowired VoucherService voucherService;

    /**
     * Gives 32 hex characters; PlatformMappingTest imports this helper for its ids too.
     */
    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Get-or-create: an existing row is returned as stored, so its NC code and accounting book are
     * not reset to RK01 on later runs.
     */
    EcsCompanyEntity templateCompany() {
        EcsCompanyEntity company = companyService.getById(TEMPLATE_COMPANY);
        if (company == null) {
            company = new EcsCompanyEntity();
            company.setId(TEMPLATE_COMPANY);
            company.setName("模板公司" + id().substring(0, 6));
            company.setNcCode("RK01");
            company.setNcAccountingBook("RK01-0001");
            company.setEnableMark(1);
            companyService.save(company);
        }
        return company;
    }

    /** A dept mapping of the template company: its source id (the department id). */
    String deptMapping(String ncCode) {
        // The mapping itself carries no company; the record saved below ties it to the template
        // company, platform NC and type dept, with the NC code as target.
        EcsPlatformMappingEntity mapping = new EcsPlatformMappingEntity();
        mapping.setId(id());
        mapping.setSourceId(id());
        mapping.setSourceName("部门" + ncCode);
        mapping.setType("dept");
        mappingService.save(mapping);
        EcsPlatformMappingRecordsEntity record = new EcsPlatformMappingRecordsEntity();
        record.setId(id());
        record.setMappingId(mapping.getId());
        record.setCompanyId(TEMPLATE_COMPANY);
        record.setPlatform("NC");
        record.setType("dept");
        record.setTargetCode(ncCode);
        mappingRecordsService.save(record);
        // Returns the source id, not the mapping row id, because the income's deptId is matched
        // against the source id.
        return mapping.getSourceId();
    }

    @Test
    void incomeVoucherIsPushedBalancedAndItsNumberReadBack() throws Exception {
        // The first income sets no companyId; the NC-D1 assertion below, a code recorded only
        // under the template company, expects the push to book it there.
        templateCompany();
        ConfirmIncomeRequest income = new ConfirmIncomeRequest();
        income.setId(id());
        income.setIncomeCode("IC-1");
        income.setContractNumber("HT-1");
        income.setCustomerName("客户甲");
        income.setContractCode("HT-01");
        income.setDeptId(deptMapping("NC-D1"));
        // Tax of 6 is the confirm amount minus the amount without tax: 106 - 100 = 6, which
        // matches the 6% rate applied to 100.
        income.setTaxRate("6%");
        income.setNoTaxAmount(new BigDecimal("100"));
        income.setConfirmAmount(new BigDecimal("106"));

        // Only the response code is checked here; the voucher details are checked through the push
        // log.
        assertEquals(200, call(ADMIN, post("/api/ecs/vocher/pushRev"), income).getIntValue("code"));

        // A non-null number shows the push stored the voucher number returned for this income id.
        assertNotNull(voucherPushService.getVoucherNum(income.getId()));
        // The income id is fresh, so getOne finds exactly one log row for it.
        EcsPlatformPushLogsEntity log = pushLogsService.getOne(Wrappers.<EcsPlatformPushLogsEntity>lambdaQuery()
                .eq(EcsPlatformPushLogsEntity::getSourceId, income.getId()));
        assertEquals("NC", log.getPlatform());
        assertEquals("ECS", log.getSourceModule());
        assertEquals("success", log.getStatus());
        // debit 112202 106 = credit 22210102 6 + 600103 100, department from the mapping record
        assertTrue(log.getRequestData().contains("<localcreditamount>6</localcreditamount>"));
        assertTrue(log.getRequestData().contains("<pk_accasoa>600103</pk_accasoa>"));
        assertTrue(log.getRequestData().contains("<pk_Checkvalue>NC-D1</pk_Checkvalue>"));
        // A resultcode of 1 marks acceptance; the unbalanced test expects any other value.
        assertTrue(log.getResponseData().contains("<resultcode>1</resultcode>"));

        // an income of another company is booked in that company, with its department record
        EcsCompanyEntity other = new EcsCompanyEntity();
        other.setId(id());
        other.setName("收入公司" + id().substring(0, 6));
        other.setNcCode("RK02");
        other.setNcAccountingBook("RK02-0001");
        other.setEnableMark(1);
        companyService.save(other);
        EcsPlatformMappingRecordsEntity otherDept = new EcsPlatformMappingRecordsEntity();
        otherDept.setId(id());
        // The new record reuses the mapping saved by deptMapping, found through its source id, so
        // one department maps to NC-D1 under the template company and to NC-D2 under the other
        // company.
        otherDept.setMappingId(mappingService.getOne(Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                .eq(EcsPlatformMappingEntity::getSourceId, income.getDeptId())).getId());
        otherDept.setCompanyId(other.getId());
        otherDept.setPlatform("NC");
        otherDept.setType("dept");
        otherDept.setTargetCode("NC-D2");
        mappingRecordsService.save(otherDept);
        // A fresh id gives the second push its own log row, so the getOne below again matches
        // exactly one row.
        income.setId(id());
        income.setCompanyId(other.getId());
        assertEquals(200, call(ADMIN, post("/api/ecs/vocher/pushRev"), income).getIntValue("code"));
        String sent = pushLogsService.getOne(Wrappers.<EcsPlatformPushLogsEntity>lambdaQuery()
                .eq(EcsPlatformPushLogsEntity::getSourceId, income.getId())).getRequestData();
        assertTrue(sent.contains("<pk_Checkvalue>NC-D2</pk_Checkvalue>"));
        // RK02 is the other company's NC code, so its presence shows the voucher took its company
        // fields from that company.
        assertTrue(sent.contains("RK02"));
    }

    @Test
    void unbalancedVoucherIsRefusedByNcAndGetsNoNumber() throws Exception {
        EcsCompanyEntity company = templateCompany();
        String id = id();
        // The controller is bypassed: the voucher is assembled from its interface, head and items
        // and handed straight to processVoucher.
        UfInterface uf = VoucherUtils.createUfInterface(company, "ECS");
        VoucherHead head = VoucherUtils.createVoucherHead(id, company, "制单人");
        // The two items total 100 on one side and 90 on the other, leaving a difference of 10.
        Item debit = VoucherUtils.createItem(1, "摘要", new BigDecimal("100"), new BigDecimal("100"), BigDecimal.ZERO, "660201");
        Item credit = VoucherUtils.createItem(2, "摘要", BigDecimal.ZERO, BigDecimal.ZERO, new BigDecimal("90"), "122102");

        JSONObject result = voucherService.processVoucher(uf, head, Arrays.asList(debit, credit), id, "NO-1", "title");

        // Any resultcode other than 1 counts as a refusal, and the description must carry NC's own
        // message.
        assertNotEquals(1, result.getInt("resultcode"));
        assertTrue(result.getStr("resultdescription").contains("借贷不平衡"));
        // A refused voucher leaves no number stored under its id.
        assertNull(voucherPushService.getVoucherNum(id));
    }
}
