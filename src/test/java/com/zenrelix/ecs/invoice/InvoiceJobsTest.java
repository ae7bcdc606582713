/*
 * Runs the invoice endpoints against invoices produced by helpers inherited from InvoiceTestBase.
 * recognise(...) returns the JSON of a recognised invoice with a given number, and liveRecord(...)
 * ties an invoice id to a reimbursement record of a company and returns the record id. Tests
 * assert on endpoint responses and, where state is stored, read rows back through the mappers.
 * Each test draws a fresh number() and uid(), so queries by invoice number or company match only
 * its own rows.
 */
package com.zenrelix.ecs.invoice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.mapper.EcsCompanyMapper;
import com.zenrelix.ecs.mapper.EcsInvoiceMapper;
import com.zenrelix.ecs.mapper.EcsInvoiceRecordMapper;
import com.zenrelix.ecs.mapper.EcsRecordsMapper;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * One test per invoice job, over HTTP: invoices are PDFs with a text layer, uploaded through the
 * file stand-in and recognised by the TextIn stand-in.
 */
class InvoiceJobsTest extends InvoiceTestBase {

    @Test
    void recogniseKeepsDraft() throws Exception {
        String number = number();
        JSONObject invoice = recognise(number, "r-" + uid());
        assertEquals(number, invoice.getString("invoiceNumber"));
        // The recognised date is three days before today, and the 1000 amount is also returned in
        // words.
        assertEquals(LocalDate.now().minusDays(3).toString(), invoice.getString("invoiceDate"));
        assertEquals(0, invoice.getBigDecimal("invoiceAmount").compareTo(new java.math.BigDecimal("1000")));
        assertEquals("壹仟元整", invoice.getString("invoiceAmountWords"));
        assertEquals("vat_digital_invoice", invoice.getString("invoiceOp"));
        assertEquals("repast", invoice.getString("serviceTypeCode"));
        assertEquals("50", invoice.getString("fileType"));
        assertEquals(1, invoice.getIntValue("verifyStatus"));
        EcsInvoiceEntity saved = invoiceMapper.selectById(invoice.getString("id"));
        // The stored row keeps delete mark 1 and records textin as its OCR source.
        assertEquals(1, saved.getDeleteMark());
        assertEquals("textin", saved.getOcrSource());
    }

    @Test
    void manualEntryOverridesOcr() throws Exception {
        String number = number();
        // Pre-tax 943.40 plus tax 56.60 makes the 1000.00 total.
        String url = upload(invoicePdf(number, LocalDate.now().minusDays(2), "*餐饮服务*餐费", "943.40", "56.60", "1000.00"));
        Map<String, Object> request = request(url, "r-" + uid());
        // The passenger is filled in by hand, while the purchaser is left as an empty string.
        request.put("invoiceData", map("invoiceNumber", number, "invoiceDate", LocalDate.now().minusDays(2).toString(),
                "invoiceAmount", 1000, "passengerName", "张三", "purchaserName", ""));
        JSONObject r = call(EMPLOYEE, post("/api/ecs/EcsInvoice/manualCreate"), request);
        assertEquals(200, r.getIntValue("code"), r.getString("msg"));
        assertEquals("张三", r.getJSONObject("data").getString("passengerName"));
        // The empty manual purchaser does not overwrite the value read from the PDF, which equals
        // BUYER.
        assertEquals(BUYER, r.getJSONObject("data").getString("purchaserName"));
        // The special mark starts with the risk-invoice label.
        assertTrue(r.getJSONObject("data").getString("specialMark").startsWith("风险发票，需人工审核,"));
    }

