/*
 * Collapses voucher line items that share an account code and auxiliary check values by summing
 * their amounts, then stores the sorted result as the head's detail items. Items for account
 * 22110102 are grouped again by debit or credit direction and accumulated into copies. Items for
 * 22210101 and 22110106 are kept separate. All other items are grouped by key, and the first item
 * of each group absorbs the amounts of the later ones. mergeItems reads the list passed to the
 * constructor and then replaces the items of head.getDetails().
 */
package com.zenrelix.ecs.docking.utils;

import com.zenrelix.ecs.docking.entity.nc.voucher.Ass;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

public class VoucherMerger {
    /**
     * The list itself is never changed, but items of ordinary groups are mutated in place as they
     * absorb amounts.
     */
    private final List<Item> items;
    private final VoucherHead head;

    public VoucherMerger(List<Item> items, VoucherHead head) {
        this.items = items;
        this.head = head;
    }

    public void mergeItems() {
        Map<String, Item> mergedItems = new HashMap<>();
        List<Item> nonMergeableItems = new ArrayList<>();

        for (Item item : items) {
            String key = generateKey(item);

            // 特殊处理22110102，按收支方向合并
            if (item.getPk_accasoa().equals("22110102")) {
                handleSpecialItem(item, mergedItems);
            } else if (item.getPk_accasoa().equals("22210101") || item.getPk_accasoa().equals("22110106")) {
                // 不合并所有22210101和22110106
                nonMergeableItems.add(item);
            } else if (mergedItems.containsKey(key)) {
                // The kept item is the instance from the input list, so its amounts change for any
                // other holder of that object.
                mergeExistingItem(mergedItems.get(key), item);
            } else {
                mergedItems.put(key, item);
            }
        }

        // 将特定科目的记录放入mergedItems中，它们保持独立
        for (int i = 0; i < nonMergeableItems.size(); i++) {
            Item nonMergeableItem = nonMergeableItems.get(i);
            // 为这些科目生成一个独特的键以防冲突（使用科目代码加上索引）
            String uniqueKey = generateUniqueKey(nonMergeableItem, i);
            mergedItems.put(uniqueKey, nonMergeableItem);
        }

        // 更新VoucherHead中的明细列表
        updateVoucherHead(mergedItems);
    }

    // 生成合并键
    private String generateKey(Item item) {
        // For account 6602 with one auxiliary group holding B:2 and A:1, the key is
        // "6602-A:1,B:2". Sorting inside a group makes the order of check items irrelevant, but
        // the order of groups still counts. With no auxiliary list, the key is just "6602-".
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(item.getPk_accasoa()).append("-");
        if (item.getAssList() != null) {
            List<String> checkKeys = new ArrayList<>();
            for (Ass ass : item.getAssList()) {
                if (ass.getItems() != null) {
                    String checkKey = ass.getItems().stream()
                            .map(assItem -> assItem.getPkChecktype() + ":" + assItem.getPkCheckvalue())
                            .sorted()
                            .collect(Collectors.joining(","));
                    checkKeys.add(checkKey);
                }
            }
            keyBuilder.append(String.join(";", checkKeys));
        }
        return keyBuilder.toString();
    }

    private String generateUniqueKey(Item item, int index) {
        return item.getPk_accasoa() + "-" + index;
    }

    // 合并现有的凭证明细项
    private void mergeExistingItem(Item existingItem, Item newItem) {
        // All four amounts are added with BigDecimal.add, so every item that can be merged needs
        // non-null debit, local debit, credit and local credit values.
        existingItem.setDebitamount(existingItem.getDebitamount().add(newItem.getDebitamount()));
        existingItem.setLocaldebitamount(existingItem.getLocaldebitamount().add(newItem.getLocaldebitamount()));
        existingItem.setCreditamount(existingItem.getCreditamount().add(newItem.getCreditamount()));
        existingItem.setLocalcreditamount(existingItem.getLocalcreditamount().add(newItem.getLocalcreditamount()));
    }

    // 更新VoucherHead中的明细列表
    private void updateVoucherHead(Map<String, Item> mergedItems) {
        List<Item> result = new ArrayList<>(mergedItems.values());
        // HashMap order is arbitrary, so sorting by detailindex restores input order. A merged
        // group sits at the index of its first item.
        result.sort(Comparator.comparingInt(Item::getDetailindex));
        head.getDetails().setItems(result);
    }

    // 处理22110102科目的凭证行，按借贷方向分别合并
    private void handleSpecialItem(Item item, Map<String, Item> mergedItems) {
        String direction = determineDirection(item);
        // For example, "22110102-A:1-Debit" and "22110102-A:1-Credit" collect the two directions
        // of the same account and checks separately.
        String directionKey = generateKey(item) + "-" + direction;
        if (mergedItems.containsKey(directionKey)) {
            mergeExistingItem(mergedItems.get(directionKey), item);
        } else {
            // The first item is copied so that later additions land in the copy and not in the
            // caller's original.
            Item clonedItem = cloneItem(item);
            mergedItems.put(directionKey, clonedItem);
        }
    }

    // 确定记录是借方还是贷方
    private String determineDirection(Item item) {
        // Only a strictly positive debit counts as debit. A line with zero debit, including an
        // all-zero line, is grouped as credit.
        boolean isDebit = item.getDebitamount().compareTo(BigDecimal.ZERO) > 0;
        return isDebit ? "Debit" : "Credit";
    }

    // 克隆项
    private Item cloneItem(Item original) {
        Item cloned = new Item();
        // copyProperties makes a shallow copy, so the copy shares the original's auxiliary list.
        BeanUtils.copyProperties(original, cloned);
        return cloned;
    }

}
