package com.zenrelix.ecs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The application as EcsApplication joins it, against MariaDB; every test class shares this one context.
 * Requests are made as a seeded user (Authorization header) from the pc client.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class EcsTestBase {

    protected static final String ADMIN = "admin";
    protected static final String EMPLOYEE = "user1";
    protected static final String MANAGER = "user2";
    protected static final String CASHIER = "user3";

    @Autowired
    protected MockMvc mvc;

    /** NC and SK stand-in servers on free ports, started once for the test run. */
    protected static final com.sun.net.httpserver.HttpServer NC, SK, TEXTIN;

    static {
        try {
            NC = com.zenrelix.standin.NcServer.start(0, "jdbc:mariadb://127.0.0.1:3306/nc", "ecs", "ecs");
            SK = com.zenrelix.standin.SkServer.start(0);
            TEXTIN = com.zenrelix.standin.TextInServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void standIns(DynamicPropertyRegistry registry) {
        registry.add("nc.url", () -> "http://127.0.0.1:" + NC.getAddress().getPort() + "/service/XChangeServlet");
        registry.add("sk.url", () -> "http://127.0.0.1:" + SK.getAddress().getPort() + "/");
        registry.add("config.ocr.textInHost", () -> "http://127.0.0.1:" + TEXTIN.getAddress().getPort());
    }

    /** Performs the request as the user and gives the parsed ActionResult body. */
    protected JSONObject call(String user, MockHttpServletRequestBuilder request, Object body) throws Exception {
        request.header("Authorization", user).header("jsbos-origin", "pc");
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
        }
        String text = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(text);
    }

    protected JSONObject call(String user, MockHttpServletRequestBuilder request) throws Exception {
        return call(user, request, null);
    }

    /** Fetches a download URL and opens it as a workbook. */
    protected Workbook download(String url) throws Exception {
        byte[] bytes = mvc.perform(get(url).header("Authorization", ADMIN)).andReturn().getResponse().getContentAsByteArray();
        return WorkbookFactory.create(new ByteArrayInputStream(bytes));
    }
}
