package un.asytar.tariff.client.rules;

import java.awt.Cursor;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * At the end of each middle-tier transaction (event 289), puts back the default cursor on the
 * visual document.
 */
public class R_EndOfTransaction extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_EndOfTransaction(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        // Resets unconditionally, whatever the event or its outcome.
        vd.setCursor(Cursor.getDefaultCursor());
    }
}
