/*
 * Sends the trimmed code IDE/NAM with date IDE/DAT as request 3033. On success it copies the seven
 * note elements into NOT and the node vector into IDE/TRE, and informs the user when that vector
 * is empty. On failure it shows the database error dialog and leaves the document unchanged.
 */
package un.asytar.tariff.client.rules;

import java.util.Vector;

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
 * Queries the code IDE/NAM at IDE/DAT: the nodes under it into IDE/TRE, which the query page
 * draws as a tree, and the notes of its chapter.
 */
public class R_DoRequestedTransaction extends Rule implements C_Tar {

    /**
     * Note elements copied into NOT. One absent from the result is set to null, so notes of an
     * earlier code do not remain.
     */
    private static final String[] NOTES = {"CHP", "CCH", "DCH", "CHP2", "COT", "DOT", "OTH"};
    private VD_Tar vd = null;
    public R_DoRequestedTransaction(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();

        DataSet ask = new DataSet();
        // Trimmed so that spaces around the typed code do not change the query.
        ask.add("NAM").setString(doc.ds("IDE").de("NAM").getString("").trim());
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        TransactionEvent te = doc.applyMiddleEvent(3033, ask);
        if (te.getException() == null && te.getResult() != null) {
            DataSet res = te.getResult();
            for (String n : NOTES)
                doc.ds("NOT").de(n).tryToSetContent(res.de(n) == null ? null : res.de(n).getContent());
            // TRE is replaced even when empty, so the tree of the previous code is cleared. The
            // check below assumes the content is a Vector.
            doc.ds("IDE").de("TRE").tryToSetContent(res.de("TRE").getContent());
            if (((Vector) res.de("TRE").getContent()).isEmpty())
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("This commodity code does not exist at the query date"),
                        lng("Result Message Window"), KOptionPane.INFORMATION_MESSAGE);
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
