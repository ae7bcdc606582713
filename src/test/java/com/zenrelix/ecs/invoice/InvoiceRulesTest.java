/*
 * Runs the invoice validation strategies and the before/after handlers directly as Spring beans,
 * and a few flows end to end through the HTTP API. In the cases shown, a strategy called with a
 * true flag throws InvoiceValidateException when its rule fails, while false records the message
 * as an annotation in the AnnotationContext; some strategies only annotate even when the flag is
 * true. Handlers rewrite the invoice in place or record error fields. Contexts default to company
 * c1, whose stored config supplies limits such as the 45-day window. Other setups insert rows
 * under fresh uid()-based ids.
 */
package com.zenrelix.ecs.invoice;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.mapper.EcsInvoiceMapper;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.handler.after.InvoiceAmountNullAfterHandler;
import com.zenrelix.ecs.strategy.validate.handler.after.InvoiceDateNullHandler;
import com.zenrelix.ecs.strategy.validate.handler.after.InvoiceNumberNullAfterHandler;
import com.zenrelix.ecs.strategy.validate.handler.before.HandleRemarkInfo;
import com.zenrelix.ecs.strategy.validate.handler.before.InvoiceRecordIdHandler;
import com.zenrelix.ecs.strategy.validate.handler.before.InvoiceTravelDateBeforeHandler;
import com.zenrelix.ecs.strategy.validate.handler.before.PassengerNameBeforeHandler;
import com.zenrelix.ecs.strategy.validate.handler.before.RareWordHandler;
import com.zenrelix.ecs.strategy.validate.rules.ChargesTypeValidateStrategy;
import com.zenrelix.ecs.strategy.validate.rules.CrossYearValidationStrategy;
import com.zenrelix.ecs.strategy.validate.rules.DuplicateInvoiceStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ExistInvoiceSealValidateStrategy;
import com.zenrelix.ecs.strategy.validate.rules.FirstClassSeatStrategy;
import com.zenrelix.ecs.strategy.validate.rules.InvoiceDateBeforeTravelDateStrategy;
import com.zenrelix.ecs.strategy.validate.rules.InvoiceTitleStrategy;
import com.zenrelix.ecs.strategy.validate.rules.QuotaInvoiceTypeStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ReceiveAllInvoiceAmountStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ReceiveProfessionalStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ReceiveTotalAmountStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ReimbUserValidateStrategy;
import com.zenrelix.ecs.strategy.validate.rules.ReportTimeStrategy;
import com.zenrelix.ecs.strategy.validate.rules.SingleJourneyStrategy;
import com.zenrelix.ecs.strategy.validate.rules.VatInvoiceVerification;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The validation strategies and handlers behind invoice recognition and manual entry, rule enabling per company, and duplicate invoices. */
class InvoiceRulesTest extends InvoiceTestBase {

    /**
     * Used for raw inserts into the company, config, record and employee tables, and to read back
     * a rule id.
     */
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    InvoiceTitleStrategy title;
    @Autowired
    CrossYearValidationStrategy crossYear;
    @Autowired
    DuplicateInvoiceStrategy duplicate;
    @Autowired
    ExistInvoiceSealValidateStrategy seal;
    @Autowired
    InvoiceDateBeforeTravelDateStrategy beforeTravel;
    @Autowired
    ReceiveAllInvoiceAmountStrategy receiveAll;
    @Autowired
    ReceiveTotalAmountStrategy receiveTotal;
    @Autowired
    ReimbUserValidateStrategy reimbUser;
    @Autowired
    ReportTimeStrategy reportTime;
    @Autowired
    SingleJourneyStrategy singleJourney;
    @Autowired
    FirstClassSeatStrategy firstClass;
    @Autowired
    QuotaInvoiceTypeStrategy quota;
    @Autowired
    ChargesTypeValidateStrategy chargesType;
    @Autowired
    ReceiveProfessionalStrategy professional;
    @Autowired
    VatInvoiceVerification verification;
    @Autowired
    PassengerNameBeforeHandler passengerName;
    @Autowired
    InvoiceRecordIdHandler recordIdHandler;
    @Autowired
    InvoiceTravelDateBeforeHandler travelDate;
    @Autowired
    RareWordHandler rareWord;
    @Autowired
    HandleRemarkInfo remarkInfo;
    @Autowired
    InvoiceAmountNullAfterHandler amountNull;
    @Autowired
    InvoiceDateNullHandler dateNull;
    @Autowired
    InvoiceNumberNullAfterHandler numberNull;

