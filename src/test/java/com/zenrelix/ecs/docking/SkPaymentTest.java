/*
 * Drives purchase payments from the payment-category endpoints into payment records, then through
 * SkPaymentService's check, receipt, history and single-payment calls, asserting on pay states and
 * audit status. account(...) creates the company on its first call and a new pay account on every
 * call. payPurchase(...) saves a category row, posts it for review against that account, and has a
 * manager approve it; tests then find the payment record by the category id. In these tests the
 * pay state is 03 after approval, 04 after a successful check and 05 after a failed one. The audit
 * status goes from 45 to 50 once the payment counts as paid.
 */
package com.zenrelix.ecs.docking;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResRow;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsBankTransactionHistoryEntity;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPaymentCategoriesEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.service.EcsBankTransactionHistoryService;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPaymentCategoriesService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.zenrelix.ecs.docking.NcVoucherTest.id;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Purchase payments paid through the SK stand-in, pay checks, receipts, history, the pay task. */
class SkPaymentTest extends EcsTestBase {

    @Autowired EcsCompanyService companyService;
    @Autowired EcsCompanyAccountService accountService;
    @Autowired EcsPaymentCategoriesService categoriesService;
    @Autowired EcsPaymentRecordsService paymentRecordsService;
    @Autowired EcsBankTransactionHistoryService historyService;
    @Autowired SkPaymentService skPaymentService;

    /**
     * Set by the first account() call and reused by later ones, so all accounts of one test belong
     * to the same company.
     */
    String company;

    /** A company with cashier and review roles and a pay account; isZl "1" pays through SK. */
    String account(String isZl) {
        if (company == null) {
            EcsCompanyEntity entity = new EcsCompanyEntity();
            entity.setId(id());
            entity.setName("采购公司" + entity.getId().substring(0, 6));
            entity.setNcCode("CP01");
            entity.setCashierRole("r-cashier");
            entity.setPaymentRole("r-pay");
            entity.setEnableMark(1);
            companyService.save(entity);
            company = entity.getId();
        }
        EcsCompanyAccountEntity account = new EcsCompanyAccountEntity();
        account.setId(id());
        account.setCompanyId(company);
        // Account numbers are 62 plus 14 id characters, so each account is new and history queries
        // by account see only this test's rows.
        account.setAccount("62" + id().substring(0, 14));
        account.setOpenBank("招商银行");
        // isZl "1" marks the account as paying through SK. Any other value, such as "0" below, has
        // the review mark the purchase paid without a payment record.
        account.setIsZl(isZl);
        account.setEnabledMark(1);
        accountService.save(account);
        return account.getAccount();
    }

    /** A purchase payment sent to review and approved: gives its id. */
    String payPurchase(String account, String amount, String bankFirmCode) throws Exception {
        EcsPaymentCategoriesEntity entity = new EcsPaymentCategoriesEntity();
        entity.setId(id());
        entity.setReimbCompany(company);
        entity.setOrderNumber("CG" + entity.getId().substring(0, 10));
        entity.setTitle("采购付款");
        entity.setPayAmount(new BigDecimal(amount));
        entity.setRcvAccName("供应商甲");
        // The card number contains spaces and ends with 4 id characters.
        entity.setBankCardNo("6217 0000 " + entity.getId().substring(0, 4));
        // An empty bank firm code is what makes the payment fail in the failure test.
        entity.setBankFirmCode(bankFirmCode);
        categoriesService.save(entity);
        // The cashier's review sends the payment with account, postscript and remark, and must
        // answer code 200.
        assertEquals(200, call(CASHIER, post("/api/ecs/EcspaymentCategories/batchReviewPayment"),
                Map.of("records", List.of(entity.getId()), "payAccount", account, "bankPscpt", "货款", "payRemark", "备注")).getIntValue("code"));
        // The manager's approval response is not checked; tests read the record and audit status
        // afterwards.
        call(MANAGER, post("/api/ecs/EcspaymentCategories/batchReview"), List.of(entity.getId()));
        return entity.getId();
    }

    String audit(String id) {
        return categoriesService.getById(id).getAuditStatus();
    }

