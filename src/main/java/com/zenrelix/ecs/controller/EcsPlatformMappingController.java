/*
 * Manages platform mapping records of several types. Endpoints here handle paging, create, read,
 * update and delete, workbook import and a base-data sync, all through the mapping service.
 * treeList loads the records of type "1" and builds a nested tree from them. Each record's stored
 * parent id may be a database id, a source id or a root marker. resolveParentId turns it into a
 * database id or "-1" using maps built from the same record list, and buildFullTree then links
 * each node under that parent, returning only the roots.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.lang.tree.TreeNode;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.SyncEntity;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingInfoVO;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingListVO;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingPagination;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingUpForm;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import com.zenrelix.ecs.utils.TreeEntry;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据映射
 *
 */
@RestController
@Api(tags = "数据映射", value = "ecs")
@RequestMapping("/api/ecs/EcsPlatformMapping")
public class EcsPlatformMappingController {

    private static final Logger log = LoggerFactory.getLogger(EcsPlatformMappingController.class);

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    /**
     * Every endpoint delegates to this service; the controller adds tree building and request
     * wrapping.
     */
    @Autowired
    private EcsPlatformMappingService ecsPlatformMappingService;


    /**
     * 列表
     *
     * @param ecsPlatformMappingPagination 分页参数
     * @return
     * @throws IOException
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsPlatformMappingPagination ecsPlatformMappingPagination) throws IOException {
        // The service applies the pagination filters; the pagination object is then echoed back in
        // the response.
        List<EcsPlatformMappingEntity> list = ecsPlatformMappingService.getList(ecsPlatformMappingPagination);
        for (EcsPlatformMappingEntity entity : list) {
        }
        List<EcsPlatformMappingListVO> listVO = JsonUtil.getJsonToList(list, EcsPlatformMappingListVO.class);
        for (EcsPlatformMappingListVO vo : listVO) {

        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsPlatformMappingPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * Returns the records of type "1" as a forest: each element is a root, with descendants nested
     * in children.
     */
    @PostMapping("/treeList")
    public ActionResult<?> treeList(@RequestBody EcsPlatformMappingPagination ecsPlatformMappingPagination) {
        // Only type "1" rows are loaded, so a parent id that points to a record of another type
        // cannot be resolved and that node falls back to a root.
        List<EcsPlatformMappingEntity> entityList = ecsPlatformMappingService.getTypeList(ecsPlatformMappingPagination,
                "1");
        // 构建映射表（sourceId -> 数据库ID, 数据库ID -> sourceId）
        Map<String, String> sourceIdToDbIdMap = new HashMap<>(entityList.size());
        Map<String, String> dbIdToSourceIdMap = new HashMap<>(entityList.size());
        Map<String, EcsPlatformMappingEntity> dbIdEntityMap = new HashMap<>(entityList.size());

        // Built before any node so that a parent id can be resolved even when the parent comes
        // later in the list.
        entityList.forEach(entity -> {
            String dbId = entity.getId();
            String sourceId = entity.getSourceId();
            // If two records share a source id, the later one overwrites the earlier, so a parent
            // id equal to that source id resolves to the last record loaded.
            sourceIdToDbIdMap.put(sourceId, dbId);
            dbIdToSourceIdMap.put(dbId, sourceId);
            dbIdEntityMap.put(dbId, entity);
        });

        // 构建树节点集合
        List<TreeNode<String>> nodeList = entityList.stream()
                .map(entity -> {
                    // The node id is the database id, so the tree links use database ids whatever
                    // form the stored parent id had.
                    TreeNode<String> node = new TreeNode<>();
                    node.setId(entity.getId());
                    node.setName(entity.getSourceName());
                    Map<String, Object> extra = new LinkedHashMap<>();
                    extra.put("sourceId", entity.getSourceId());
                    extra.put("sourceCode", entity.getSourceCode());
                    extra.put("sourceName", entity.getSourceName());
                    extra.put("type", entity.getType());
                    // The stored parent id is kept in extra, because the node's own parentId is
                    // replaced by the resolved value below.
                    extra.put("originalParentId", entity.getParentId());
                    node.setExtra(extra);

                    // 智能解析 parentId
                    String parentId = resolveParentId(entity, sourceIdToDbIdMap, dbIdToSourceIdMap);
                    // The resolved value is either "-1" or the database id of a record in this
                    // list.
                    node.setParentId(parentId);

                    return node;
                })
                .collect(Collectors.toList());

        // 构建树结构并保留无效节点
        List<TreeEntry<String>> treeStructure = buildFullTree(nodeList);

        return ActionResult.success(treeStructure);
    }