    /**
     * Every context starts with companyId c1 and the pairs are added after it; tests that pass
     * their own companyId rely on it replacing c1. Keys must be Strings and the arguments must
     * pair up, or a ClassCastException or ArrayIndexOutOfBoundsException follows.
     */
    static AnnotationContext context(Object... kv) {
        AnnotationContext context = new AnnotationContext();
        context.addMetaData("companyId", "c1");
        for (int i = 0; i < kv.length; i += 2) {
            context.addMetaData((String) kv[i], kv[i + 1]);
        }
        return context;
    }

    /**
     * Builds a minimal invoice of the given op; a null amount leaves invoiceAmount null, which the
     * handler test needs. The number comes from number(), and duplicateInvoices asserts that a
     * fresh one matches no stored invoice.
     */
    static EcsInvoiceInfoVO invoice(String op, String date, String amount) {
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setInvoiceOp(op);
        invoice.setInvoiceNumber(number());
        invoice.setInvoiceDate(date);
        invoice.setInvoiceAmount(amount == null ? null : new BigDecimal(amount));
        return invoice;
    }

    /**
     * Returns the ISO date (yyyy-MM-dd) that lies the given number of days before today.
     */
    static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /**
     * The purchaser tax code must match the TAX_ID of the company named by reimbCompany: 9111TAX
     * passes, 9111OTHER throws, and a context with no reimbCompany throws too.
     */
    @Test
    void titleMustMatchTheReimbursingCompany() throws Exception {
        String company = "co-" + uid();
        jdbc.update("INSERT INTO ECS_COMPANY (ID, NAME, TAX_ID, DELETE_MARK) VALUES (?, ?, ?, 0)", company, "甲公司", "9111TAX");
        EcsInvoiceInfoVO invoice = invoice("vat_invoice", daysAgo(1), "10");
        invoice.setPurchaserName("甲公司");
        invoice.setPurchaserTaxCode("9111TAX");
        title.validate(invoice, context("reimbCompany", company), true);
        invoice.setPurchaserTaxCode("9111OTHER");
        assertThrows(InvoiceValidateException.class, () -> title.validate(invoice, context("reimbCompany", company), true));
        assertThrows(InvoiceValidateException.class, () -> title.validate(invoice, context(), true));
    }

    @Test
    void crossYearAndReportTimeThrowOrWarn() throws Exception {
        // 1 June of last year crosses into the previous year, so the strict call throws and the
        // lenient call leaves the message as the first annotation; 1 January of this year passes
        // without throwing.
        EcsInvoiceInfoVO lastYear = invoice("vat_invoice", LocalDate.now().getYear() - 1 + "-06-01", "10");
        assertThrows(InvoiceValidateException.class, () -> crossYear.validate(lastYear, context(), true));
        AnnotationContext warned = context();
        crossYear.validate(lastYear, warned, false);
        assertEquals("有跨年报销的发票", warned.getAnnotations().get(0));
        crossYear.validate(invoice("vat_invoice", LocalDate.now().getYear() + "-01-01", "10"), warned, true);

        // c1 allows 45 days (config reportTimeDays)
        EcsInvoiceInfoVO old = invoice("vat_invoice", daysAgo(46), "10");
        // At 46 days the invoice is one day past the limit.
        assertThrows(InvoiceValidateException.class, () -> reportTime.validate(old, context(), true));
        AnnotationContext noted = context();
        reportTime.validate(old, noted, false);
        assertEquals("您的发票已超期45天以上", noted.getAnnotations().get(0));
        // 45 days is exactly the limit and passes; the size check shows the call added no second
        // annotation.
        reportTime.validate(invoice("vat_invoice", daysAgo(45), "10"), noted, true);
        assertEquals(1, noted.getAnnotations().size());
    }

