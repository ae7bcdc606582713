// Stand-in for the platform's BaseDataUtil: names of users, organisations, dictionary items and areas, switch texts and bill numbers, from the stand-in tables.
package com.zenrelix.system.permission.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.system.base.entity.BillRuleEntity;
import com.zenrelix.system.base.entity.DictionaryDataEntity;
import com.zenrelix.system.base.entity.ProvinceEntity;
import com.zenrelix.system.base.mapper.BillRuleMapper;
import com.zenrelix.system.base.mapper.DictionaryDataMapper;
import com.zenrelix.system.base.mapper.ProvinceMapper;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.OrganizeMapper;
import com.zenrelix.system.permission.mapper.UserMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

@Component
public class BaseDataUtil {

    @Autowired
    private UserMapper userMapper;
    @Autowired
    private OrganizeMapper organizeMapper;
    @Autowired
    private ProvinceMapper provinceMapper;
    @Autowired
    private DictionaryDataMapper dictionaryDataMapper;
    @Autowired
    private BillRuleMapper billRuleMapper;

    /** The user's real name; "" for a blank or unknown id. */
    public String userSelectValue(String userId) {
        if (StrUtil.isBlank(userId)) {
            return "";
        }
        UserEntity user = userMapper.selectById(userId);
        return user == null ? "" : user.getRealName();
    }

    /** Names of one user id or of a JSON array of ids, joined by ",". */
    public String userSelectValues(String userIds) {
        return names(userIds, this::userSelectValue, ",");
    }

    /** Names of one organisation id, a JSON array of ids (joined by ","), or a JSON array of paths. */
    public String comSelectValues(String organizeIds) {
        return names(organizeIds, id -> {
            OrganizeEntity organize = organizeMapper.selectById(id);
            return organize == null ? "" : organize.getFullName();
        }, ",");
    }

    /** Area names of an area-id path (joined by "/") or of a JSON array of paths (joined by ","). */
    public String provinceData(String areaIds) {
        return names(areaIds, id -> {
            ProvinceEntity province = provinceMapper.selectById(id);
            return province == null ? "" : province.getFullName();
        }, "/");
    }

    /** Name of the dictionary item with this value in the type; the value itself when there is none. */
    public String getDictName(String value, String dictTypeCode) {
        if (StrUtil.isBlank(value)) {
            return value;
        }
        DictionaryDataEntity item = dictionaryDataMapper.selectOne(Wrappers.<DictionaryDataEntity>lambdaQuery()
                .eq(DictionaryDataEntity::getEnCode, value)
                .eq(dictTypeCode != null, DictionaryDataEntity::getTypeCode, dictTypeCode)
                .last("LIMIT 1"));
        return item == null ? value : item.getFullName();
    }

    /** Name of the dictionary item with this value in any type. */
    public String getDictName(String value) {
        return getDictName(value, null);
    }

    /** "1" gives whenOn, anything else whenOff. */
    public String switchSelectValue(String value, String whenOn, String whenOff) {
        return "1".equals(value) ? whenOn : whenOff;
    }

    /** Next number of the rule: prefix, today, then the rule's sequence zero-padded. */
    public synchronized String getBillNumber(String ruleCode, boolean fromCache) throws DataException {
        int updated = billRuleMapper.update(null, new UpdateWrapper<BillRuleEntity>()
                .setSql("THIS_NUMBER = THIS_NUMBER + 1").eq("ENCODE", ruleCode));
        BillRuleEntity rule = updated == 0 ? null : billRuleMapper.selectOne(Wrappers.<BillRuleEntity>lambdaQuery()
                .eq(BillRuleEntity::getEnCode, ruleCode));
        if (rule == null) {
            throw new DataException("单据规则不存在：" + ruleCode);
        }
        String date = StrUtil.isBlank(rule.getDateFormat()) ? "" : DateUtil.format(new Date(), rule.getDateFormat());
        return StrUtil.nullToEmpty(rule.getPrefix()) + date + StrUtil.padPre(String.valueOf(rule.getThisNumber()), rule.getDigit(), '0');
    }

    /** The names of the files in an upload-list JSON, joined by ","; the text itself when it is no such list. */
    public String getFileNameInJson(String uploadJson) {
        if (!JSONUtil.isTypeJSONArray(uploadJson)) {
            return uploadJson;
        }
        List<String> fileNames = new ArrayList<>();
        for (Object file : JSONUtil.parseArray(uploadJson)) {
            if (file instanceof JSONObject) {
                fileNames.add(((JSONObject) file).getStr("name"));
            }
        }
        return String.join(",", fileNames);
    }

    /** A plain id gives its name; a JSON array of ids joins the names by flatSeparator; an array of paths joins each path by "/" and the paths by ",". */
    private String names(String value, Function<String, String> name, String flatSeparator) {
        if (StrUtil.isBlank(value)) {
            return "";
        }
        if (!JSONUtil.isTypeJSONArray(value)) {
            return name.apply(value);
        }
        JSONArray array = JSONUtil.parseArray(value);
        boolean paths = !array.isEmpty() && array.get(0) instanceof JSONArray;
        List<String> names = new ArrayList<>();
        for (Object item : array) {
            if (item instanceof JSONArray) {
                List<String> path = new ArrayList<>();
                ((JSONArray) item).forEach(id -> path.add(name.apply(String.valueOf(id))));
                names.add(String.join("/", path));
            } else {
                names.add(name.apply(String.valueOf(item)));
            }
        }
        return String.join(paths ? "," : flatSeparator, names);
    }
}
