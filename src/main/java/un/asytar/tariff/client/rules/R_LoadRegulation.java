package un.asytar.tariff.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;

/**
 * Loads the titles and descriptions of the regulations of the queried code valid at the query date into REG/VEC
 * and REG/DSC.
 */
public class R_LoadRegulation extends Rule implements C_Tar {

    private D_Tar doc;
    public R_LoadRegulation(D_Tar doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // Uses middle event 3524. REG/VEC and REG/DET/DOC are the targets given to the shared
        // decision loader.
        R_LoadDecision.load(doc, 3524, doc.ds("REG").de("VEC"), doc.ds("REG").ds("DET").de("DOC"));
    }
}
