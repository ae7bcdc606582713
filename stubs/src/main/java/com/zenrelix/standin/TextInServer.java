// Stand-in server for the TextIn OCR service: invoice recognition from a PDF's text layer and verification against it.
package com.zenrelix.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the TextIn OCR service: bill recognition (/ai/service/v1/bill_recognize_v2) and VAT invoice
 * verification (/robot/v1.0/api/verify_vat), answered in TextIn's JSON. Recognition reads the invoice fields
 * from the text layer of the uploaded PDF (the labels a Chinese e-invoice prints: 发票号码, 开票日期, 名称,
 * 纳税人识别号, 合计, （小写）, 项目 lines starting with *); an invoice with 发票代码 is a vat_invoice, one without
 * a vat_digital_invoice. Verification checks the number, date and sum against what it recognised: unknown
 * number 009, other date or sum 006, else 001 with invalid mark N (Y when the text says 作废).
 * Files without a text layer get code 40304. Requests need the x-ti-app-id and x-ti-secret-code headers.
 */
public class TextInServer {

    /** Recognised invoices by number, for verification. */
    private final Map<String, JSONObject> recognised = new ConcurrentHashMap<>();

    /** Starts the server on the port (0 = a free one). */
    public static HttpServer start(int port) throws IOException {
        TextInServer textIn = new TextInServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ai/service/v1/bill_recognize_v2", ex -> textIn.answer(ex, true));
        server.createContext("/robot/v1.0/api/verify_vat", ex -> textIn.answer(ex, false));
        server.start();
        return server;
    }

