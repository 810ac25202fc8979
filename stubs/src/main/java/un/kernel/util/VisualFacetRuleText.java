// Stand-in for outside code: binds a rule text field to a rule text pane; a refused text is reported.
package un.kernel.util;

import java.awt.Component;
import java.util.Objects;

import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KOptionPane;

public class VisualFacetRuleText extends VisualFacetJTextComponent {
    public VisualFacetRuleText(DataField field, RuleTextPane pane) {
        super(field, pane);
    }

    protected void commit(Object value) {
        super.commit(value);
        report(component, field, value);
    }

    static void report(Component parent, DataField field, Object value) {
        if (!Objects.equals(value, field.getContent()) && field.hasMessages())
            KOptionPane.showMessageDialog(parent, String.join("\n", field.getMessages()), field.getHumanName(),
                    KOptionPane.ERROR_MESSAGE);
    }
}
