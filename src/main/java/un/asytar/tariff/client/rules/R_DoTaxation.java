/*
 * Handles event 3528. It clears earlier results and messages, builds a request with KEY and DAT,
 * and flattens every TAX entry into it under slash paths. On success each RES data set becomes a
 * row in COLUMNS order, stored in TAX/RES for the taxation table. Each ERR entry is set as an
 * error on the field DOMMapper maps its ID to, and the error window opens when there is at least
 * one.
 */
package un.asytar.tariff.client.rules;

import java.util.List;
import java.util.Vector;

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
import un.asytar.tariff.client.DOMMapper;
import un.asytar.tariff.client.VD_Tar;

/**
 * Simulates the taxation of the selected national line with the TAX entries: the taxes go to
 * TAX/RES, each error to the field its message id maps to.
 */
public class R_DoTaxation extends Rule implements C_Tar {

    /**
     * Column order matches the table headers Tax, Basis, Rate and Amount. Each result set must
     * hold all four elements.
     */
    private static final String[] COLUMNS = {"NAM", "BAS", "RAT", "AMT"};
    private D_Tar doc;
    private VD_Tar vd = null;
    public R_DoTaxation(D_Tar doc, VD_Tar visDoc) {
        this.doc = doc;
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        // Clearing first removes the old table and messages even when the request then fails.
        // Because RES is already null, it is sent as null too.
        clear(doc);
        DataSet ask = ask(doc);
        copy(doc.ds("TAX"), ask, "");
        TransactionEvent te = doc.applyMiddleEvent(3528, ask);
        if (!ok(te))
            return;
        Vector<Vector<Object>> rows = new Vector<>();
        for (DataSet r : (List<DataSet>) te.getResult().de("RES").getContent()) {
            Vector<Object> row = new Vector<>();
            for (String c : COLUMNS)
                row.add(r.de(c).getContent());
            rows.add(row);
        }
        doc.ds("TAX").de("RES").tryToSetContent(rows);
        List<DataSet> errors = (List<DataSet>) te.getResult().de("ERR").getContent();
        for (DataSet err : errors)
            setError(DOMMapper.getDataField(err.de("ID").getInt(), doc), err.de("TXT").getString(), e);
        if (!errors.isEmpty())
            doc.setErrorWindowVisible(true);
    }

    static void clear(D_Tar doc) {
        doc.ds("TAX").de("RES").tryToSetContentNull();
        // Removes only messages tagged 3528, so messages from other events stay.
        for (DataField f : doc.fields())
            f.clearMessages(3528);
    }

    static DataSet ask(D_Tar doc) {
        DataSet ask = new DataSet();
        ask.add("KEY").setString(doc.ds("IDE").de("KEY").getString(""));
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        return ask;
    }

    static boolean ok(TransactionEvent te) {
        if (te.getException() == null && te.getResult() != null)
            return true;
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
            lng("Database access problem. Please contact your system administrator"),
            lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Nested sets extend the path, so TAX/CTY/EXPT/COD is sent as "CTY/EXPT/COD", the same path
     * VP_Taxation binds.
     */
    private static void copy(DataSet from, DataSet ask, String path) {
        for (Data d : from.children())
            if (d instanceof DataSet)
                copy((DataSet) d, ask, path + d.getName() + "/");
            else
                ask.add(path + d.getName()).tryToSetContent(d.getContent());
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
