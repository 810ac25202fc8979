// Stand-in for outside code: one row of a historized table page.
package so.hte;

import java.util.Objects;
import java.util.function.Consumer;

public class TableRow {
    private final Object key;
    private final Object[] values;
    private final Consumer<TableRow> onChange;
    private boolean changed;

    public TableRow(Object key, Object[] values, Consumer<TableRow> onChange) {
        this.key = key;
        this.values = values;
        this.onChange = onChange;
    }

    public Object get(int column) {
        return values[column];
    }

    public void set(int column, Object value) {
        if (Objects.equals(values[column], value)) return;
        values[column] = value;
        changed = true;
        onChange.accept(this);
    }

    public Object getKey() {
        return key;
    }

    public boolean isStatusInserted() {
        return key == null;
    }

    public boolean isChanged() {
        return changed;
    }
}
