/*
 * Fetches the document linked to a selected result title. When the title in RES/TIT is non-empty,
 * the rule sends a one-field request holding that title to the middle tier. It stores the returned
 * RES content into RES/DOC. If the call fails, it shows an error dialog instead.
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

/**
 * This request retrieves data which corresponds to a given title in a select result.
 */
public class R_DoRequest extends Rule implements C_Tar {

  private VD_Tar vd = null;

  public R_DoRequest(VD_Tar visDoc) {
    vd = visDoc;
  }

  public void apply(KernelEvent e) {
    D_Tar doc = (D_Tar) vd.getDocument();
    // Both an empty string and null content stop the rule silently, so no request is sent without
    // a title.
    if (doc.ds("RES").de("TIT").getString("").equals("")
        || doc.ds("RES").de("TIT").getContent() == null)
      return;

    // The request carries only the title, in a field named TIT.
    DataSet ask = new DataSet();
    ask.add("TIT").setString(doc.ds("RES").de("TIT").getString());

    TransactionEvent te = doc.applyMiddleEvent(3037, ask);
    // The call counts as a success only with no exception and a non-null result. Either kind of
    // failure shows the same dialog and leaves RES/DOC unchanged.
    if (te.getException() == null && te.getResult() != null) {
      doc.ds("RES").de("DOC").tryToSetContent(te.getResult().de("RES").getContent());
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
