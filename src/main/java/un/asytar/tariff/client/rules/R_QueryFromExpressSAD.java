package un.asytar.tariff.client.rules;

import so.kernel.core.DataSet;

import un.asytar.tariff.D_Tar;

/**
 * Queries the code of the express declaration item that opened the tariff.
 */
public class R_QueryFromExpressSAD extends QueryFromCaller {

    public R_QueryFromExpressSAD(D_Tar doc) {
        super(doc, "hiddenExpress");
    }

    String code(DataSet item) {
        // The code is HSC/NB1 alone, with no second part appended.
        return item.ds("HSC").de("NB1").getString("");
    }
}