    @Test
    void duplicateInvoices() throws Exception {
        EcsInvoiceInfoVO invoice = invoice("vat_invoice", daysAgo(1), "10");
        // An invoice with no number is rejected outright.
        assertThrows(InvoiceValidateException.class, () -> duplicate.validate(new EcsInvoiceInfoVO(), context(), true));
        AnnotationContext fresh = context();
        duplicate.validate(invoice, fresh, true);
        // A number that no stored invoice carries leaves no duplicateId.
        assertNull(fresh.getMetaData("duplicateId"));

        EcsInvoiceEntity draft = new EcsInvoiceEntity();
        draft.setId("inv-" + uid());
        draft.setInvoiceNumber(invoice.getInvoiceNumber());
        draft.setDeleteMark(1);
        invoiceMapper.insert(draft);
        AnnotationContext again = context();
        // The draft has delete mark 1 and no record, yet the check still finds it, stores its id
        // as duplicateId and does not throw.
        duplicate.validate(invoice, again, true);
        assertEquals(draft.getId(), again.getMetaData("duplicateId"));

        String record = "rec-" + uid();
        jdbc.update("INSERT INTO ECS_RECORDS (ID, ORDER_NUMBER, DELETE_MARK) VALUES (?, ?, 0)", record, "BX-DUP");
        draft.setRecordId(record);
        invoiceMapper.updateById(draft);
        // Once the draft is linked to a record, the same number is rejected with that record's
        // order number BX-DUP in the message.
        InvoiceValidateException e = assertThrows(InvoiceValidateException.class, () -> duplicate.validate(invoice, context(), true));
        assertEquals("该发票在单据[BX-DUP]中已经关联", e.getMessage());
    }

    @Test
    void sealAndTravelDate() throws Exception {
        EcsInvoiceInfoVO invoice = invoice("vat_invoice", daysAgo(10), "10");
        // An invoice whose existInvoiceSeal is unset is rejected; setting it to true lets it pass.
        assertThrows(InvoiceValidateException.class, () -> seal.validate(invoice, context(), true));
        invoice.setExistInvoiceSeal(true);
        seal.validate(invoice, context(), true);

        // traffic: the invoice may be at most 7 days older than the trip's start
        assertThrows(InvoiceValidateException.class, () -> beforeTravel.validate(invoice, context("reimbType", "traffic", "ccBeginDate", daysAgo(2)), true));
        // The invoice is 10 days old. A trip that started 2 days ago leaves a gap of 8 days,
        // beyond 7, hence the throw above. A start 4 days ago leaves 6 days and passes, and a
        // receive expense is not limited at all.
        beforeTravel.validate(invoice, context("reimbType", "traffic", "ccBeginDate", daysAgo(4)), true);
        beforeTravel.validate(invoice, context("reimbType", "receive", "ccBeginDate", daysAgo(2)), true);
        // the days come from the daysBefore row, not from a row named after the expense type
        String company = "cfg-" + uid();
        jdbc.update("INSERT INTO ECS_CONFIG (ID, COMPANY_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, 'reimbType', '交通费'), (?, ?, 'daysBefore', '20')", uid(), company, uid(), company);
        // With this company's daysBefore of 20, the same 8-day gap that c1 rejected passes.
        beforeTravel.validate(invoice, context("companyId", company, "reimbType", "traffic", "ccBeginDate", daysAgo(2)), true);
    }

