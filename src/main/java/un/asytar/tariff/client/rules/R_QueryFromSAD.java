package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;

import un.asytar.tariff.D_Tar;

/**
 * Queries the code of the declaration item that opened the tariff.
 */
public class R_QueryFromSAD extends QueryFromCaller {

    public R_QueryFromSAD(D_Tar doc) {
        super(doc, "hidden");
    }

    String code(DataSet item) {
        // Without a TAR set the code is HS1 followed by HS2. Otherwise it is TAR/HSC/NB1 followed
        // by NB2.
        if (item.ds("TAR") == null) return item.de("HS1").getString("") + item.de("HS2").getString("");
        DataSet hsc = item.ds("TAR").ds("HSC");
        return hsc.de("NB1").getString("") + hsc.de("NB2").getString("");
    }
}
