package com.zenrelix.ecs.docking.entity.sk.history;

import java.util.List;

import lombok.Data;

/**
 * 历史明细查询（应答，由 JSON 转换填充）
 */
@Data
public class ResStream {
    /**
     * 交易状态
     */
    private String status;

    /**
     * 交易状态信息
     */
    private String statusText;

    /**
     * 总记录数
     */
    private String totalRecords;

    /**
     * 数据列表
     */
    private List<ResDataList> list;

}
