package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Ends the selected national line at the date entered (DEL8 / DEL10). When lines under it are
 * still valid after that date, asks whether to end them too (event 2431).
 */
public class R_MajRemove extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_MajRemove(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        if (!Management.confirm("Do you really want to delete this commodity code?")) {
            return;
        }
        DataSet ask = Management.national(doc);
        TransactionEvent te = doc.applyMiddleEvent(2141, ask);
        DataSet result = Management.result(te);
        // A true DEP means lines under this code are still valid after the date. No report is
        // shown, and event 2431 is fired only if the user agrees to end them.
        if (result != null && Management.flag(result, "DEP")) {
            if (Management.confirm("Lines under this commodity code are still valid after this date. Do you want to end them too?")) {
                doc.fire(new KernelEvent(2431));
            }
            return;
        }
        // Reached on success and also on a null result.
        Management.report(vd, result, Management.lng("Delete Operation Done"), Management.lng(Management.CHECK_DATES),
                Management.parent(doc));
    }
}
