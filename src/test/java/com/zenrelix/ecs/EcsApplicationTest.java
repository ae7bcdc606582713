/*
 * Posts one config row over HTTP as EMPLOYEE, then reads the row back through JdbcTemplate to
 * check who was recorded as its creator.
 */
package com.zenrelix.ecs;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The start: the application answers over HTTP against MariaDB and fills the creator columns from the current user. */
class EcsApplicationTest extends EcsTestBase {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void createdRowCarriesTheRequestingUser() throws Exception {
        // A random key keeps the later lookup to this run's single row, which queryForObject
        // requires.
        String key = "start-" + UUID.randomUUID();
        JSONObject form = new JSONObject();
        form.put("companyId", "c1");
        form.put("name", "start");
        form.put("keyName", key);
        form.put("keyValue", "1");
        assertEquals(200, call(EMPLOYEE, post("/api/ecs/EcsConfig"), form).getIntValue("code"));
        // The creator column must equal the Authorization header value the request was sent with.
        assertEquals(EMPLOYEE, jdbcTemplate.queryForObject(
                "select CREATOR_USER_ID from ECS_CONFIG where KEY_NAME = ?", String.class, key));
    }
}
