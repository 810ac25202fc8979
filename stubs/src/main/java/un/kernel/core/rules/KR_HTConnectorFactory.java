// Stand-in for outside code: rules that fill fields from a reference-table row (un.kernel.core.rules).
package un.kernel.core.rules;

import java.util.Date;
import java.util.Map;

import middle.Reference;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.kernel.core.KDocument;

public class KR_HTConnectorFactory {
    public static Rule getHTConnectorRule(KDocument doc, String table, int view, String column, Data[] targets, String[] targetColumns) {
        return new Rule() {
            protected void apply(KernelEvent e) {
                DataField d = e.getDataField();
                if (d.getString("").trim().isEmpty()) return;
                Map<String, Object> row = Reference.row(table, column, d.getContent(), new Date());
                for (int i = 0; i < targets.length; i++)
                    ((DataField) targets[i]).tryToSetContent(row == null ? null : row.get(targetColumns[i]));
            }
        };
    }
}