    /**
     * 智能解析父节点ID
     */
    private String resolveParentId(EcsPlatformMappingEntity entity,
                                   Map<String, String> sourceIdToDbIdMap,
                                   Map<String, String> dbIdToSourceIdMap) {
        // Checks run in a fixed order: root markers, a database id, a source id, the business root
        // rule, then fallback. For example, if the stored value is "S10" and the record with
        // source id "S10" has database id "abc", the third step returns "abc".
        String originalParentId = entity.getParentId();

        // 标准情况：根节点自引用
        if ("-1".equals(originalParentId) || "0".equals(originalParentId)) {
            // Both "-1" and "0" are stored root markers and are normalised to "-1", the single
            // root value buildFullTree checks.
            return "-1";
        }

        // 情况1：父ID已经是有效的数据库ID
        if (dbIdToSourceIdMap.containsKey(originalParentId)) {
            // The value already names a loaded record by database id, so it is used unchanged.
            return originalParentId;
        }

        // 情况2：父ID匹配某个sourceId，转换为对应的数据库ID
        String mappedDbId = sourceIdToDbIdMap.get(originalParentId);
        // Reached only when the value is not a database id; a match by source id is converted to
        // that record's database id.
        if (mappedDbId != null) {
            return mappedDbId;
        }

        // 情况3：根节点业务逻辑：当前节点即是根节点
        // 通过特定条件判断当前节点是否应该是根节点
        if (isRootBusinessNode(entity)) {
            // A parent id of "1" or the fixed source code checked in isRootBusinessNode makes the
            // node a root even though no loaded record matches its parent.
            return "-1";
        }

        // 找不到父节点，按根节点处理
        log.warn("无法确定父节点的实体: ID={}, SourceID={}, ParentID={}",
                entity.getId(), entity.getSourceId(), originalParentId);
        // Unresolved parents are logged and the node becomes a root, so a broken link still shows
        // in the tree rather than disappearing.
        return "-1";
    }

    /**
     * 构建完整树结构
     */
    private List<TreeEntry<String>> buildFullTree(List<TreeNode<String>> nodes) {
        // 使用LinkedHashMap保持插入顺序
        Map<String, TreeEntry<String>> nodeMap = new LinkedHashMap<>();
        // Groups entries by the parent id assigned to them.
        Map<String, List<TreeEntry<String>>> parentChildMap = new HashMap<>();

        // 创建所有节点并建立映射
        nodes.forEach(treeNode -> {
            // A new TreeEntry is made per node, so the returned tree does not share objects with
            // the TreeNode list.
            TreeEntry tree = new TreeEntry<>();
            tree.setId(treeNode.getId());
            tree.setParentId(treeNode.getParentId());
            tree.setName(treeNode.getName());
            tree.setExtra(treeNode.getExtra());

            // Insertion order follows the service's list order, and children are appended in that
            // order in the linking pass below.
            nodeMap.put(tree.getId().toString(), tree);
            // An entry is added under its parent key here, even when the parent key is "-1".
            parentChildMap.computeIfAbsent(tree.getParentId().toString(), k -> new ArrayList<>())
                    .add(tree);
        });

        // 构建层级关系
        List<TreeEntry<String>> roots = new ArrayList<>();
        // Each node is handled once: it becomes a root or is appended to its parent's children, so
        // a node appears in exactly one place in the tree.
        nodeMap.forEach((nodeId, treeNode) -> {
            String parentId = treeNode.getParentId();
            // Only the exact value "-1" makes a root; other root markers were already normalised
            // by resolveParentId.
            if ("-1".equals(parentId)) {
                // 明确标记为根节点
                roots.add(treeNode);
            } else {
                // Parents are looked up by database id among the loaded nodes; children lists are
                // created lazily, so a leaf keeps a null children list.
                TreeEntry<String> parent = nodeMap.get(parentId);
                if (parent != null) {
                    // 确保children列表初始化
                    if (parent.getChildren() == null) {
                        parent.setChildren(new ArrayList<>());
                    }
                    parent.getChildren().add(treeNode);
                } else {
                    // 处理游离节点（父节点不存在）
                    log.warn("游离节点: {} -> {}", parentId, nodeId);
                }
            }
        });
        // Roots are ordered by database id as strings, so the order is lexical; for example "10"
        // sorts before "9".
        roots.sort(Comparator.comparing(TreeEntry::getId));
        parentChildMap.values().forEach(list -> list.sort(Comparator.comparing(TreeEntry::getId)));
        return roots;
    }

