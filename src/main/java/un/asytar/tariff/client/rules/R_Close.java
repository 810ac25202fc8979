/*
 * Closes a document when an operation finishes. The rule reads the finished operation's document
 * from the event and fires a close event for it through this tariff document.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * This rule closes the document once the operation is done.
 */
public class R_Close extends Rule implements C_Tar{

  private D_Tar doc = null;
  private VD_Tar vd = null;

  public R_Close(VD_Tar vd) {
    this.vd = vd;
    doc = (D_Tar) vd.getDocument();
  }

  public void apply(KernelEvent e) {
    // The cast needs the triggering event to be an OperationDoneEvent; any other event type throws
    // ClassCastException.
    OperationDoneEvent ev=(OperationDoneEvent)e;
    // Closes the document the event carries, which can differ from the tariff document that fires
    // it.
    doc.fire(new DoCloseEvent(ev.getDocument()));
  }

private static String lng(String property) {
    return IntlObj.createMessage("un.asytar", property);
}

}
