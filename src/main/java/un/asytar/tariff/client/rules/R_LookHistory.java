package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Reads the validity periods of the selected code (the national line IDE/KEY on 2143, the
 * structure node IDE/NEW on 2224 to 2227) into HST/VEC, and the label descriptions into TAB;
 * a structure node's chapter, heading and subheading descriptions go into IDE/DS1 to DS3.
 */
public class R_LookHistory extends Rule implements C_Tar {

    /**
     * These label fields are copied into TAB on every event this rule handles.
     */
    private static final String[] LABELS = {"NAM3", "TAB5", "DESC7", "DESC9", "SECLEV"};
    private VD_Tar vd = null;
    public R_LookHistory(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();

        DataSet ask = new DataSet();
        // Event 2143 queries the national line by IDE/KEY. Every other event queries the structure
        // node in IDE/NEW.
        ask.add("COD").setString(doc.ds("IDE").de(e.getId() == 2143 ? "KEY" : "NEW").getString(""));
        ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        // The incoming event id is forwarded unchanged as the middle event. The rule is therefore
        // bound to ids the middle tier answers: 2143 and 2224 to 2227.
        TransactionEvent te = doc.applyMiddleEvent(e.getId(), ask);
        if (te.getException() == null && te.getResult() != null) {
            doc.ds("HST").de("VEC").tryToSetContent(te.getResult().de("VEC").getContent());
            for (String n : LABELS)
                doc.ds("TAB").de(n).tryToSetContent(te.getResult().de(n).getContent());
            // Only structure node answers carry DS1 to DS3. For a national line those fields are
            // left untouched.
            if (e.getId() != 2143)
                for (String n : new String[] {"DS1", "DS2", "DS3"})
                    doc.ds("IDE").de(n).tryToSetContent(te.getResult().de(n).getContent());
        }
        else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