    private void answer(HttpExchange ex, boolean recognize) throws IOException {
        JSONObject out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (isBlank(ex.getRequestHeaders().getFirst("x-ti-app-id")) || isBlank(ex.getRequestHeaders().getFirst("x-ti-secret-code"))) {
                out = response(40101, "x-ti-app-id or x-ti-secret-code is empty");
            } else {
                out = recognize ? recognize(body) : verify(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            out = response(40304, "recognize failed: " + e.getMessage());
        }
        byte[] bytes = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject recognize(byte[] file) throws IOException {
        String text;
        try (PDDocument doc = Loader.loadPDF(file)) {
            text = new PDFTextStripper().getText(doc);
        } catch (IOException e) {
            return response(40304, "no text layer");
        }
        String number = find(text, "发票号码[：:]\\s*(\\d+)");
        if (number == null) {
            return response(40304, "no invoice found");
        }
        String code = find(text, "发票代码[：:]\\s*(\\d+)");
        boolean digital = code == null;
        String p = "vat_invoice_";
        String date = find(text, "开票日期[：:]\\s*(\\d{4}\\s*年\\s*\\d{1,2}\\s*月\\s*\\d{1,2}\\s*日|\\d{4}-\\d{2}-\\d{2})");
        Matcher names = Pattern.compile("名\\s*称[：:]\\s*(\\S+)").matcher(text);
        String buyer = names.find() ? names.group(1) : null;
        String seller = names.find() ? names.group(1) : null;
        Matcher ids = Pattern.compile("纳税人识别号[：:]\\s*([0-9A-Z]+)").matcher(text);
        String buyerId = ids.find() ? ids.group(1) : null;
        String sellerId = ids.find() ? ids.group(1) : null;
        Matcher sums = Pattern.compile("合\\s*计\\s*[¥￥]?\\s*([\\d.]+)\\s*[¥￥]?\\s*([\\d.]+)").matcher(text);
        String total = sums.find() ? sums.group(1) : null;
        String taxTotal = total == null ? null : sums.group(2);
        String coverTax = find(text, "[（(]小写[）)]\\s*[¥￥]?\\s*([\\d.]+)");
        String title = find(text, "(?m)^\\s*(\\S*发票\\S*)");

        JSONArray items = new JSONArray();
        item(items, digital ? p + "number" : p + "haoma", number, "发票号码");
        if (!digital) {
            item(items, p + "daima", code, "发票代码");
        }
        item(items, p + "issue_date", date, "开票日期");
        item(items, p + "payer_name", buyer, "购买方名称");
        item(items, p + "rate_payer_id", buyerId, "购买方纳税人识别号");
        item(items, p + "seller_name", seller, "销售方名称");
        item(items, p + "seller_id", sellerId, "销售方纳税人识别号");
        item(items, p + "total", total, "合计金额");
        item(items, p + "tax_total", taxTotal, "合计税额");
        item(items, p + "total_cover_tax_digits", coverTax, "价税合计(小写)");
        item(items, p + "total_cover_tax", find(text, "[（(]大写[）)]\\s*(\\S+)"), "价税合计(大写)");
        item(items, p + "correct_code", find(text, "校\\s*验\\s*码[：:]\\s*([\\d ]+\\d)"), "校验码");
        item(items, p + "drawer", find(text, "开票人[：:]\\s*(\\S+)"), "开票人");
        item(items, p + "total_note", find(text, "备\\s*注[：:]?\\s*(\\S+)"), "备注");
        item(items, "invoice_type", title, "发票类型");
        item(items, "exist_manufacture_supervising_seal", text.contains("发票专用章") || text.contains("监制") ? "True" : "False", "是否有监制章");

        JSONArray products = new JSONArray();
        String kind = "other";
        Matcher lines = Pattern.compile("(?m)^\\s*(\\*[^*\\s]+\\*\\S*)(.*)$").matcher(text);
        while (lines.find()) {
            String name = lines.group(1);
            String rate = find(lines.group(2), "(\\d+%|不征税|免税)");
            String[] amounts = lines.group(2).replaceAll("\\d+%", "").trim().split("\\s+");
            JSONArray product = new JSONArray();
            item(product, p + "product_name", name, "项目名称");
            item(product, p + "tax_rate", rate, "税率");
            item(product, p + "price", amounts.length > 1 ? amounts[amounts.length - 2] : null, "金额");
            item(product, p + "tax", amounts.length > 0 ? amounts[amounts.length - 1] : null, "税额");
            products.add(product);
            if ("other".equals(kind)) {
                kind = name.contains("餐饮") ? "repast" : name.contains("住宿") ? "lodging"
                        : name.contains("运输") || name.contains("客运") ? "traffic" : "other";
            }
        }

        JSONObject verifyParams = new JSONObject();
        verifyParams.put("invoice_no", number);
        verifyParams.put("invoice_code", code);
        verifyParams.put("invoice_date", date);
        verifyParams.put("invoice_sum", digital ? coverTax : total);
        JSONObject object = new JSONObject();
        object.put("type", digital ? "vat_digital_invoice" : "vat_invoice");
        object.put("type_description", digital ? "增值税数电发票" : "增值税发票");
        object.put("kind", kind);
        object.put("item_list", items);
        object.put("product_list", products);
        JSONObject verifyVat = response(200, "success");
        verifyVat.put("params", verifyParams);
        object.put("verify_vat", verifyVat);
        JSONObject stored = new JSONObject();
        stored.put("code", code);
        Matcher ymd = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(date == null ? "" : date);
        stored.put("date", ymd.find() ? String.format("%s%02d%02d", ymd.group(1), Integer.parseInt(ymd.group(2)), Integer.parseInt(ymd.group(3))) : null);
        stored.put("sums", new String[]{total, coverTax});
        stored.put("void", text.contains("作废"));
        recognised.put(number, stored);

        JSONObject result = new JSONObject();
        result.put("object_list", new JSONArray(java.util.Collections.singletonList(object)));
        JSONObject page = new JSONObject();
        page.put("result", result);
        JSONObject out = response(200, "success");
        out.put("pages", new JSONArray(java.util.Collections.singletonList(page)));
        return out;
    }

    private JSONObject verify(JSONObject params) {
        JSONObject known = recognised.get(String.valueOf(params.get("invoice_no")));
        JSONObject result = new JSONObject();
        if (known == null) {
            result.put("code", "009");
            result.put("message", "所查发票不存在");
        } else if (!String.valueOf(known.get("date")).equals(String.valueOf(params.get("invoice_date")))
                || !sumMatches(known.getJSONArray("sums"), params.getString("invoice_sum"))) {
            result.put("code", "006");
            result.put("message", "发票信息不一致");
        } else {
            result.put("code", "001");
            result.put("message", "成功");
            result.put("invalid_mark", known.getBooleanValue("void") ? "Y" : "N");
        }
        JSONObject out = response(200, "success");
        out.put("result", result);
        return out;
    }

    /** No sum (volume invoices) passes; otherwise it must equal the pre-tax total or the total with tax. */
    private static boolean sumMatches(JSONArray sums, String sum) {
        if (isBlank(sum)) {
            return true;
        }
        for (Object s : sums) {
            if (s != null && new BigDecimal(s.toString()).compareTo(new BigDecimal(sum)) == 0) {
                return true;
            }
        }
        return false;
    }

    private static void item(JSONArray list, String key, String value, String description) {
        if (value == null) {
            return;
        }
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);
        item.put("description", description);
        list.add(item);
    }

    private static JSONObject response(int code, String message) {
        JSONObject out = new JSONObject();
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
