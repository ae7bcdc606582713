package com.zenrelix.ecs.docking.entity.sk.receipt;

import java.util.List;

import lombok.Data;

/**
 * 电子回单查询列表（应答，由 JSON 转换填充）
 */
@Data
public class QueryResDataList {
    /**
     * 列表名 userDataList
     */
    private String name;

    /**
     * 回单行
     */
    private List<QueryResRow> row;

}
