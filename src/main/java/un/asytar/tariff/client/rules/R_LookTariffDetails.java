/*
 * Asks transaction 2331 whether the line IDE/KEY is valid at IDE/DAT and copies the answer into
 * FLG. DET's fields are filled from the same-named result fields only when FLG comes back true.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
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
 * Sets FLG when the selected national line is valid at the query date, and then puts its details
 * into DET for the "Tariff Details" form.
 */
public class R_LookTariffDetails extends Rule implements C_Tar {

    private VD_Tar vd = null;
    public R_LookTariffDetails(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        // FLG is reset first, so a failed transaction, or a flag left true by an earlier line,
        // never leaves it true.
        doc.de("FLG").tryToSetContent(Boolean.FALSE);
        DataSet ask = new DataSet();
        ask.add("KEY").setString(doc.ds("IDE").de("KEY").getString(""));
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        TransactionEvent te = doc.applyMiddleEvent(2331, ask);
        if (te.getException() == null && te.getResult() != null) {
            // The flag is copied before it is tested, so the form sees it even when the details
            // are skipped. In that case DET keeps its previous values.
            doc.de("FLG").copyFrom(te.getResult().de("FLG"));
            if (doc.de("FLG").getBoolean())
                for (DataField f : doc.ds("DET").fields())
                    f.copyFrom(te.getResult().de(f.getName()));
        } else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
