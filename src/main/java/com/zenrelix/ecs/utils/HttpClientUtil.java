/*
 * Posts XML to two configured endpoints and records each exchange in a push log table. sendRequest
 * and sendSKRequest share the same flow. Each opens a connection to its configured URL, writes the
 * body in a Chinese charset and reads the response only on HTTP 200. It then disconnects and
 * inserts a log row in finally, so successful and failed attempts alike are logged. The two
 * methods differ only in target URL, the platform tag written to the log, and the charset (GB2312
 * versus GBK).
 */
package com.zenrelix.ecs.utils;

import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.ecs.docking.constans.PlatrormConstans;
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;
import com.zenrelix.ecs.mapper.EcsPlatformPushLogsMapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * nc接口工具类
 *
 */
@Service
public class HttpClientUtil {

    private static final Logger log = LoggerFactory.getLogger(HttpClientUtil.class);

    /**
     * Both URLs come from the nc.url and sk.url properties, and each call posts to exactly that
     * address with no path or query added.
     */
    @Value("${nc.url}")
    private String baseUrl;
    @Value("${sk.url}")
    private String skBaseUrl;

    @Autowired
    private EcsPlatformPushLogsMapper platformPushLogsMapper;

    /**
     * 发送 HTTP POST 请求的方法
     * @param sourceModule 模块
     * @param sourceId 单据id
     * @param code 单据code
     * @param title 单据title
     * @param xmlParam 请求xml参数
     * @return 请求结果
     */
    public String sendRequest(String sourceModule, String sourceId, String code, String title, String xmlParam) {
        // Starts empty, so a non-200 reply or an I/O failure returns an empty string rather than
        // null, and callers get the same result in both cases.
        String responseXml = ""; // 用于保存请求的响应结果
        String realURL = baseUrl;

        HttpURLConnection con = null;
        // -1 is what gets logged when the request fails before a status is read, for example when
        // the connection is refused.
        int responseCode = -1;
        try {
            // 创建 URL 对象
            URL url = new URL(realURL);

            // 创建 HttpURLConnection 连接对象
            con = (HttpURLConnection) url.openConnection();

            // 设置连接对象的属性
            con.setDoOutput(true);         // 设置为输出流，用于发送数据
            con.setDoInput(true);          // 设置为输入流，用于接收数据
            con.setAllowUserInteraction(false);
            con.setUseCaches(false);
            con.setRequestProperty("Content-type", "text/xml"); // 设置请求内容类型
            con.setRequestMethod("POST"); // 设置请求方法为 POST

            // 获取输出流
            try (DataOutputStream dos = new DataOutputStream(con.getOutputStream())) {
                // The body is encoded as GB2312 and the reply is decoded with the same charset.
                // getBytes replaces characters that GB2312 cannot represent with '?'.
                dos.write(xmlParam.getBytes("GB2312")); // 写入数据
                dos.flush(); // 刷新输出缓冲区
            }

            // 获取响应码并记录日志
            responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { // 判断响应码是否为 HTTP OK (200)
                // 获取输入流并使用 BufferedReader 读取数据
                try (InputStream in = con.getInputStream();
                     InputStreamReader isr = new InputStreamReader(in, "GB2312");
                     BufferedReader br = new BufferedReader(isr)) {

                    // 读取响应数据并拼接为字符串
                    StringBuilder rexml = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a multi-line reply is joined into one
                    // string with no separators.
                    while ((line = br.readLine()) != null) {
                        rexml.append(line);
                    }
                    responseXml = rexml.toString(); // 保存响应结果
                }
            } else {
                log.info("连接失败:{}", responseCode); // 连接失败，记录日志
            }
        } catch (IOException e) {
            // 捕获并记录 I/O 异常
            log.error("发送请求时发生 I/O 异常: ", e);
            // Returning here still runs the finally block, so the failed attempt is logged with
            // whatever status and response had been stored before the exception.
            return responseXml;
        } finally {
            // 断开连接
            if (con != null) {
                con.disconnect(); // 释放连接资源
            }
            // The log insert runs after disconnect on every path. If the insert throws, that
            // exception replaces both the normal return and the early return from catch.
            recordPushLog(PlatrormConstans.NC, sourceModule, sourceId, code, title, xmlParam, "POST", realURL, "", responseXml, responseCode);
            log.info("请求结束，响应结果: {}", responseXml);
        }
        return responseXml; // 返回响应结果
    }

