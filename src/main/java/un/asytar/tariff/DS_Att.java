package un.asytar.tariff;

import so.kernel.core.SubDocument;

/**
 * One attached document of ATD/DOC: its code and name.
 */
public class DS_Att extends SubDocument implements C_Tar {

    public DS_Att() {
        // Each numbered row of ATD/DOC gets these two plain fields.
        D_Tar.declare(this, "COD NAM");
    }
}
