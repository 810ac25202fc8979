// Stand-in for outside code: rows 1..n of one row class (so.kernel.core).
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class KNumberedSubDataSet extends SubDataSet {
    private final Class<? extends SubDocument> rowClass;
    private final List<SubDocument> rows = new ArrayList<>();

    public KNumberedSubDataSet(Class<? extends SubDocument> rowClass) {
        this.rowClass = rowClass;
    }

    public DataSet at(int rank) {
        if (rank == rows.size() + 1) {
            try {
                SubDocument row = rowClass.getDeclaredConstructor().newInstance();
                row.parent = this;
                row.name = String.valueOf(rank);
                row.enabled = enabled;
                rows.add(row);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            changed();
        }
        return rank >= 1 && rank <= rows.size() ? rows.get(rank - 1) : null;
    }

    public SubDocument getDocument(int rank) {
        return (SubDocument) at(rank);
    }

    public int countDocuments() {
        return rows.size();
    }

    public void deleteDocument(int rank) {
        rows.remove(rank - 1);
        for (int i = 0; i < rows.size(); i++) rows.get(i).name = String.valueOf(i + 1);
        changed();
    }

    public DataSet getDataSetAt(int index) {
        return index == 0 ? this : at(index);
    }

    public List<Data> children() {
        return new ArrayList<>(rows);
    }

    public Enumeration elementsPos() {
        return Collections.enumeration(new ArrayList<>(rows));
    }
}
