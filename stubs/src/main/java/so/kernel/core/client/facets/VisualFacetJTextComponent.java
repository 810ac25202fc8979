// Stand-in for outside code: a facet showing a field as text; "Date" formats read dd/MM/yyyy (so.kernel.core.client.facets).
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextComponent extends VisualFacet {
    public VisualFacetJTextComponent(DataField field, JTextComponent text) {
        this(field, text, "");
    }

    public VisualFacetJTextComponent(DataField field, JTextComponent text, String format) {
        super(field, text, format);
        text.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
        if (text instanceof JTextField) ((JTextField) text).addActionListener(e -> commitText());
    }

    protected Object toValue(String text) throws ParseException {
        if (text.trim().isEmpty()) return null;
        if (!"Date".equals(format)) return text;
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        return f.parse(text.trim());
    }

    protected void show(Object content) {
        String t = toText(content);
        JTextComponent text = (JTextComponent) component;
        if (!t.equals(text.getText())) text.setText(t);
    }

    public void commitText() {
        if (field == null) return;
        try {
            commit(toValue(((JTextComponent) component).getText()));
        } catch (ParseException | NumberFormatException ex) {
            refresh();
        }
    }
}