    @Test
    void receiveAmountsAskForReceipts() throws Exception {
        EcsInvoiceInfoVO big = invoice("vat_invoice", daysAgo(1), "2500");
        AnnotationContext context = context("reimbType", "receive", "recordId", "rec-" + uid());
        // 2500 is over the 2000.00 limit, so the lenient call notes that a receipt is needed,
        // while 1500 adds nothing.
        receiveTotal.validate(big, context, false);
        assertEquals("招待费金额超过2000.00元，需上传水单", context.getAnnotations().get(0));
        AnnotationContext small = context("reimbType", "receive", "recordId", "rec-" + uid());
        receiveTotal.validate(invoice("vat_invoice", daysAgo(1), "1500"), small, false);
        assertTrue(small.getAnnotations().isEmpty());

        // same day and seller: 1200 already on another live record + 900 now > 2000
        String seller = "TAX" + uid();
        // The date, the seller tax code, a record id other than the context's and deleteMark 0 are
        // set so that this row counts toward the same-day, same-seller total.
        EcsInvoiceEntity earlier = new EcsInvoiceEntity();
        earlier.setId("inv-" + uid());
        earlier.setInvoiceDate(daysAgo(1));
        earlier.setSellerTaxCode(seller);
        earlier.setInvoiceAmount(new BigDecimal("1200"));
        earlier.setRecordId("rec-" + uid());
        earlier.setDeleteMark(0);
        invoiceMapper.insert(earlier);
        EcsInvoiceInfoVO now = invoice("vat_invoice", daysAgo(1), "900");
        now.setSellerTaxCode(seller);
        // small has no annotations yet, so index 0 holds this strategy's message.
        receiveAll.validate(now, small, false);
        assertEquals("招待费金额超过2000.00元，需上传水单", small.getAnnotations().get(0));
        now.setInvoiceAmount(new BigDecimal("700"));
        AnnotationContext under = context("reimbType", "receive", "recordId", "rec-" + uid());
        // 1200 + 700 = 1900 stays under 2000, so a fresh context gets no annotation.
        receiveAll.validate(now, under, false);
        assertTrue(under.getAnnotations().isEmpty());
    }

    @Test
    void passengerMustBeTheReimbursingUser() throws Exception {
        String user = "u-" + uid();
        // The archive row ties the user id to the name 张三; the passenger on a traffic ticket must
        // carry that name, so 李四 is rejected.
        jdbc.update("INSERT INTO hrms_employee_archive (ID, USER_ID, NAME) VALUES (?, ?, ?)", uid(), user, "张三");
        EcsInvoiceInfoVO ticket = invoice("train_ticket", daysAgo(1), "100");
        ticket.setPassengerName("张三");
        reimbUser.validate(ticket, context("reimbType", "traffic", "userId", user), true);
        ticket.setPassengerName("李四");
        assertThrows(InvoiceValidateException.class, () -> reimbUser.validate(ticket, context("reimbType", "traffic", "userId", user), true));
    }

    @Test
    void journeysSeatsAndSpecialInvoicesAreNoted() throws Exception {
        EcsInvoiceInfoVO trip = invoice("vat_digital_invoice", daysAgo(1), "100");
        trip.setServiceTypeCode("traffic");
        trip.setJourneyNum(2);
        AnnotationContext context = context();
        // A traffic-coded invoice with a journey count of 2 is noted as holding more than one
        // trip.
        singleJourney.validate(trip, context, false);
        assertEquals("交通类型发票只能包含单个行程", context.getAnnotations().get(0));

        EcsInvoiceInfoVO train = invoice("train_ticket", daysAgo(1), "100");
        train.setSeatType("一等座");
        AnnotationContext seat = context();
        // Even with the flag true, a first-class seat is only noted and sets needManualReview,
        // without throwing; a second-class seat adds nothing.
        firstClass.validate(train, seat, true);
        assertEquals(Boolean.TRUE, train.getNeedManualReview());
        assertEquals("座位超标", seat.getAnnotations().get(0));
        train.setSeatType("二等座");
        AnnotationContext second = context();
        firstClass.validate(train, second, true);
        assertTrue(second.getAnnotations().isEmpty());

        EcsInvoiceInfoVO special = invoice("vat_invoice", daysAgo(1), "100");
        special.setInvoiceCategory("专用发票");
        AnnotationContext receive = context("reimbType", "receive");
        // A special-category VAT invoice under a receive expense is noted with the flag true
        // rather than rejected.
        professional.validate(special, receive, true);
        assertEquals("招待费专票", receive.getAnnotations().get(0));
    }

