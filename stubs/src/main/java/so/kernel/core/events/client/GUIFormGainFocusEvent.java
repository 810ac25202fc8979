// Stand-in for outside code: a form of a visual document was selected (so.kernel.core.events.client).
package so.kernel.core.events.client;

import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class GUIFormGainFocusEvent extends KernelEvent {
    private final VisualForm form;

    public GUIFormGainFocusEvent(VisualForm form) {
        super(KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        this.form = form;
    }

    public VisualForm getForm() {
        return form;
    }
}
