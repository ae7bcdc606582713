// Stand-in for the workflow engine's FlowModel: what a flow callback is told about the event.
package com.zenrelix.workflow.engine.model.flowengine;

import lombok.Data;

@Data
public class FlowModel {
    /** Step a rejection goes back to; "0" is the initiator. */
    private String rejectAgreeStep;
    /** "1" when the rejection is a first-review one (the PDF is made again on resubmission). */
    private String rejectAuditType;
}
