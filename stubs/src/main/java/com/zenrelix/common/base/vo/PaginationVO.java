// Stands in for the platform's common library class com.zenrelix.common.base.vo.PaginationVO.
package com.zenrelix.common.base.vo;

import lombok.Data;

@Data
public class PaginationVO {
    private Long currentPage;
    private Long pageSize;
    private Long total;
}