    @Test
    void listAndViewWithRecordState() throws Exception {
        String number = number();
        JSONObject invoice = recognise(number, "r-" + uid());
        // The record links the invoice to the company and to the reimbursing user EMPLOYEE.
        String recordId = liveRecord(invoice.getString("id"), company());
        JSONObject list = call(ADMIN, post("/api/ecs/EcsInvoice/getList"), map("currentPage", 1, "pageSize", 10, "invoiceNumber", number));
        JSONArray rows = list.getJSONObject("data").getJSONArray("list");
        assertEquals(1, rows.size());
        assertEquals(recordId, rows.getJSONObject(0).getString("recordId"));
        assertEquals(EMPLOYEE, rows.getJSONObject(0).getString("recordReimbUserId"));
        // A live record shows status 30 in the invoice list.
        assertEquals("30", rows.getJSONObject(0).getString("recordStatus"));
        JSONObject detail = call(ADMIN, get("/api/ecs/EcsInvoice/detail/" + invoice.getString("id"))).getJSONObject("data");
        assertEquals(number, detail.getString("invoiceNumber"));
        assertEquals("张三", detail.getString("recordReimbUserName"));
    }

    @Test
    void pdfPreviewIsAnImage() throws Exception {
        String url = upload(invoicePdf(number(), LocalDate.now().minusDays(1), "*餐饮服务*餐费", "94.34", "5.66", "100.00"));
        JSONObject r = call(EMPLOYEE, post("/api/ecs/EcsInvoice/pdfToImage"), map("url", url));
        byte[] png = Base64.getDecoder().decode(r.getString("data"));
        // The preview comes back as a Base64 PNG more than 1000 pixels wide.
        assertTrue(ImageIO.read(new ByteArrayInputStream(png)).getWidth() > 1000);
    }

