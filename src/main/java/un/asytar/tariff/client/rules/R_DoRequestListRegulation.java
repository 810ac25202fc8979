/*
 * Fetches the regulation document for the title selected in REG/DET. The rule sends that title to
 * the middle tier in a one-field request. It writes the returned REG content into REG/DET/DOC, or
 * shows an error dialog when the call fails or returns nothing.
 */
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

public class R_DoRequestListRegulation extends Rule implements C_Tar {

  private VD_Tar vd = null;

  public R_DoRequestListRegulation(VD_Tar visDoc) {
    vd = visDoc;
  }

  public void apply(KernelEvent e) {
    D_Tar doc = (D_Tar) vd.getDocument();
    // Both an empty string and null content end the rule without sending a request.
    if (doc.ds("REG").ds("DET").de("TIT").getString("").equals("")
        || doc.ds("REG").ds("DET").de("TIT").getContent() == null)
      return;

    DataSet ask = new DataSet();
    ask.add("TIT").setString(doc.ds("REG").ds("DET").de("TIT").getString());

    TransactionEvent te = doc.applyMiddleEvent(3527, ask);
    // An exception or a null result shows one generic error, and REG/DET/DOC keeps its previous
    // value.
    if (te.getException() == null && te.getResult() != null) {
      // The result's REG element goes into the DOC field next to the title it was requested for.
      doc.ds("REG").ds("DET").de("DOC").tryToSetContent(te.getResult().de("REG").getContent());
    }
    else {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
          lng("Database access problem. Please contact your system administrator"),
          lng("System Error Message"),KOptionPane.ERROR_MESSAGE);
    }
  }
  private static String lng(String property) {
       return IntlObj.createMessage("un.asytar", property);
   }

}
