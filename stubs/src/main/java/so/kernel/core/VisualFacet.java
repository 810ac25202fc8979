// Stand-in for outside code: binds one data field and one Swing component both ways (so.kernel.core).
package so.kernel.core;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public abstract class VisualFacet {
    protected final DataField field;
    protected final JComponent component;
    protected final String format;
    private Boolean shownEnabled;
    private Border ownBorder;
    private String ownTip;
    private boolean marked;

    protected VisualFacet(DataField field, JComponent component, String format) {
        this.field = field;
        this.component = component;
        this.format = format;
    }

    protected Data source() {
        return field;
    }

    protected abstract void show(Object content);

    public void bind() {
        source().addListener(this::refresh);
        refresh();
    }

    protected void refresh() {
        boolean enabled = source().isEnabled();
        if (!Boolean.valueOf(enabled).equals(shownEnabled)) component.setEnabled(enabled);
        shownEnabled = enabled;
        mark(field.hasMessages());
        show(field.getContent());
    }

    private void mark(boolean error) {
        if (error && !marked) {
            ownBorder = component.getBorder();
            ownTip = component.getToolTipText();
            component.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        } else if (!error && marked) {
            component.setBorder(ownBorder);
            component.setToolTipText(ownTip);
        }
        if (error) component.setToolTipText(String.join("; ", field.getMessages()).trim());
        marked = error;
    }

    protected void commit(Object value) {
        if (field == null || Objects.equals(value, field.getContent())) return;
        field.tryToSetContent(value);
        field.verify();
    }

    public String toText(Object value) {
        if (value == null) return "";
        return value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value) : value.toString();
    }
}