    @Test
    void purchasePaymentIsPaidThroughSkAndTheCheckMarksItPaid() throws Exception {
        String id = payPurchase(account("1"), "1200.50", "308290003020");
        EcsPaymentRecordsEntity record = paymentRecordsService.getPaymentRecord(id);
        assertEquals("ECS_PURCHASE_PAYMENT", record.getSourceType());
        assertEquals("03", record.getPayState());
        // compareTo ignores scale, so 1200.50 and a stored 1200.5 compare equal where equals would
        // not.
        assertEquals(0, new BigDecimal("1200.50").compareTo(record.getAmt()));
        // After approval the purchase waits at audit 45 until a check reports payment.
        assertEquals("45", audit(id));

        call(CASHIER, post("/api/ecs/sk/check"), Map.of("id", record.getId()));

        record = paymentRecordsService.getById(record.getId());
        assertEquals("04", record.getPayState());
        assertEquals("付款成功", record.getStatusText());
        // The check sets pay state and text but leaves the pay voucher status null.
        assertNull(record.getPayVoucherStatus());
        assertEquals("50", audit(id));
    }

    @Test
    void failedPaymentIsRecordedAndLeavesThePurchaseUnpaid() throws Exception {
        String id = payPurchase(account("1"), "300", "");
        String recordId = paymentRecordsService.getPaymentRecord(id).getId();
        // Calls the service check directly with the payment record id.
        skPaymentService.singlePaymentCheck(recordId);
        EcsPaymentRecordsEntity record = paymentRecordsService.getById(recordId);
        assertEquals("05", record.getPayState());
        assertTrue(record.getStatusText().startsWith("付款失败"));
        // A failed payment leaves the purchase at audit 45, not 50.
        assertEquals("45", audit(id));
    }

    @Test
    void reviewMarksPaidWithoutBankWhenAccountIsNotDirectOrAmountIsZero() throws Exception {
        // A non-direct account and a zero amount both skip the bank: both reach 50, and neither
        // leaves a payment record.
        String notDirect = payPurchase(account("0"), "80", "308290003020");
        String zero = payPurchase(account("1"), "0", "308290003020");
        assertEquals("50", audit(notDirect));
        assertEquals("50", audit(zero));
        assertNull(paymentRecordsService.getPaymentRecord(notDirect));
        assertNull(paymentRecordsService.getPaymentRecord(zero));
    }

    @Test
    void payStateTaskRunsThroughTheScheduler() throws Exception {
        String id = payPurchase(account("1"), "66", "308290003020");
        // The task is started by its full name through the scheduler endpoint, not by calling the
        // service.
        JSONObject ran = call(ADMIN, post("/api/scheduletask/run").param("fullName", "定时查询司库付款状态任务"));
        assertEquals(200, ran.getIntValue("code"));
        // The same transition to 04 that the check endpoint makes happens through the task.
        assertEquals("04", paymentRecordsService.getPaymentRecord(id).getPayState());
    }

    @Test
    void receiptsOfPaidPaymentsAreDownloadedAndKeptOnTheRecord() throws Exception {
        String account = account("1");
        String id = payPurchase(account, "10", "308290003020");
        EcsPaymentRecordsEntity record = paymentRecordsService.getPaymentRecord(id);

        // Receipts are queried by pay account; the endpoint path is used as spelled.
        call(CASHIER, post("/api/ecs/sk/qurey"), Map.of("acc", account));

        record = paymentRecordsService.getById(record.getId());
        assertEquals("1", record.getReceiptState());
        assertEquals("04", record.getPayState());
        // The receipt file is named R plus the payment's source code plus .pdf.
        assertTrue(record.getReceiptUrl().contains("R" + record.getSourceCode() + ".pdf"));
        assertEquals("50", audit(id));
        // getFile is looked up by the category id and returns the same receipt URL as the record.
        JSONObject file = call(ADMIN, post("/api/ecs/EcsPaymentRecords/getFile"), Map.of("sourceId", id)).getJSONObject("data");
        assertEquals(record.getReceiptUrl(), file.getString("receiptUrl"));
    }

    @Test
    void receiptWithoutExternalNumberIsMatchedByThePostscript() throws Exception {
        String id = payPurchase(account("1"), "20", "308290003020");
        EcsPaymentRecordsEntity record = paymentRecordsService.getPaymentRecord(id);
        // The row has a receipt number and a postscript containing the source code, but no
        // external number, so only the postscript can tie it to the payment.
        QueryResRow row = new QueryResRow();
        row.setRcptNum("R" + record.getSourceCode());
        row.setLvmsg("货款 " + record.getSourceCode() + " 附言");

        skPaymentService.receiptDownLoad(Collections.singletonList(row));

        assertEquals("1", paymentRecordsService.getById(record.getId()).getReceiptState());
    }

