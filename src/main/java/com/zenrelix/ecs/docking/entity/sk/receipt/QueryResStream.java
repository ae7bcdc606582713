package com.zenrelix.ecs.docking.entity.sk.receipt;

import java.util.List;

import lombok.Data;

/**
 * 电子回单查询（应答，由 JSON 转换填充）
 */
@Data
public class QueryResStream {
    /**
     * 交易状态
     */
    private String status;

    /**
     * 交易状态信息
     */
    private String statusText;

    /**
     * 回单处理状态
     */
    private String totRcptStat;

    /**
     * 总记录数
     */
    private String totalRecords;

    /**
     * 数据列表
     */
    private List<QueryResDataList> list;

}
