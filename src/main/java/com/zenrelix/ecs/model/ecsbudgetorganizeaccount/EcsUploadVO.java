/*
 * Metadata for an uploaded file: name, ids, url, a second path, version and digest, all strings.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

/**
 * 上传文件信息
 */
@Data
public class EcsUploadVO {
    private String name;
    private String fileId;
    private String url;
    private String secondFilePath;
    private String fileVersionId;
    private String fileDigest;
}