    @Test
    void historyOfAnAccountIsSavedForTheCompany() throws Exception {
        String account = account("1");
        String id = payPurchase(account, "30.5", "308290003020");
        // Checking first marks the payment paid before the history is read.
        skPaymentService.singlePaymentCheck(paymentRecordsService.getPaymentRecord(id).getId());

        call(CASHIER, post("/api/ecs/sk/history"), Map.of("companyId", company, "acc", account));

        List<EcsBankTransactionHistoryEntity> rows = historyService.list(Wrappers.<EcsBankTransactionHistoryEntity>lambdaQuery()
                .eq(EcsBankTransactionHistoryEntity::getAccountNo, account));
        // The account is new, so exactly one history row is expected.
        assertEquals(1, rows.size());
        assertEquals(company, rows.get(0).getCompanyId());
        assertEquals(0, new BigDecimal("30.5").compareTo(rows.get(0).getTranAmount()));
        JSONArray list = call(ADMIN, post("/api/example/EcsBankTransactionHistory/getList"), Map.of("currentPage", 1, "pageSize", 10, "accountNo", account))
                .getJSONObject("data").getJSONArray("list");
        // The list response includes the company name, which starts with the prefix account()
        // gives every company.
        assertTrue(list.getJSONObject(0).getString("companyName").startsWith("采购公司"));
    }

    @Test
    void historyOfMoreThanOnePageIsSavedOnce() throws Exception {
        String account = account("1");
        // 101 single payments of 1 each on one new account, each of which must return code 200.
        for (int i = 0; i < 101; i++) {
            PaymentVO payment = new PaymentVO();
            payment.setEncode("EcsPaymentCategoriesServiceImpl");
            payment.setSourceModule("ECS_PURCHASE_PAYMENT");
            payment.setSourceId(id());
            payment.setSourceCode("HP" + payment.getSourceId().substring(0, 10));
            payment.setPypartyAccnum(account);
            payment.setRcvpyAccnum("6217000011112222");
            payment.setRcvpyAccnm("供应商甲");
            payment.setBankFirmCode("308290003020");
            payment.setAmt(BigDecimal.ONE);
            payment.setPscpt("货款");
            assertEquals(200, skPaymentService.singlePayment(payment).getCode());
        }
        // the bank keeps the payments; their records would only hold up the pay-state task
        paymentRecordsService.remove(Wrappers.<EcsPaymentRecordsEntity>lambdaQuery().eq(EcsPaymentRecordsEntity::getPayAcc, account));

        call(CASHIER, post("/api/ecs/sk/history"), Map.of("companyId", company, "acc", account));

        // All 101 rows are present and none is stored twice.
        assertEquals(101, historyService.count(Wrappers.<EcsBankTransactionHistoryEntity>lambdaQuery()
                .eq(EcsBankTransactionHistoryEntity::getAccountNo, account)));
    }

    @Test
    void base64ZipIsUnpackedIntoTheFileStore() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which writes the archive's closing directory
        // before the bytes are encoded.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("回单1.pdf"));
            zip.write("%PDF-1.4 receipt".getBytes());
            zip.closeEntry();
        }
        // The endpoint takes the zip as a Base64 string and returns one entry per unpacked file.
        JSONArray files = call(CASHIER, post("/api/ecs/sk/down"), Map.of("str", Base64.getEncoder().encodeToString(bytes.toByteArray()))).getJSONArray("data");
        assertEquals(1, files.size());
        assertEquals("回单1.pdf", files.getJSONObject(0).getString("name"));
        assertNotNull(files.getJSONObject(0).getString("url"));
    }

    @Test
    void paymentRecordsListShowsStatesAsText() throws Exception {
        String id = payPurchase(account("1"), "12", "308290003020");
        JSONArray list = call(ADMIN, post("/api/ecs/EcsPaymentRecords/getList"), Map.of("currentPage", 1, "pageSize", 10, "sourceId", id))
                .getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.size());
        // The list shows the pay state as text starting with the processing label instead of the
        // code 03.
        assertTrue(list.getJSONObject(0).getString("payState").startsWith("处理中"));
    }

    @Test
    void purchasePaymentsAreCreatedAndListed() throws Exception {
        String number = "CG" + id().substring(0, 10);
        // The amount is sent as the string 15.5, and the list returns it formatted to two decimals
        // as 15.50.
        call(CASHIER, post("/api/ecs/EcspaymentCategories"), Map.of("orderNumber", number, "title", "采购", "payAmount", "15.5", "recordType", "采购"));
        JSONArray list = call(CASHIER, post("/api/ecs/EcspaymentCategories/getList"), Map.of("currentPage", 1, "pageSize", 10, "orderNumber", number))
                .getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.size());
        assertEquals("15.50", list.getJSONObject(0).getString("payAmount"));
    }
}