    /**
     * 判断是否是业务根节点
     */
    private boolean isRootBusinessNode(EcsPlatformMappingEntity entity) {
        // parentId为1或sourceCode为"rongke"的节点是根节点
        return "1".equals(entity.getParentId()) ||
                "rongke".equals(entity.getSourceCode());
    }

    /**
     * 添加
     *
     * @param ecsPlatformMappingCrForm 创建对象
     * @return
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsPlatformMappingCrForm ecsPlatformMappingCrForm) throws DataException {
        // The form is validated through @Valid before the service is called; a DataException
        // propagates.
        ecsPlatformMappingService.create(ecsPlatformMappingCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsPlatformMappingInfoVO> info(@PathVariable("id") String id) {
        // A missing id is converted through JSON as is and returned in a success result.
        EcsPlatformMappingEntity entity = ecsPlatformMappingService.getInfo(id);
        //实体对象转化为视图对象
        EcsPlatformMappingInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformMappingInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Same lookup and conversion as info, under a separate path.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPlatformMappingInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsPlatformMappingEntity entity = ecsPlatformMappingService.getInfo(id);
        //实体对象转化为视图对象
        EcsPlatformMappingInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformMappingInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id 主键
     * @param ecsPlatformMappingUpForm 更新对象
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsPlatformMappingUpForm ecsPlatformMappingUpForm) throws DataException {
        // The path id and the validated form go to the service unchanged.
        ecsPlatformMappingService.update(id, ecsPlatformMappingUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        //信息
        EcsPlatformMappingEntity entity = ecsPlatformMappingService.getInfo(id);
        // A missing id skips the delete, but the same success message is still returned.
        if (entity != null) {
            ecsPlatformMappingService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * 从Excel导入数据
     *
     * @param file Excel文件
     * @return
     */
    @PostMapping("/import")
    public ActionResult<?> importData(@RequestParam String importType, @RequestParam String companyId, @RequestParam("file") MultipartFile file) {
        // With one header row, easypoi takes column titles from the first row of the first sheet.
        ImportParams params = new ImportParams();
        // 如果Excel有标题行，设置这个参数
        params.setHeadRows(1);

        // Unlike the account mapping import, the upload is parsed directly here, with no unmerging
        // of merged cells.
        try (InputStream inputStream = file.getInputStream()) {
            // 使用easypoi导入数据
            List<SyncEntity> data = ExcelImportUtil.importExcel(inputStream, SyncEntity.class, params);
            // companyId and importType are passed through as received, and the service decides how
            // the parsed rows are applied.
            ecsPlatformMappingService.syncNcData(companyId, importType, data);
            return ActionResult.success();
        } catch (Exception e) {
            log.error("导入数据失败", e);
            // Any parse or service error is logged and reported as a generic failure.
            return ActionResult.fail("导入数据失败");
        }
    }

    /**
     * 同步基础数据
     *
     * @return
     */
    @GetMapping("/syncData")
    public ActionResult<?> syncData() {
        // The service's return value is ignored; success is returned whenever no exception
        // propagates.
        ecsPlatformMappingService.getBaseDataList();
        return ActionResult.success();
    }


}
