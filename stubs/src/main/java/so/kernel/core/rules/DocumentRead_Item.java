// Stand-in for outside code: the answer of a document read (so.kernel.core.rules).
package so.kernel.core.rules;

import so.kernel.core.DataSet;

public class DocumentRead_Item {
    private final int type;
    private final DataSet dataSet;

    public DocumentRead_Item(int type, DataSet dataSet) {
        this.type = type;
        this.dataSet = dataSet;
    }

    public int getType() {
        return type;
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
