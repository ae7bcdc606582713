/*
 * Overrides the passenger name from the company's rareWord config, whose value is a JSON list of
 * rules. Each rule has a conditions map keyed by field and a result map. Rules are tried in list
 * order; the first rule whose conditions all hold may set the name, and the search stops there.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 1)
public class RareWordHandler implements InvoiceValidateHandler {

    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) {
        String passengerIdNum = invoice.getPassengerIdNum();
        String passengerName = invoice.getPassengerName();

        Object companyId = context.getMetaData("companyId");
        // A missing config ends the handler; the companyId metadata serves as the lookup key.
        EcsConfigEntity config = ecsConfigService.getByKeyName("rareWord", companyId.toString());
        if (config == null) return;
        // Both the name and the ID number must be non-blank, so the comparisons below never run on
        // null.
        if (!StringUtils.isNotBlank(passengerName) || !StringUtils.isNotBlank(passengerIdNum)) return;

        String keyValue = config.getKeyValue();
        List<Map<String, Object>> jsonToList = JsonUtil.getJsonToListMap(keyValue);
        for (Map<String, Object> rule : jsonToList) {
            Map<String, Map<String, String>> conditions = (Map<String, Map<String, String>>) rule.get("conditions");
            // Matching starts true, so a rule with an empty conditions map matches.
            boolean match = true;

            for (Map.Entry<String, Map<String, String>> entry : conditions.entrySet()) {
                String field = entry.getKey();
                Map<String, String> condition = entry.getValue();
                // The key "passengerIdNum" selects the ID number, and any other key selects the
                // name.
                String value = field.equals("passengerIdNum") ? passengerIdNum : passengerName;

                // The conditions are combined with AND; an unrecognised type imposes no
                // constraint.
                // {"passengerIdNum":{"startsWith":"1101"},"passengerName":{"endsWith":"X"}}
                // matches only when both hold.
                for (Map.Entry<String, String> cond : condition.entrySet()) {
                    String type = cond.getKey();
                    String expected = cond.getValue();
                    if (type.equals("equals") && !value.equals(expected)) {
                        match = false;
                    } else if (type.equals("startsWith") && !value.startsWith(expected)) {
                        match = false;
                    } else if (type.equals("endsWith") && !value.endsWith(expected)) {
                        match = false;
                    }
                }
            }

            // The first matching rule ends the search even when its result lacks setPassengerName,
            // so later rules are never tried.
            if (match) {
                Map<String, String> result = (Map<String, String>) rule.get("result");
                if (result.containsKey("setPassengerName")) {
                    invoice.setPassengerName(result.get("setPassengerName"));
                }
                break;
            }
        }
    }
}
