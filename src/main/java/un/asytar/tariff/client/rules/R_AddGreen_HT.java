package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Checks the new national precision (one character longer than its parent, with a description) and
 * asks the middle tier to insert it; on overlap the free intervals are offered and inserted by event 2733.
 */
public class R_AddGreen_HT extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_AddGreen_HT(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        String parent = doc.ds("IDE").de("NEW").getString("");
        // Cuts the code to an even length: "01012" gives "0101", while "010121" stays as it is.
        // The new code must then be one character longer.
        parent = parent.substring(0, parent.length() / 2 * 2);
        // The input is checked before the question, so the question is only asked for valid input.
        if (Management.refused(doc.ds("GRN").de("COD"), parent.length() + 1, doc.ds("GRN").de("DSC"))
                || !Management.confirm("Do you really want to add a new precision?")) {
            return;
        }
        DataSet ask = Management.green(doc);
        TransactionEvent te = doc.applyMiddleEvent(2436, ask);
        // 2733 is fired as a kernel event on acceptance. R_ExecuteAddAlreadyGreen sends the same
        // id to the middle tier.
        Management.offer(vd, te, 2733, parent);
    }
}
