// Stand-in for the platform file module's endpoints: upload (through the module's UploadFiles), and the image and download URLs its utilities build.
package com.zenrelix.files.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.model.UploaderVO;
import com.zenrelix.common.util.FilePathUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.ecs.utils.UploadFiles;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import javax.servlet.http.HttpServletRequest;
import java.io.File;
import java.nio.charset.StandardCharsets;

@RestController
public class FileController {

    @Autowired
    private UploadFiles uploadFiles;

    /** Stores an upload of the type (e.g. annex) for the module (e.g. ecs); its url is served by image(). */
    @PostMapping("/api/file/Uploader/{type}")
    public ActionResult<UploaderVO> upload(@PathVariable String type, @RequestParam("file") MultipartFile file,
                                           @RequestParam(defaultValue = "ecs") String modular) {
        UploaderVO vo = uploadFiles.uploader(file, modular, type);
        return vo == null ? ActionResult.fail("文件格式不允许上传") : ActionResult.success(vo);
    }

    /** /api/file/Image/{type}/{path}: a file of the type's folder. */
    @GetMapping("/api/file/Image/{type}/**")
    public ResponseEntity<FileSystemResource> image(@PathVariable String type, HttpServletRequest request) {
        String prefix = "/api/file/Image/" + type + "/";
        String uri = request.getRequestURI();
        String path = org.springframework.web.util.UriUtils.decode(uri.substring(uri.indexOf(prefix) + prefix.length()), StandardCharsets.UTF_8);
        return serve(FilePathUtil.getFilePath(type), path, false);
    }

    /** Token "owner#path#type": a file of the type's folder (Temporary, EcsReimbursement). */
    @GetMapping("/api/file/Download")
    public ResponseEntity<FileSystemResource> download(@RequestParam String encryption) {
        String[] token = UploaderUtil.decode(encryption).split("#");
        return serve(FilePathUtil.getFilePath(token[2]), token[1], true);
    }

    /** Token "owner#name#type": a template file. */
    @GetMapping({"/api/file/DownloadModel", "/api/Common/DownloadModel"})
    public ResponseEntity<FileSystemResource> downloadModel(@RequestParam String encryption) {
        String[] token = UploaderUtil.decode(encryption).split("#");
        return serve(FilePathUtil.getFilePath("template"), token[1], true);
    }

    private ResponseEntity<FileSystemResource> serve(String folder, String path, boolean attachment) {
        File root = new File(folder).getAbsoluteFile();
        File file = new File(root, path);
        if (!file.isFile()) {
            return ResponseEntity.notFound().build();
        }
        ResponseEntity.BodyBuilder response = ResponseEntity.ok()
                .contentType(MediaTypeFactory.getMediaType(file.getName()).orElse(MediaType.APPLICATION_OCTET_STREAM));
        if (attachment) {
            response.header(HttpHeaders.CONTENT_DISPOSITION,
                    ContentDisposition.attachment().filename(file.getName(), StandardCharsets.UTF_8).build().toString());
        }
        return response.body(new FileSystemResource(file));
    }
}
