package un.asytar.mngTarRule.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.RuleTextPane;

/**
 * Refuses a rule content that the parser of the pane does not accept, with the parser's message.
 */
public class R_CheckCriteria extends Rule {

    private RuleTextPane pane;

    public R_CheckCriteria(RuleTextPane pane) {
        this.pane = pane;
    }

    public void apply(KernelEvent e) {
        Object text = e.getNewContent();
        // A null content is never checked and so always passes; any non-null message from the
        // parser puts the field in error.
        String message = text == null ? null : pane.check(text.toString());
        if (message != null) {
            setError(e.getDataField(), message, e);
        }
    }
}