    /**
     * 发送 HTTP POST 请求的方法——对接sk
     * @param sourceModule 模块
     * @param sourceId 单据id
     * @param code 单据code
     * @param title 单据title
     * @param xmlParam 请求xml参数
     * @return 请求结果
     */
    public String sendSKRequest(String sourceModule, String sourceId, String code, String title, String xmlParam) {
        String responseXml = ""; // 用于保存请求的响应结果
        String realURL = skBaseUrl;

        HttpURLConnection con = null;

        int responseCode = -1;

        try {
            // 创建 URL 对象
            URL url = new URL(realURL);

            // 创建 HttpURLConnection 连接对象
            con = (HttpURLConnection) url.openConnection();

            // 设置连接对象的属性
            con.setDoOutput(true);         // 设置为输出流，用于发送数据
            con.setDoInput(true);          // 设置为输入流，用于接收数据
            con.setAllowUserInteraction(false);
            con.setUseCaches(false);
            con.setRequestProperty("Content-type", "text/xml"); // 设置请求内容类型
            con.setRequestMethod("POST"); // 设置请求方法为 POST

            // 获取输出流
            try (DataOutputStream dos = new DataOutputStream(con.getOutputStream())) {
                // Same flow as sendRequest, but GBK is used for both the request body and the
                // decoded reply.
                dos.write(xmlParam.getBytes("GBK")); // 写入数据
                dos.flush(); // 刷新输出缓冲区
            }

            // 获取响应码并记录日志
            responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { // 判断响应码是否为 HTTP OK (200)
                // 获取输入流并使用 BufferedReader 读取数据
                try (InputStream in = con.getInputStream();
                     InputStreamReader isr = new InputStreamReader(in, "GBK");
                     BufferedReader br = new BufferedReader(isr)) {

                    // 读取响应数据并拼接为字符串
                    StringBuilder rexml = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        rexml.append(line);
                    }
                    responseXml = rexml.toString(); // 保存响应结果
                }
            } else {
                log.info("连接失败:{}", responseCode); // 连接失败，记录日志
            }
        } catch (IOException e) {
            // 捕获并记录 I/O 异常
            log.error("发送请求时发生 I/O 异常: ", e);
            return responseXml;
        } finally {
            // 断开连接
            if (con != null) {
                con.disconnect(); // 释放连接资源
            }
            // Tagged with the SK platform constant, so these log rows can be told apart from the
            // NC calls.
            recordPushLog(PlatrormConstans.SK, sourceModule, sourceId, code, title, xmlParam, "POST", realURL, "", responseXml, responseCode);
            log.info("请求结束，响应结果: {}", responseXml);
        }

        return responseXml; // 返回响应结果
    }

    /**
     * Builds one log row per call with a fresh id. Status is success only for code 200, so a 500
     * reply and the -1 left when no status was read both store failed. Retries are set to 0, and
     * sourceIp is whatever the caller passes, which both senders set to an empty string. Response
     * time and creation time are both taken at logging time, after the request has finished.
     */
    private void recordPushLog(String platform, String sourceModule, String sourceId, String code, String title, String requestData, String requestMethod, String requestUrl, String sourceIp, String responseData, int responseStatus) {
        EcsPlatformPushLogsEntity logsEntity = new EcsPlatformPushLogsEntity();
        logsEntity.setId(RandomUtil.uuId());
        logsEntity.setPlatform(platform);
        logsEntity.setSourceModule(sourceModule);
        logsEntity.setSourceId(sourceId);
        logsEntity.setCode(code);
        logsEntity.setTitle(title);
        logsEntity.setRequestData(requestData);
        logsEntity.setRequestMethod(requestMethod);
        logsEntity.setRequestUrl(requestUrl);
        logsEntity.setSourceIp(sourceIp);
        logsEntity.setResponseData(responseData);
        logsEntity.setResponseStatus(responseStatus);
        logsEntity.setResponseTime(new Date());
        logsEntity.setStatus(responseStatus == 200 ? "success" : "failed");
        logsEntity.setRetries(0);
        logsEntity.setCreatorTime(new Date());

        platformPushLogsMapper.insert(logsEntity);
    }
}
