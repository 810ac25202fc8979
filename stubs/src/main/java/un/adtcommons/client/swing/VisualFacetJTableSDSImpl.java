// Stand-in for outside code: a table facet showing the rows of a numbered subset, one column per data name (un.adtcommons.client.swing).
package un.adtcommons.client.swing;

import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTableSDSImpl extends VisualFacet {
    private final KNumberedSubDataSet rows;
    private final Object[] names;
    private final VisualFacet[] columns;
    private final DefaultTableModel model;

    public VisualFacetJTableSDSImpl(DataField field, KTable table, String[] titles, Object[] names, VisualFacet[] columns,
            boolean editable, boolean sortable, HashMap<Integer, String> numericFormats) {
        super(field, table, "");
        this.rows = (KNumberedSubDataSet) field.getParent();
        this.names = names;
        this.columns = columns;
        model = new DefaultTableModel(titles, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table.setModel(model);
    }

    protected Data source() {
        return rows;
    }

    protected void show(Object content) {
        KTable table = (KTable) component;
        int selected = table.getSelectedRow();
        model.setRowCount(0);
        for (int r = 1; r <= rows.countDocuments(); r++) {
            DataSet row = rows.getDocument(r);
            Object[] cells = new Object[names.length];
            for (int c = 0; c < names.length; c++) {
                DataField f = row.de((String) names[c]);
                cells[c] = columns[c].toText(f == null ? null : f.getContent());
            }
            model.addRow(cells);
        }
        if (selected >= 0 && selected < model.getRowCount()) table.setRowSelectionInterval(selected, selected);
    }
}
