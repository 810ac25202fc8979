/*
 * Second step of adding an HS code. It sends the hs request, whose table and field names follow
 * the code's length, with the accepted intervals as event 2328. On success it reloads the tariff
 * at IDE/HS6.
 */
package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Inserts the new HS code once per free interval the user accepted (IDE/INS/VEC).
 */
public class R_ExecuteAddAlreadyHS_HT extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_ExecuteAddAlreadyHS_HT(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        DataSet ask = Management.hs(doc);
        Management.insert(vd, 2328, ask, doc.ds("IDE").de("HS6").getString(""));
    }
}