    @Test
    void exportToExcel() throws Exception {
        String number = number();
        liveRecord(recognise(number, "r-" + uid()).getString("id"), company());
        // The temporary directory is created first because the export writes its workbook there.
        new File(configValueUtil.getTemporaryFilePath()).mkdirs();
        JSONObject r = call(ADMIN, get("/api/ecs/EcsInvoice/Actions/Export").param("selectKey", "invoiceNumber,invoiceAmount")
                .param("dataType", "1").param("invoiceOp", "all").param("invoiceNumber", number));
        String url = r.getJSONObject("data").getString("url");
        org.apache.poi.ss.usermodel.Sheet sheet = download(url).getSheetAt(0);
        // Row 0 is the header, so row 1 holds the single invoice, in the order given by selectKey.
        assertEquals(number, sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("1000.00", sheet.getRow(1).getCell(1).getStringCellValue());
    }

    @Test
    void recordStorageOfPaperInvoice() throws Exception {
        String number = number();
        String invoiceId = recognise(number, "r-" + uid()).getString("id");
        String recordId = liveRecord(invoiceId, company());
        // Stores the paper invoice's location by invoice number; the cashier becomes its receiver.
        assertEquals(200, call(CASHIER, post("/api/ecs/EcsInvoice/receiveInvoice"), map("storageLocation", "A柜3层", "invoiceNumber", number)).getIntValue("code"));
        JSONObject paper = call(CASHIER, get("/api/ecs/EcsInvoiceRecord/getReceiveInvoiceList/" + recordId)).getJSONArray("data").getJSONObject(0);
        assertEquals("A柜3层", paper.getString("storageLocation"));
        assertEquals(CASHIER, paper.getString("receivedUserId"));
    }

    @Test
    void receivePaperInvoices() throws Exception {
        String reimbCompany = company();
        EcsCompanyEntity company = new EcsCompanyEntity();
        // Only the id and cashier role are set. updateById skips null fields by default, so the
        // rest of the company row stays unchanged.
        company.setId(reimbCompany);
        company.setCashierRole("r-cashier");
        companyMapper.updateById(company);
        String confirmed = liveRecord(recognise(number(), "r-" + uid()).getString("id"), reimbCompany);
        JSONObject paper = call(CASHIER, get("/api/ecs/EcsInvoiceRecord/getReceiveInvoiceList/" + confirmed)).getJSONArray("data").getJSONObject(0);
        // A newly linked paper invoice starts at status 0, not received.
        assertEquals(0, paper.getIntValue("invoiceStatus"));
        call(CASHIER, post("/api/ecs/EcsInvoiceRecord/confirmReceiveInvoice"), map("recordId", confirmed, "remark", "已收",
                "invoiceList", new Object[]{map("id", paper.getString("id"), "invoiceStatus", 1)}));
        EcsRecordsEntity record = recordsMapper.selectById(confirmed);
        // Confirming receipt moves the record to audit 40 and its need-receive flag to 20.
        assertEquals("40", record.getAuditStatus());
        assertEquals("20", record.getNeedReceiveInvoice());

        String batched = liveRecord(recognise(number(), "r-" + uid()).getString("id"), reimbCompany);
        // The body is a bare array of record ids, and the message confirms the batch.
        assertEquals("批量收票成功", call(CASHIER, post("/api/ecs/EcsInvoiceRecord/batchReceiveInvoice"), new String[]{batched}).getString("msg"));
        paper = call(CASHIER, get("/api/ecs/EcsInvoiceRecord/getReceiveInvoiceList/" + batched)).getJSONArray("data").getJSONObject(0);
        assertEquals(1, paper.getIntValue("invoiceStatus"));
        assertEquals("王五", paper.getString("receivedUserName"));
        // A batch-received record ends at audit 35, unlike the 40 of a single confirmation.
        assertEquals("35", recordsMapper.selectById(batched).getAuditStatus());
    }

    @Test
    void invoiceRulesPerCompany() throws Exception {
        String company = "co-" + uid();
        String base = "/api/ecs/EcsInvoiceRule";
        JSONObject services = call(ADMIN, get(base + "/getValidateServices"));
        assertTrue(services.getJSONArray("data").toJSONString().contains("ReportTimeStrategy"));
        // This rule with enable mark 0 is expected to be rejected with code 400.
        assertEquals(400, call(ADMIN, post(base), map("ruleName", "x", "ruleStrategy", "DuplicateInvoiceStrategy", "companyId", company, "enableMark", 0)).getIntValue("code"));
        // The report-time rule with enable mark 1 is accepted for the company.
        assertEquals(200, call(ADMIN, post(base), map("ruleName", "申报时间", "ruleStrategy", "ReportTimeStrategy", "companyId", company, "enableMark", 1)).getIntValue("code"));
        JSONArray rules = call(ADMIN, post(base + "/getCompanyRule"), map("companyId", company, "ruleType", "0")).getJSONArray("data");
        JSONObject custom = null;
        // If several rows carried this strategy, the loop would keep the last one.
        for (int i = 0; i < rules.size(); i++) {
            if ("ReportTimeStrategy".equals(rules.getJSONObject(i).getString("ruleStrategy"))) {
                custom = rules.getJSONObject(i);
            }
        }
        assertNotNull(custom);
        assertEquals(company, custom.getString("companyId"));
        String id = custom.getString("id");
        call(ADMIN, put(base + "/" + id), map("ruleName", "申报时间2", "ruleStrategy", "ReportTimeStrategy", "companyId", company, "enableMark", 0));
        // The update turned the rule off, and both the detail and plain get endpoints return the
        // new values.
        assertEquals(0, call(ADMIN, get(base + "/detail/" + id)).getJSONObject("data").getIntValue("enableMark"));
        assertEquals("申报时间2", call(ADMIN, get(base + "/" + id)).getJSONObject("data").getString("ruleName"));
        JSONArray listed = call(ADMIN, post(base + "/getList"), map("currentPage", 1, "pageSize", 50, "ruleName", "申报时间2")).getJSONObject("data").getJSONArray("list");
        assertEquals(id, listed.getJSONObject(0).getString("id"));
        call(ADMIN, delete(base + "/" + id));
        // After deletion, the plain get endpoint returns null data.
        assertEquals(null, call(ADMIN, get(base + "/" + id)).getJSONObject("data"));
    }
}
