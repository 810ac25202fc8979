// Stand-in for outside code: the user ended the operation on a document (so.kernel.core.events).
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class OperationDoneEvent extends KernelEvent {
    private final Document document;

    public OperationDoneEvent(Document document) {
        super(KernelEventConstants.OPERATION_DONE);
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
