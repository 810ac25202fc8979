// Stand-in for outside code: asks the host to close a document (so.kernel.core.events).
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DoCloseEvent extends KernelEvent {
    private final Document document;

    public DoCloseEvent(Document document) {
        super(KernelEventConstants.DO_CLOSE);
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
