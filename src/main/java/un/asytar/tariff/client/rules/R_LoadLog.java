/*
 * Answers a user action by asking the middle tier (transaction 2743) for the tracking log of the
 * line whose key is in IDE/KEY. It then fills each TRC field from the result field of the same
 * name and shows a 900 by 250 scrolling table in an information dialog. An exception or a null
 * result shows the database error dialog instead and leaves TRC unchanged.
 */
package un.asytar.tariff.client.rules;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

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
import un.asytar.tariff.client.TableTracking;
import un.asytar.tariff.client.VD_Tar;

/**
 * Reads the tracking log of the selected national line into TRC and shows it as a table.
 */
public class R_LoadLog extends Rule implements C_Tar {

    private VD_Tar vd = null;
    public R_LoadLog(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        DataSet ask = new DataSet();
        // getString("") supplies an empty string when the key has no value, so the request always
        // carries a KEY entry.
        ask.add("KEY").setString(doc.ds("IDE").de("KEY").getString(""));
        TransactionEvent te = doc.applyMiddleEvent(2743, ask);
        if (te.getException() == null && te.getResult() != null) {
            // Only fields that TRC already declares are filled, and result fields with other names
            // are ignored.
            for (DataField f : doc.ds("TRC").fields())
                f.copyFrom(te.getResult().de(f.getName()));
            // The table model gets the whole document, and it is built only after TRC has been
            // filled.
            JTable table = new JTable(new TableTracking(doc));
            table.setPreferredScrollableViewportSize(new Dimension(900, 250));
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), new JScrollPane(table),
                    lng("Tracking Log"), KOptionPane.INFORMATION_MESSAGE);
        } else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
