/*
 * After the user confirms, sends the precision built by Management.green to transaction 2435 and
 * reports the outcome through Management.report.
 */
package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Ends the national precision at the date entered, refused while a line under it is still valid.
 */
public class R_MajDeleteGreen extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_MajDeleteGreen(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        if (!Management.confirm("Do you really want to delete this precision?")) {
            return;
        }
        DataSet ask = Management.green(doc);
        TransactionEvent te = doc.applyMiddleEvent(2435, ask);
        DataSet result = Management.result(te);
        // A result whose DEP flag is false stops the rule with the dependencies message. A null
        // result skips this check and goes on to report.
        if (result != null && !Management.flag(result, "DEP")) {
            Management.inform(Management.lng("This record has dependencies which exist within the period selected"));
            return;
        }
        // COD must hold at least one character, because the last one is cut off: "01012100101" is
        // passed on as "0101210010".
        String code = doc.ds("GRN").de("COD").getString("");
        Management.report(vd, result, Management.lng("Delete Operation Done"), Management.lng(Management.CHECK_DATES),
                code.substring(0, code.length() - 1));
    }
}
