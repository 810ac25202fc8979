package un.asytar.tariff.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * On the selection of a national line: clears the last taxation and takes the line's unit of
 * measure.
 */
public class R_Tax extends Rule implements C_Tar {

    private D_Tar doc;
    private VD_Tar vd = null;
    public R_Tax(D_Tar doc, VD_Tar visDoc) {
        this.doc = doc;
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        // Cleared before the request, so a failed request leaves no taxation of the previous line.
        R_DoTaxation.clear(doc);
        TransactionEvent te = doc.applyMiddleEvent(2138, R_DoTaxation.ask(doc));
        // Only the unit of measure is taken from this answer.
        if (R_DoTaxation.ok(te))
            doc.ds("TAX").ds("STS").ds("UOM").de("COD").tryToSetContent(te.getResult().de("UOM").getContent());
    }
}
