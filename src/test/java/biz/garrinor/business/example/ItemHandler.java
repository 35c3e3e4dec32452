package biz.garrinor.business.example;

import biz.garrinor.business.core.BusinessExceptionImp;
import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The handler of the process task "ItemTask": marks each item it is given as processed, and
 * refuses an item with no name.
 */
public class ItemHandler extends AbstractWorkItemHandler {

    public static final String NAME_REQUIRED = "NAME_REQUIRED";

    @Override
    public Map<String, Object> execute(Map<String, Object> params) {
        Map<String, Object> results = new HashMap<>();

        // Only values that are Items are touched; other parameters are skipped and get no result.
        for(Map.Entry<String, Object> param:params.entrySet()) {
            if(param.getValue() instanceof Item) {
                Item item = (Item) param.getValue();
                // A null or empty name stops the task with a business exception before this item's
                // status is set.
                if(StringUtils.isEmpty(item.getName())) {
                    throw new BusinessExceptionImp(NAME_REQUIRED, "an item needs a name");
                }
                item.setStatus("processed");
                results.put(param.getKey(), item.getStatus());
            }
        }

        return results;
    }
}
