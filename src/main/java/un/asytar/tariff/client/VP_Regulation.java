package un.asytar.tariff.client;

import javax.swing.table.TableModel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * The regulations of the queried code valid at the query date and the documents of the chosen one.
 */
public class VP_Regulation extends VP_Documents {

    public VP_Regulation() {
        // Event 3524 is fired by the list button, and 3526 after a regulation title is chosen.
        super("asytar.REG", lng("List regulations"), 3524, 3526);
        initVisualControlsI18n();
    }

    DataField vector() {
        return ds("REG").de("VEC");
    }

    DataSet chosen() {
        // Unlike the decisions page, the chosen title and its documents sit inside REG, in
        // REG/DET.
        return ds("REG").ds("DET");
    }

    TableModel titlesModel(KDocument doc) {
        return new RegulationTableModel(doc);
    }

    TableModel documentsModel(KDocument doc) {
        return new DocRegulationTableModel(doc);
    }
}
