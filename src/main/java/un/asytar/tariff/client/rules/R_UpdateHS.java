package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Stores the edited description of the HS code as a new version from the date entered.
 */
public class R_UpdateHS extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_UpdateHS(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        if (!Management.confirm("Do you really want to update this HS record?")) {
            return;
        }
        DataSet ask = Management.hs(doc);
        TransactionEvent te = doc.applyMiddleEvent(2329, ask);
        String code = doc.ds("GRN").de("COD").getString("");
        // Two characters are dropped from GRN/COD here, against one in the precision rules. A COD
        // shorter than 2 makes substring throw.
        Management.changed(vd, te, "Update Operation Completed Successfully", code.substring(0, code.length() - 2));
    }
}
