package un.asytar.tariff.client.rules;

import un.asytar.tariff.D_Tar;

/**
 * Queries the code of the express confirmation that opened the tariff.
 */
public class R_QueryFromExpressConf extends QueryFromCaller {

    public R_QueryFromExpressConf(D_Tar doc) {
        // Passes hiddenExpressConf as the caller name to QueryFromCaller.
        super(doc, "hiddenExpressConf");
    }
}
