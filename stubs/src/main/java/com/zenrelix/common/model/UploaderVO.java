// Stand-in for the platform's UploaderVO: what an upload returns.
package com.zenrelix.common.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UploaderVO {
    private String name;
    private String url;
    private String secondFilePath;
    private String fileVersionId;
    private String fileDigest;
}
