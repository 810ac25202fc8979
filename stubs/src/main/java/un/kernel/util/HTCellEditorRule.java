// Stand-in for outside code: grid view and dialog editor of a rule text column.
package un.kernel.util;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import so.hte.client.HTCellEditor;
import so.hte.client.VD_HTE;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.swing.KOptionPane;

public class HTCellEditorRule implements HTCellEditor {
    private final int length;
    private final JLabel view = new JLabel();

    private HTCellEditorRule(int length) {
        this.length = length;
    }

    public static HTCellEditor get(int length, int scale) {
        return new HTCellEditorRule(length);
    }

    public void editCell(VD_HTE table, Data data) {
        DataField field = (DataField) data;
        JTextArea text = new JTextArea(field.getString(""), 12, 50);
        if (KOptionPane.showConfirmDialog(table, new JScrollPane(text), field.getHumanName(),
                KOptionPane.OK_CANCEL_OPTION) != KOptionPane.OK_OPTION) return;
        String value = text.getText().substring(0, Math.min(length, text.getText().length()));
        field.tryToSetContent(value);
        VisualFacetRuleText.report(table, field, value);
    }

    public JComponent getTableCellView(Object currentValue) {
        view.setText(currentValue == null ? "" : currentValue.toString().replace('\n', ' '));
        return view;
    }
}
