package un.asytar.tariff.client.rules;

import un.asytar.tariff.D_Tar;

/**
 * Queries the code of the express authorisation that opened the tariff.
 */
public class R_QueryFromExpressAut extends QueryFromCaller {

    public R_QueryFromExpressAut(D_Tar doc) {
        // Passes hiddenExpressAut as the caller name to QueryFromCaller.
        super(doc, "hiddenExpressAut");
    }
}
