// Stand-in for outside code: a historized table editor: grid of the restricted page, New / Delete / Save, and the form page.
package un.asyref.core.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import so.hte.client.HTCellEditor;
import so.hte.client.VD_HTE;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import un.asyref.core.D_AWHTE;

public abstract class VD_AWHTE extends VD_HTE {
    private final List<String> names = new ArrayList<>(), titles = new ArrayList<>();
    private final Map<String, Object> kinds = new HashMap<>();
    private String startPattern = "dd/MM/yyyy", endPattern = "dd/MM/yyyy";
    private boolean refreshing;
    private final JButton delete = button("Delete", this::del_base_actionPerformed);
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return get_D_HTE() == null ? 0 : get_D_HTE().getRestrictedPage().size();
        }

        public int getColumnCount() {
            return names.size();
        }

        public String getColumnName(int c) {
            return titles.get(c);
        }

        public Class<?> getColumnClass(int c) {
            return kinds.get(names.get(c)) == Integer.class ? Integer.class : Object.class;
        }

        public Object getValueAt(int r, int c) {
            Object v = get_D_HTE().getRestrictedPage().get(r).get(get_D_HTE().getColumnIndex(names.get(c)));
            Object kind = kinds.get(names.get(c));
            return kind instanceof DateFormat && v != null ? ((DateFormat) kind).format(v) : v;
        }
    };
    private final JTable grid = new JTable(model) {
        public TableCellRenderer getCellRenderer(int r, int c) {
            Object kind = kind(c);
            return kind instanceof HTCellEditor ? (t, v, s, f, row, col) -> ((HTCellEditor) kind).getTableCellView(v)
                    : super.getCellRenderer(r, c);
        }
    };

    protected abstract VP_AWHTE getVisualPage();

    public abstract void defineClientEditor();

    public D_AWHTE get_D_HTE() {
        return (D_AWHTE) getDocument();
    }

    private void addColumn(String name, String title, Object kind) {
        names.add(name);
        titles.add(title);
        kinds.put(name, kind);
    }

    public void addColumnNumeric(String name, String title, String format) {
        addColumn(name, title, Integer.class);
    }

    public void addColumnText(String name, String title, String format) {
        addColumn(name, title, String.class);
    }

    public void addColumnSpecial(String name, String title, HTCellEditor editor) {
        addColumn(name, title, editor);
    }

    public void addHiddenColumns(String[] hidden) {
        for (String h : hidden) {
            titles.remove(names.indexOf(h));
            names.remove(h);
        }
    }

    public void setStartTimePattern(String pattern) {
        startPattern = pattern;
    }

    public void setEndTimePattern(String pattern) {
        endPattern = pattern;
    }

    private Object kind(int viewColumn) {
        return viewColumn < 0 ? null : kinds.get(names.get(grid.convertColumnIndexToModel(viewColumn)));
    }

    private static JButton button(String text, ActionListener action) {
        JButton b = new JButton(text);
        b.addActionListener(action);
        return b;
    }

    protected void initForms() {
        defineClientEditor();
        addColumn("VALID_FROM", "Valid From", new SimpleDateFormat(startPattern));
        addColumn("VALID_TO", "Valid To", new SimpleDateFormat(endPattern));
        model.fireTableStructureChanged();
        grid.getSelectionModel().addListSelectionListener(e -> {
            if (refreshing || e.getValueIsAdjusting()) return;
            int r = grid.getSelectedRow();
            get_D_HTE().setRow(r < 0 ? null : get_D_HTE().getRestrictedPage().get(r));
        });
        grid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int c = grid.columnAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && kind(c) instanceof HTCellEditor)
                    ((HTCellEditor) kind(c)).editCell(VD_AWHTE.this,
                            get_D_HTE().ds("Form").de(names.get(grid.convertColumnIndexToModel(c))));
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(button("New", this::new_base_actionPerformed));
        buttons.add(delete);
        buttons.add(button("Save", this::save_base_actionPerformed));
        JScrollPane rows = new JScrollPane(grid);
        rows.setPreferredSize(new Dimension(800, 200));
        VisualPage table = new VisualPage();
        table.setLayout(new BorderLayout());
        table.add(buttons, BorderLayout.NORTH);
        table.add(rows);
        VP_AWHTE page = getVisualPage();
        table.add(page, BorderLayout.SOUTH);
        table.setPreferredSize(null);
        VisualForm form = new VisualForm("Table");
        form.addPage(table);
        form.addPage(page);
        addForm(form);
    }

    public void setDocument(Document doc) {
        super.setDocument(doc);
        doc.addRule(new Rule() {
            protected void apply(KernelEvent e) {
                setCursor(null);
            }
        }, KernelEventConstants.END_OF_TRANSACTION);
        get_D_HTE().setPageListener(this::refresh);
        get_D_HTE().load();
    }

    private void refresh() {
        refreshing = true;
        model.fireTableDataChanged();
        int r = get_D_HTE().getRestrictedPage().indexOf(get_D_HTE().getRow());
        if (r >= 0) grid.setRowSelectionInterval(r, r);
        refreshing = false;
        delete.setEnabled(r >= 0);
    }

    public void new_base_actionPerformed(ActionEvent e) {
        get_D_HTE().insertRow();
    }

    public void del_base_actionPerformed(ActionEvent e) {
        get_D_HTE().deleteRow();
    }

    public void save_base_actionPerformed(ActionEvent e) {
        get_D_HTE().save();
    }
}
