/*
 * Sends only the query date IDE/DAT to transaction 2230 and stores the returned TAX content in
 * IDE/TAX as it is. No code is part of the request, so the list does not depend on the selected
 * line. On an exception or a null result, IDE/TAX keeps its previous content and the database
 * error dialog is shown.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Reads into IDE/TAX the names of the tariff taxes valid at IDE/DAT, in rank order: one tax
 * column of the national lines per name.
 */
public class R_LookTaxes extends Rule implements C_Tar {

    private VD_Tar vd = null;
    public R_LookTaxes(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();

        DataSet ask = new DataSet();
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        TransactionEvent te = doc.applyMiddleEvent(2230, ask);
        if (te.getException() == null && te.getResult() != null) {
            // The content is passed on whole, so its order is the order the middle tier returns.
            doc.ds("IDE").de("TAX").tryToSetContent(te.getResult().de("TAX").getContent());
        }
        else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
