/*
 * Once the user confirms, sends the national line assembled by Management.national to transaction
 * 2142. Management.changed then reports the outcome, with Management.parent(doc) passed along.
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
 * Stores the edited national line (UPD8 / UPD10) as a new version from the date entered.
 */
public class R_MajUpdate extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_MajUpdate(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        // Declining returns before any request is built, so nothing reaches the middle tier.
        if (!Management.confirm("Do you really want to update this commodity code?")) {
            return;
        }
        DataSet ask = Management.national(doc);
        TransactionEvent te = doc.applyMiddleEvent(2142, ask);
        Management.changed(vd, te, "Update Operation Completed Successfully", Management.parent(doc));
    }
}
