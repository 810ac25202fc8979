package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Checks the new national line of an ADD8 or ADD10 operation and asks the middle tier to insert it
 * for the chosen dates; on overlap the free intervals are offered and inserted by event 2731.
 */
public class R_MajAdd extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_MajAdd(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        // Any STS other than ADD10 is handled as ADD8.
        boolean ten = doc.ds("SPT").de("STS").getString("").equals("ADD10");
        // ADD10 checks SP4, PRC (2 as default) and DS5. ADD8 checks SP1, 2 and DS4. Nothing is
        // sent if a check refuses or the user declines.
        if (Management.refused(doc.ds("SPT").de(ten ? "SP4" : "SP1"), ten ? doc.de("PRC").getInt(2) : 2,
                doc.ds("IDE").de(ten ? "DS5" : "DS4"))
                || !Management.confirm("Do you really want to add a new commodity code?")) {
            return;
        }
        DataSet ask = Management.national(doc);
        TransactionEvent te = doc.applyMiddleEvent(2140, ask);
        // On overlap, event 2731 inserts the free intervals offered.
        Management.offer(vd, te, 2731, Management.parent(doc));
    }
}
