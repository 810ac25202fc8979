// Stand-in for outside code: a historized table document; its Form data set follows the selected row both ways.
package un.asyref.core;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.hte.RestrictedDataPage;
import so.hte.TableRow;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

public class D_AWHTE extends Document {
    public static final int LOAD = 3025, SAVE = 3026, ROW_SHOWN = 50;
    private final String key;
    private final List<String> columns = new ArrayList<>();
    private final RestrictedDataPage page = new RestrictedDataPage();
    private final List<Object> deleted = new ArrayList<>();
    private TableRow row;
    private boolean syncing;
    private Runnable pageListener = () -> { };

    protected D_AWHTE(String key, String... columns) {
        this.key = key;
        DataSet form = addDataSet("Form");
        this.columns.addAll(Arrays.asList(columns));
        this.columns.addAll(List.of("VALID_FROM", "VALID_TO"));
        for (String c : this.columns) form.add(c).addListener(() -> {
            if (!syncing && row != null) row.set(getColumnIndex(c), form.de(c).getContent());
        });
    }

    public void setPageListener(Runnable listener) {
        pageListener = listener;
    }

    public int getColumnIndex(String name) {
        return columns.indexOf(name);
    }

    public RestrictedDataPage getRestrictedPage() {
        return page;
    }

    public TableRow getRow() {
        return row;
    }

    public void setRow(TableRow selected) {
        row = selected;
        show();
        pageListener.run();
        fire(new KernelEvent(ROW_SHOWN));
    }

    private void show() {
        syncing = true;
        try {
            for (String c : columns) ds("Form").de(c).tryToSetContent(row == null ? null : row.get(getColumnIndex(c)));
            ds("Form").setEnabled(row != null);
        } finally {
            syncing = false;
        }
    }

    private void changed(TableRow r) {
        if (r == row && !syncing) show();
        pageListener.run();
    }

    public void load() {
        DataSet result = request(LOAD, new DataSet());
        if (result == null) return;
        int at = Math.max(0, page.indexOf(row));
        page.clear();
        deleted.clear();
        for (Object o : (List<?>) result.getContent()) {
            Map<?, ?> m = (Map<?, ?>) o;
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) values[i] = m.get(columns.get(i));
            page.add(new TableRow(m.get(key), values, this::changed));
        }
        setRow(page.isEmpty() ? null : page.get(Math.min(at, page.size() - 1)));
    }

    public void insertRow() {
        Object[] values = new Object[columns.size()];
        values[getColumnIndex("VALID_FROM")] = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        page.add(new TableRow(null, values, this::changed));
        setRow(page.get(page.size() - 1));
    }

    public void deleteRow() {
        int at = page.indexOf(row);
        if (at < 0) return;
        page.remove(at);
        if (!row.isStatusInserted()) deleted.add(row.getKey());
        setRow(page.isEmpty() ? null : page.get(Math.min(at, page.size() - 1)));
    }

    public void save() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (TableRow r : page) {
            if (!r.isStatusInserted() && !r.isChanged()) continue;
            Map<String, Object> m = new HashMap<>();
            m.put(key, r.getKey());
            for (String c : columns) m.put(c, r.get(getColumnIndex(c)));
            rows.add(m);
        }
        DataSet ask = new DataSet();
        ask.add("ROWS").tryToSetContent(rows);
        ask.add("DELETED").tryToSetContent(new ArrayList<>(deleted));
        if (request(SAVE, ask) != null) load();
    }

    private DataSet request(int event, DataSet ask) {
        TransactionEvent te = applyMiddleEvent(event, ask);
        if (te.getException() != null)
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), String.valueOf(te.getException().getMessage()),
                    getClass().getSimpleName(), KOptionPane.ERROR_MESSAGE);
        return te.getException() == null ? te.getResult() : null;
    }
}
