/*
 * Budget account tree node built on SumTree; equals and hashCode use only the four fields declared
 * here.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import com.zenrelix.common.util.treeutil.SumTree;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class EcsBudgetAccountModel extends SumTree<EcsBudgetAccountModel> {
    private String fullName;
    private String enCode;
    private String year;
    private Long sortCode;
}
