/*
 * Second step of adding a national line. It builds the national request and sends it, with the
 * intervals the user accepted, as event 2731 through Management.insert. On success it reloads the
 * tariff at the line's parent code.
 */
package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Inserts the new national line once per free interval the user accepted (IDE/INS/VEC).
 */
public class R_ExecuteAddAlreadyExist extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_ExecuteAddAlreadyExist(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        DataSet ask = Management.national(doc);
        Management.insert(vd, 2731, ask, Management.parent(doc));
    }
}
