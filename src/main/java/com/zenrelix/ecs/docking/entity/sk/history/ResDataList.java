package com.zenrelix.ecs.docking.entity.sk.history;

import java.util.List;

import lombok.Data;

/**
 * 历史明细查询列表（应答，由 JSON 转换填充）
 */
@Data
public class ResDataList {
    /**
     * 列表名 userDataList
     */
    private String name;

    /**
     * 明细行
     */
    private List<ResRow> row;

}
