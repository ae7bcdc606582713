// Stands in for the platform's common library class com.zenrelix.common.base.vo.DownloadVO.
package com.zenrelix.common.base.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DownloadVO {
    private String name;
    private String url;
}
