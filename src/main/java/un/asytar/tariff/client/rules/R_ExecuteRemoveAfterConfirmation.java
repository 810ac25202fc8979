/*
 * Sends the national request as event 2431. changed then shows "Delete Operation Done" or the
 * check-dates message. On success it reloads the tariff at the parent code and returns to the
 * first page of "Customs Tariff".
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
 * Ends the selected national line and the lines under it at the date entered.
 */
public class R_ExecuteRemoveAfterConfirmation extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_ExecuteRemoveAfterConfirmation(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        DataSet ask = Management.national(doc);
        TransactionEvent te = doc.applyMiddleEvent(2431, ask);
        Management.changed(vd, te, "Delete Operation Done", Management.parent(doc));
    }
}
