/*
 * One charge row: subject, integer file count, and amount kept as text.
 */
package com.zenrelix.ecs.model.pdf;

import lombok.Data;

@Data
public class EcsRecordPdfChargesVO {
    private String subjectName;

    private Integer fileNumber;

    private String itemAmount;
}
