/*
 * Builds e-invoice test data for invoice tests: random identifiers, a one-page PDF whose
 * selectable text holds the invoice fields, and database rows that tie an invoice to a
 * reimbursement. `recognise` uploads such a PDF through `upload` and posts the returned url with a
 * request from `request`, which inserts a fresh buyer company with `company()` on each call.
 * `liveRecord` then links an already saved invoice id to a new reimbursement row and a pending
 * paper-invoice row. `BUYER` and `BUYER_TAX` appear both in the PDF text and in the company row,
 * so the two always agree.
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

/** Invoice test data: e-invoice PDFs with a text layer, uploaded through the file stand-in, and the rows around them. */
abstract class InvoiceTestBase extends EcsTestBase {


    static final String BUYER = "测试采购有限公司";
    static final String BUYER_TAX = "91110000MA01TEST0X";

    @Autowired
    EcsCompanyMapper companyMapper;
    @Autowired
    EcsRecordsMapper recordsMapper;
    @Autowired
    EcsInvoiceMapper invoiceMapper;
    @Autowired
    EcsInvoiceRecordMapper invoiceRecordMapper;
    @Autowired
    ConfigValueUtil configValueUtil;

    /**
     * Twelve lowercase hex characters taken from a random UUID with its dashes removed, used as a
     * unique suffix for row ids and codes.
     */
    static String uid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * Always twenty digits: the fixed four-digit prefix, then the UUID's high bits reduced modulo
     * 10^16 and zero-padded to sixteen places, so a remainder of 42 gives "2511" followed by
     * fourteen zeros and "42".
     */
    static String number() {
        return "2511" + String.format("%016d", Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10_000_000_000_000_000L);
    }

    /**
     * Reads the arguments as key, value pairs, so an odd count fails on the missing value and a
     * non-String key fails the cast. A repeated key keeps its last value, and the `JSONObject`
     * serves as the request body map.
     */
    static Map<String, Object> map(Object... kv) {
        JSONObject m = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A digital e-invoice PDF whose text layer carries the fields, as a Chinese e-invoice prints them. */
    static byte[] invoicePdf(String number, LocalDate date, String product, String total, String tax, String sum, String... extra) throws Exception {
        // Each "|" marks a printed line, and any extra strings become further lines after the
        // issuer line. The date is zero-padded, so March 5 prints as "03月05日". The sum should
        // equal total plus tax, for example 943.40 + 56.60 = 1000.00.
        String text = "电子发票（普通发票）|发票号码：" + number + "|开票日期：" + date.getYear() + "年" + String.format("%02d月%02d日", date.getMonthValue(), date.getDayOfMonth())
                + "|购买方 名称：" + BUYER + "|纳税人识别号：" + BUYER_TAX + "|销售方 名称：某某餐饮有限公司|纳税人识别号：91110000MA01SELL9Y"
                + "|" + product + " 1 " + total + " 6% " + tax + "|合 计 ¥" + total + " ¥" + tax + "|价税合计（大写） 壹仟元整 （小写）¥" + sum
                + "|开票人：赵六" + (extra.length > 0 ? "|" + String.join("|", extra) : "");
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            // An embedded Type 0 font is needed because PDFBox's standard fonts cannot encode
            // Chinese characters in `showText`. The font file must be on the test classpath, or
            // loading fails.
            PDType0Font font = PDType0Font.load(doc, InvoiceJobsTest.class.getResourceAsStream("/org/dromara/pdf/pdfbox/ttf/HarmonyOS_Sans_SC_Regular.ttf"));
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(font, 10);
                // A leading of 14 makes each `newLine` move down 14 points from the start at (40,
                // 740), one text line per "|" segment.
                cs.setLeading(14);
                cs.newLineAtOffset(40, 740);
                for (String line : text.split("\\|")) {
                    cs.showText(line);
                    cs.newLine();
                }
                cs.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Uploads the file through the file stand-in and gives its url. */
    String upload(byte[] pdf) throws Exception {
        // Sends the bytes as multipart part "file" named invoice.pdf under the employee login,
        // then reads the stored file's url from data.url.
        JSONObject r = call(EMPLOYEE, multipart("/api/file/Uploader/annex").file(new MockMultipartFile("file", "invoice.pdf", "application/pdf", pdf)));
        return r.getJSONObject("data").getString("url");
    }

    /**
     * Each call inserts a new company row with an "inv-" prefixed id that carries the same buyer
     * name and tax id as the PDF.
     */
    String company() {
        EcsCompanyEntity company = new EcsCompanyEntity();
        company.setId("inv-" + uid());
        company.setName(BUYER);
        company.setTaxId(BUYER_TAX);
        company.setDeleteMark(0);
        companyMapper.insert(company);
        return company.getId();
    }

    /** The request of a receive (entertainment) reimbursement in company c1. */
    Map<String, Object> request(String url, String recordId) {
        return map("url", url, "recordId", recordId, "companyId", "c1", "reimbType", "receive", "reimbCompany", company(), "userId", EMPLOYEE);
    }

    /** Recognises a fresh invoice and gives the saved invoice. */
    JSONObject recognise(String number, String recordId) throws Exception {
        // The invoice date is three days before today, and the amounts are consistent (943.40 +
        // 56.60 = 1000.00). A fail message is passed so a non-200 code shows the server's msg.
        String url = upload(invoicePdf(number, LocalDate.now().minusDays(3), "*餐饮服务*餐费", "943.40", "56.60", "1000.00"));
        JSONObject r = call(EMPLOYEE, post("/api/ecs/EcsInvoice/validate"), request(url, recordId));
        assertEquals(200, r.getIntValue("code"), r.getString("msg"));
        return r.getJSONObject("data");
    }

    /** A live reimbursement waiting for its paper invoice, holding the invoice. */
    String liveRecord(String invoiceId, String reimbCompany) {
        EcsRecordsEntity record = new EcsRecordsEntity();
        record.setId("rec-" + uid());
        record.setOrderNumber("BX" + uid());
        record.setAuditStatus("30");
        record.setNeedReceiveInvoice("10");
        record.setCompanyId("c1");
        record.setReimbCompany(reimbCompany);
        record.setUserId(EMPLOYEE);
        record.setDeleteMark(0);
        // The reimbursement row is inserted first so that its id can be written into the invoice
        // row and into the paper-invoice row that follow.
        recordsMapper.insert(record);
        EcsInvoiceEntity invoice = new EcsInvoiceEntity();
        invoice.setId(invoiceId);
        invoice.setRecordId(record.getId());
        invoice.setDeleteMark(0);
        invoiceMapper.updateById(invoice);
        EcsInvoiceRecordEntity paper = new EcsInvoiceRecordEntity();
        paper.setId("ir-" + uid());
        paper.setRecordId(record.getId());
        paper.setInvoiceId(invoiceId);
        paper.setInvoiceStatus(0);
        // Invoice status 0 on the new row links this reimbursement and the invoice.
        invoiceRecordMapper.insert(paper);
        return record.getId();
    }
}
