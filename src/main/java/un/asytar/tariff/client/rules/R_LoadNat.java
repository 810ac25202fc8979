/*
 * Fetches one national line through transaction 2228, keyed by HS6, HS8 and HS11 joined into one
 * code and by the query date IDE/DAT, and then mirrors the whole result tree into the document.
 * copy walks the result recursively: it descends into the document's data set of the same name for
 * each nested set and sets the same-named field otherwise. A failed transaction shows the database
 * error dialog and changes nothing.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Loads the content of the national line IDE/HS6+HS8+HS11 at IDE/DAT: descriptions, class,
 * units, note, market, rule, taxes and rate codes, label description, validity and last
 * operation. The result holds the same paths as the document.
 */
public class R_LoadNat extends Rule implements C_Tar {

    private VD_Tar vd = null;
    public R_LoadNat(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();

        DataSet ask = new DataSet();
        // The parts are joined as they stand: with HS6 "010121", HS8 "00" and HS11 "10" the code
        // is "0101210010". An empty part just shortens the code.
        ask.add("COD").setString(doc.ds("IDE").de("HS6").getString("") + doc.ds("IDE").de("HS8").getString("")
                + doc.ds("IDE").de("HS11").getString(""));
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        TransactionEvent te = doc.applyMiddleEvent(2228, ask);
        if (te.getException() == null && te.getResult() != null) {
            copy(te.getResult(), doc);
        }
        else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Works depth first. For each child of from, a nested set is copied into the target's set of
     * the same name and a field's content goes to the target field of the same name. The target
     * must therefore already hold every path that the result carries.
     */
    private static void copy(DataSet from, DataSet to) {
        for (Data d : from.children()) {
            if (d instanceof DataSet)
                copy((DataSet) d, to.ds(d.getName()));
            else
                to.de(d.getName()).tryToSetContent(((DataField) d).getContent());
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