    @Test
    void quotaAndChargesTypeFollowCompanyConfig() throws Exception {
        // c1: quota invoices titled with 停车 are excluded
        EcsInvoiceInfoVO quotaInvoice = invoice("quota_invoice", daysAgo(1), "10");
        quotaInvoice.setInvoiceOpZh("通用定额发票");
        quotaInvoice.setInvoiceTitle("北京市停车费定额发票");
        assertThrows(InvoiceValidateException.class, () -> quota.validate(quotaInvoice, context(), true));
        quotaInvoice.setInvoiceTitle("北京市餐饮定额发票");
        // The same quota invoice passes once its title no longer contains 停车.
        quota.validate(quotaInvoice, context(), true);

        // c1: receive takes repast, lodging or foodstuff invoices
        EcsInvoiceInfoVO meal = invoice("vat_invoice", daysAgo(1), "10");
        meal.setServiceTypeCode("repast");
        chargesType.validate(meal, context("reimbType", "receive"), true);
        meal.setServiceTypeCode("traffic");
        InvoiceValidateException e = assertThrows(InvoiceValidateException.class, () -> chargesType.validate(meal, context("reimbType", "receive"), true));
        assertEquals("请上传招待费相关发票", e.getMessage());
        // A traffic-coded invoice under receive is rejected with a prompt to upload entertainment
        // invoices, and with no reimbType in the context it is rejected too.
        assertThrows(InvoiceValidateException.class, () -> chargesType.validate(meal, context(), true));
    }

    @Test
    void verificationThroughTextIn() throws Exception {
        // An invoice dated today with amount 1 is rejected; its message is not asserted.
        assertThrows(InvoiceValidateException.class, () -> verification.validate(invoice("vat_digital_invoice", LocalDate.now().toString(), "1"), context(), true));
        EcsInvoiceInfoVO unknown = invoice("vat_digital_invoice", daysAgo(1), "1000");
        unknown.setInvoiceSum(new BigDecimal("1000"));
        // A number that the verification service does not know fails with the not-found message;
        // invoiceSum is set to 1000 alongside the amount.
        InvoiceValidateException e = assertThrows(InvoiceValidateException.class, () -> verification.validate(unknown, context(), true));
        assertEquals("发票验真失败：所查发票不存在", e.getMessage());

        // a recognised invoice that is marked void
        String number = number();
        // A generated PDF dated yesterday and marked 已作废 is uploaded and then validated through
        // the endpoint as the employee, so the void result surfaces in the response msg.
        String url = upload(invoicePdf(number, LocalDate.now().minusDays(1), "*餐饮服务*餐费", "943.40", "56.60", "1000.00", "已作废"));
        Map<String, Object> request = request(url, "r-" + uid());
        JSONObject r = call(EMPLOYEE, post("/api/ecs/EcsInvoice/validate"), request);
        assertEquals("发票验真失败：发票已作废", r.getString("msg"));
    }

