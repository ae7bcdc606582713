// Stand-in for the platform's UploaderVO: what an upload returns.
package com.zenrelix.common.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UploaderVO {
    private String name;
    private String url;
    private String secondFilePath;
    private String fileVersionId;
    private String fileDigest;
}
