// Stands in for the platform's common library class com.zenrelix.common.base.vo.PageListVO.
package com.zenrelix.common.base.vo;

import lombok.Data;

import java.util.List;

@Data
public class PageListVO<T> {
    private List<T> list;
    private PaginationVO pagination;
}
