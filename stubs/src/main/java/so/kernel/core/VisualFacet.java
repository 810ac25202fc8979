// Stand-in for outside code: binds one data field and one Swing component both ways (so.kernel.core).
package so.kernel.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.JComponent;

public abstract class VisualFacet {
    protected final DataField field;
    protected final JComponent component;
    protected final String format;
    private Boolean shownEnabled;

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
        show(field.getContent());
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