    @Test
    void handlers() throws Exception {
        // The null date and amount are deliberate: the after-handlers at the end of this test
        // report those fields.
        EcsInvoiceInfoVO invoice = invoice("vat_invoice", null, null);
        invoice.setPassengerName("张三无");
        invoice.setTravelDate("2025-01-02");
        passengerName.handle(invoice, context());
        travelDate.handle(invoice, context());
        // The trailing 无 is dropped from the passenger name, and a bare date gains 00:00:00.
        assertEquals("张三", invoice.getPassengerName());
        assertEquals("2025-01-02 00:00:00", invoice.getTravelDate());
        // Without recordId in the context the handler throws; with one, it copies the id onto the
        // invoice.
        assertThrows(InvoiceValidateException.class, () -> recordIdHandler.handle(invoice, context()));
        recordIdHandler.handle(invoice, context("recordId", "rec-1"));
        assertEquals("rec-1", invoice.getRecordId());

        // c1's rareWord config maps nothing; a company rule replaces the recognised name
        String company = "co-" + uid();
        jdbc.update("INSERT INTO ECS_CONFIG (ID, COMPANY_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, 'rareWord', ?)", uid(), company,
                "[{\"conditions\":{\"passengerIdNum\":{\"startsWith\":\"1101\"},\"passengerName\":{\"equals\":\"王?\"}},\"result\":{\"setPassengerName\":\"王喆\"}}]");
        invoice.setPassengerName("王?");
        invoice.setPassengerIdNum("110101199001010011");
        // The rule matches because the id number starts with 1101 and the name equals "王?"
        // exactly; its result then sets 王喆 through the setter named setPassengerName.
        rareWord.handle(invoice, context("companyId", company));
        assertEquals("王喆", invoice.getPassengerName());

        // c1 extracts the trip from the remark of an air-ticket agency invoice
        invoice.setCommodityInfo("[{\"productName\":\"*经纪代理服务*机票款\"}]");
        invoice.setInvoiceRemark("乘机人:赵六;航班:北京-上海;航班号:CA1501;起飞时间:2025-03-01");
        // The product name containing 经纪代理服务 and 机票款 leads to the remark being parsed: 乘机人 gives
        // the passenger, the place after the dash in 航班 gives the arrival station, and 起飞时间 gives
        // the travel date with 00:00:00 added.
        remarkInfo.handle(invoice, context());
        assertEquals("赵六", invoice.getPassengerName());
        assertEquals("上海", invoice.getArrivalStation());
        assertEquals("2025-03-01 00:00:00", invoice.getTravelDate());

        AnnotationContext after = context();
        amountNull.handle(invoice, after);
        // The amount and date handlers record the two fields that are still null.
        dateNull.handle(invoice, after);
        invoice.setInvoiceOp("electronic_medical_invoice");
        invoice.setInvoiceNumber(null);
        // For electronic_medical_invoice a missing number is filled with a 32-character value, yet
        // invoiceNumber is still recorded, so all three names appear in the order the handlers
        // ran.
        numberNull.handle(invoice, after);
        assertEquals(32, invoice.getInvoiceNumber().length());
        assertEquals("[invoiceAmount, invoiceDate, invoiceNumber]", after.getErrorFields().toString());
    }

    @Test
    void companyRuleEnablesAStrategy() throws Exception {
        // user1 belongs to c1: enabling ReportTimeStrategy for c1 turns the over-age warning into a rejection
        String url = upload(invoicePdf(number(), LocalDate.now().minusDays(60), "*餐饮服务*餐费", "943.40", "56.60", "1000.00"));
        // 60 days exceeds c1's 45-day window; with no enabled rule, the endpoint only adds the
        // warning to specialMark.
        JSONObject warned = call(EMPLOYEE, post("/api/ecs/EcsInvoice/validate"), request(url, "r-" + uid()));
        assertTrue(warned.getJSONObject("data").getString("specialMark").contains("您的发票已超期45天以上"));
        assertEquals(200, call(ADMIN, post("/api/ecs/EcsInvoiceRule"), map("ruleName", "申报时间", "ruleStrategy", "ReportTimeStrategy", "companyId", "c1", "enableMark", 1)).getIntValue("code"));
        // queryForObject throws unless exactly one matching row exists, so a rule left behind by
        // an earlier run makes this line fail.
        String id = jdbc.queryForObject("SELECT ID FROM ECS_INVOICE_RULE WHERE COMPANY_ID = 'c1' AND RULE_STRATEGY = 'ReportTimeStrategy'", String.class);
        try {
            JSONObject rejected = call(EMPLOYEE, post("/api/ecs/EcsInvoice/validate"), request(url, "r-" + uid()));
            assertEquals("您的发票已超期45天以上", rejected.getString("msg"));
        } finally {
            // The rule is deleted in finally, so c1 goes back to warning only even when the
            // assertion fails.
            call(ADMIN, delete("/api/ecs/EcsInvoiceRule/" + id));
        }
    }
}
