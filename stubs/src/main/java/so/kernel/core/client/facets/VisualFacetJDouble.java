// Stand-in for outside code: a facet showing a numeric field as text, held as Double (so.kernel.core.client.facets).
package so.kernel.core.client.facets;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;

public class VisualFacetJDouble extends VisualFacetJTextComponent {
    public VisualFacetJDouble(SubDataSet rows, JTextField text) {
        this(null, text, "Taxes");
    }

    public VisualFacetJDouble(DataField field, JTextComponent text, String format) {
        super(field, text, format);
    }

    protected Object toValue(String text) {
        return text.trim().isEmpty() ? null : Double.valueOf(text.trim().replace(',', '.'));
    }

    public String toText(Object value) {
        if (!(value instanceof Number)) return super.toText(value);
        return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
    }
}
