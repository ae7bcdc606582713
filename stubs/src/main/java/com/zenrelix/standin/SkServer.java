// Stand-in server for the SK treasury (bank link) stream interface: payments, payment check, receipts and account history.
package com.zenrelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the SK treasury (bank link) stream interface. It takes GBK stream XML posted to one address and
 * answers by action from the payments it has been sent:
 * SKDLTTRN single payment (kept; paid at once, unless the receiving bank code is missing: then failed),
 * SKDLBATD payment check (pyStat 04 paid / 05 failed), SKEDDRSQ/SKEDDQRY/SKEDCDTD receipt apply, query and
 * download (one receipt per paid payment of the account, as a base64 zip holding a PDF), SKTRNHCL/SKTRNHCT history
 * apply and query (the account's paid payments as transactions). Status AAAAAAA on success, SE02001 with a statusText
 * on bad input. Dates of the window are not compared: every payment of the account is in it.
 */
public class SkServer {

    private static final Charset GBK = Charset.forName("GBK");
    private static final String OK = "AAAAAAA";
    private static final String FAIL = "SE02001";

    /** Payments by external number. */
    private final Map<String, Map<String, String>> payments = new ConcurrentHashMap<>();
    /** Receipt and history applications: clientId to account. */
    private final Map<String, String> applications = new ConcurrentHashMap<>();

    /** Starts the server on the port (0 = a free one). */
    public static HttpServer start(int port) throws IOException {
        SkServer sk = new SkServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", sk::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String xml = new String(ex.getRequestBody().readAllBytes(), GBK).replaceFirst("^<\\?xml[^>]*\\?>", "");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            answer = answer(doc.getDocumentElement());
        } catch (Exception e) {
            answer = fail("报文格式错误");
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"GBK\"?>" + answer).getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Element s) throws IOException {
        String action = text(s, "action");
        if (blank(text(s, "userName"))) {
            return fail("用户名不能为空");
        }
        switch (action == null ? "" : action) {
            case "SKDLTTRN":
                return pay(s);
            case "SKDLBATD": {
                Map<String, String> p = payments.get(String.valueOf(text(s, "externalNum")));
                if (p == null) {
                    return fail("未找到该笔付款");
                }
                return ok("<pyStat>" + p.get("pyStat") + "</pyStat><statusText>" + p.get("statusText") + "</statusText>");
            }
            case "SKEDDRSQ":
            case "SKTRNHCL":
                if (blank(text(s, "clientId")) || blank(text(s, "accountNo")) || blank(text(s, "startDate")) || blank(text(s, "endDate"))) {
                    return fail("申请参数不完整");
                }
                applications.put(text(s, "clientId"), text(s, "accountNo"));
                return ok("");
            case "SKEDDQRY":
            case "SKTRNHCT":
                return query(s, "SKEDDQRY".equals(action));
            case "SKEDCDTD":
                return download(s);
            default:
                return fail("不支持的交易:" + action);
        }
    }

    private String pay(Element s) {
        String num = text(s, "externalNum");
        String amt = text(s, "amt");
        if (blank(num) || blank(text(s, "pypartyAccnum")) || blank(text(s, "rcvpyAccnum")) || blank(amt)
                || new BigDecimal(amt).signum() <= 0) {
            return fail("付款参数不完整或金额不正确");
        }
        if (payments.containsKey(num)) {
            return fail("外部流水号重复");
        }
        Map<String, String> p = new ConcurrentHashMap<>();
        for (String f : new String[]{"externalNum", "pypartyAccnum", "rcvpyAccnum", "rcvpyAccnm", "amt", "pscpt"}) {
            p.put(f, text(s, f) == null ? "" : text(s, f));
        }
        boolean paid = !blank(text(s, "rcvpartyBnkgId"));
        p.put("pyStat", paid ? "04" : "05");
        p.put("statusText", paid ? "付款成功" : "付款失败:收款行联行号为空");
        Date now = new Date();
        p.put("date", new SimpleDateFormat("yyyyMMdd").format(now));
        p.put("time", new SimpleDateFormat("HHmmss").format(now));
        payments.put(num, p);
        return ok("<externalNum>" + num + "</externalNum>");
    }

    private String query(Element s, boolean receipts) {
        String account = applications.get(String.valueOf(text(s, "clientId")));
        if (account == null) {
            return fail("未找到申请记录");
        }
        List<Map<String, String>> rows = payments.values().stream()
                .filter(p -> account.equals(p.get("pypartyAccnum")) && "04".equals(p.get("pyStat")))
                .sorted((a, b) -> a.get("externalNum").compareTo(b.get("externalNum")))
                .collect(Collectors.toList());
        int start = Math.max(1, Integer.parseInt(text(s, "startRecord"))) - 1;
        int size = Integer.parseInt(text(s, "pageNumber"));
        StringBuilder list = new StringBuilder("<list name=\"userDataList\">");
        for (Map<String, String> p : rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()))) {
            list.append("<row>");
            if (receipts) {
                list.append(tag("rcptNum", "R" + p.get("externalNum"))).append(tag("externalNum", p.get("externalNum")))
                        .append(tag("txnDt", p.get("date"))).append(tag("pyAccnum", account)).append(tag("rcvpyAccnum", p.get("rcvpyAccnum")))
                        .append(tag("rcvpyAccnm", p.get("rcvpyAccnm"))).append(tag("txnAmt", p.get("amt")))
                        .append(tag("lvmsg", p.get("pscpt") + " " + p.get("externalNum")));
            } else {
                list.append(tag("sumTranNo", "T" + p.get("externalNum"))).append(tag("tranDate", p.get("date")))
                        .append(tag("tranTime", p.get("time"))).append(tag("accountNo", account)).append(tag("oppAccountNo", p.get("rcvpyAccnum")))
                        .append(tag("oppAccountName", p.get("rcvpyAccnm"))).append(tag("tranType", "01"))
                        .append(tag("tranAmount", p.get("amt"))).append(tag("currencyID", "CNY")).append(tag("bnkSrlNum", "B" + p.get("externalNum")))
                        .append(tag("lvmsg", p.get("pscpt"))).append(tag("externalNum", p.get("externalNum")));
            }
            list.append("</row>");
        }
        return ok((receipts ? "<totRcptStat>1</totRcptStat>" : "") + "<totalRecords>" + rows.size() + "</totalRecords>" + list + "</list>");
    }

    private String download(Element s) throws IOException {
        Element list = s.getElementsByTagName("rcptNum").getLength() == 0 ? null : (Element) s.getElementsByTagName("rcptNum").item(0);
        String rcptNum = list == null ? "" : list.getTextContent();
        Map<String, String> p = rcptNum.startsWith("R") ? payments.get(rcptNum.substring(1)) : null;
        if (p == null || !"04".equals(p.get("pyStat"))) {
            return fail("回单不存在");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(rcptNum + ".pdf"));
            zip.write(("%PDF-1.4\n% receipt " + rcptNum + " amount " + p.get("amt") + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        }
        return ok(tag("fileContent", Base64.getEncoder().encodeToString(bytes.toByteArray())));
    }

    private static String ok(String body) {
        return "<stream><status>" + OK + "</status>" + (body.contains("<statusText>") ? "" : "<statusText>交易成功</statusText>") + body + "</stream>";
    }

    private static String fail(String text) {
        return "<stream><status>" + FAIL + "</status><statusText>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</statusText></stream>";
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;")) + "</" + name + ">";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
