// Stands in for the platform's common library class com.zenrelix.common.base.Pagination.
package com.zenrelix.common.base;

import lombok.Data;

import java.util.List;

@Data
public class Pagination {
    private long currentPage = 1;
    private long pageSize = 20;
    private String sidx = "";
    private String sort = "desc";
    private long total;

    public <T> List<T> setData(List<T> data, long total) {
        this.total = total;
        return data;
    }
}
