// Stands in for the platform's common library class com.zenrelix.common.base.vo.ListVO.
package com.zenrelix.common.base.vo;

import lombok.Data;

import java.util.List;

@Data
public class ListVO<T> {
    private List<T> list;
}
