package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;

/**
 * Loads the titles and descriptions of the decisions of the queried code valid at the query date into DEC/VEC
 * and DEC/DSC.
 */
public class R_LoadDecision extends Rule implements C_Tar {

    private D_Tar doc;
    public R_LoadDecision(D_Tar doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // 3036 fills DEC/VEC and DEC/DSC and clears RES/DOC.
        load(doc, 3036, doc.ds("DEC").de("VEC"), doc.ds("RES").de("DOC"));
    }

    /**
     * Asks the middle tier for the titles of code IDE/NAM at IDE/DAT, and their descriptions into DSC beside vec;
     * the documents of a former choice are cleared.
     */
    static void load(D_Tar doc, int event, DataField vec, DataField documents) {
        DataSet ask = new DataSet();
        ask.add("COD").tryToSetContent(doc.ds("IDE").de("NAM").getContent());
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        TransactionEvent te = doc.applyMiddleEvent(event, ask);
        if (te.getException() == null && te.getResult() != null) {
            // The documents are cleared only when the request succeeds.
            documents.tryToSetContentNull();
            // DSC is the sibling of vec in the same set. It is set before VEC, so anything
            // reacting to VEC finds the matching descriptions.
            vec.getParent().de("DSC").tryToSetContent(te.getResult().de("DSC").getContent());
            vec.tryToSetContent(te.getResult().de("VEC").getContent());
        } else {
            // On failure, vec, DSC and the documents keep their former content.
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
