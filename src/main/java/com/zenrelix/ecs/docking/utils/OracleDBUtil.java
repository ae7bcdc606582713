/*
 * Looks up a voucher number in an Oracle general-ledger table over plain JDBC. It finds the
 * gl_voucher row whose pk_sourcepk matches the given source id and reads its num column.
 * Connection settings come from the nc.dbUrl, nc.dbUsername and nc.dbPassword properties. Each
 * query opens its own connection and closes it together with the statement and result set.
 */
package com.zenrelix.ecs.docking.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OracleDBUtil {

    private static final Logger log = LoggerFactory.getLogger(OracleDBUtil.class);

    @Value("${nc.dbUrl}")
    private String url;
    @Value("${nc.dbUsername}")
    private String username;
    @Value("${nc.dbPassword}")
    private String password;

    /**
     * A new driver-manager connection is opened on every call, with no pooling between queries.
     */
    private Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }

    public String queryById(String id) {
        log.info("查询id为{}的凭证信息", id);
        String sql = "SELECT num FROM gl_voucher WHERE pk_sourcepk = ?";
        String resultNum = null;

        try (Connection connection = getConnection();
             PreparedStatement preparedStatement = connection.prepareStatement(sql)) {

            preparedStatement.setString(1, id); // 设置参数

            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                // Only the first matching row is read. With no match, the result stays null.
                if (resultSet.next()) {
                    resultNum = resultSet.getString("num"); // 获取结果
                }
                log.info("凭证信息,{}", resultNum);
            }
        } catch (SQLException e) {
            // The SQLException is printed and not rethrown, so callers get null both when the
            // database fails and when no voucher exists.
            e.printStackTrace();
        }

        return resultNum;
    }
}
