// Stand-in server for the NC accounting system's voucher import (XChangeServlet): checks the voucher and writes it into gl_voucher.
package com.zenrelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the NC accounting system's voucher import (XChangeServlet). It takes the GB2312 voucher XML
 * (ufinterface/voucher/voucher_head/details/item), checks it as NC does (source key, lines, debit = credit),
 * answers ufinterface/sendresult with resultcode 1 and the voucher number, or resultcode -1 and the reason,
 * and on success writes the voucher row (pk_sourcepk, num) into gl_voucher of the stand-in NC database.
 */
public class NcServer {

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final AtomicInteger NUM = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000));

    private final String dbUrl;
    private final String dbUser;
    private final String dbPassword;

    private NcServer(String dbUrl, String dbUser, String dbPassword) {
        this.dbUrl = dbUrl;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    /** Starts the server on the port (0 = a free one) and makes sure gl_voucher exists. */
    public static HttpServer start(int port, String dbUrl, String dbUser, String dbPassword) throws IOException, SQLException {
        NcServer nc = new NcServer(dbUrl, dbUser, dbPassword);
        try (Connection c = DriverManager.getConnection(dbUrl, dbUser, dbPassword); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS gl_voucher (pk_sourcepk VARCHAR(64) NOT NULL, num VARCHAR(32))");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", nc::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String sourcePk = null;
        String answer;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String xml = new String(body, GB2312).replaceFirst("^<\\?xml[^>]*\\?>", "");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            Element head = first(doc.getDocumentElement(), "voucher_head");
            sourcePk = head == null ? null : text(head, "pk_sourcepk");
            answer = check(head, sourcePk);
            if (answer == null) {
                String num = String.valueOf(NUM.incrementAndGet());
                save(sourcePk, num);
                answer = result(sourcePk, "1", "凭证导入成功", num);
            }
        } catch (Exception e) {
            answer = result(sourcePk, "-1", "报文解析失败:" + e.getMessage(), "");
        }
        byte[] out = answer.getBytes(GB2312);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GB2312");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Null when the voucher is acceptable, otherwise the error answer. */
    private String check(Element head, String sourcePk) {
        if (head == null || sourcePk == null || sourcePk.isEmpty()) {
            return result(sourcePk, "-1", "来源单据主键不能为空", "");
        }
        Element details = first(head, "details");
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        int lines = 0;
        for (Node n = details == null ? null : details.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "item".equals(n.getNodeName())) {
                lines++;
                debit = debit.add(amount(text((Element) n, "localdebitamount")));
                credit = credit.add(amount(text((Element) n, "localcreditamount")));
                String account = text((Element) n, "pk_accasoa");
                if (account == null || account.isEmpty()) {
                    return result(sourcePk, "-1", "第" + lines + "行分录科目不能为空", "");
                }
            }
        }
        if (lines == 0) {
            return result(sourcePk, "-1", "凭证没有分录", "");
        }
        if (debit.compareTo(credit) != 0) {
            return result(sourcePk, "-1", "借贷不平衡: 借方" + debit + " 贷方" + credit, "");
        }
        return null;
    }

    private void save(String sourcePk, String num) throws SQLException {
        try (Connection c = DriverManager.getConnection(dbUrl, dbUser, dbPassword);
             PreparedStatement del = c.prepareStatement("DELETE FROM gl_voucher WHERE pk_sourcepk = ?");
             PreparedStatement ins = c.prepareStatement("INSERT INTO gl_voucher (pk_sourcepk, num) VALUES (?, ?)")) {
            del.setString(1, sourcePk);
            del.executeUpdate();
            ins.setString(1, sourcePk);
            ins.setString(2, num);
            ins.executeUpdate();
        }
    }

    private static String result(String sourcePk, String code, String description, String num) {
        return "<?xml version=\"1.0\" encoding=\"GB2312\"?><ufinterface roottag=\"sendresult\" successful=\""
                + ("1".equals(code) ? "Y" : "N") + "\"><sendresult><resultcode>" + code + "</resultcode><resultdescription>"
                + description.replace("&", "&amp;").replace("<", "&lt;") + "</resultdescription><bdocid>" + (sourcePk == null ? "" : sourcePk)
                + "</bdocid><content>" + num + "</content></sendresult></ufinterface>";
    }

    private static BigDecimal amount(String s) {
        return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    private static Element first(Element parent, String tag) {
        return parent.getElementsByTagName(tag).getLength() == 0 ? null : (Element) parent.getElementsByTagName(tag).item(0);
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
