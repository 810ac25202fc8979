/*
 * Sets the customs value TAX.CUS.VAL to INV × RAT ÷ REF whenever its enabled source field changes.
 */
package un.asytar.tariff.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;

public class R_CalculNCY extends Rule implements C_Tar {

  public void apply(KernelEvent e) {
    DataField d = e.getDataField();

    if (!d.isEnabled()) {
      return;
    }

    D_Tar doc = (D_Tar) d.getDocument();
    double inv = doc.ds("TAX").de("INV").getDouble(0.0);
    double rate = doc.ds("TAX").de("RAT").getDouble(0.0);
    double ref = doc.ds("TAX").de("REF").getDouble(0.0);

    // A zero REF would divide by zero, so the value is set to null instead; e.g. INV 1000, RAT
    // 2.5, REF 1 gives 2500.
    if (ref == 0.0) {
      doc.ds("TAX").ds("CUS").de("VAL").tryToSetContentNull();

      return;
    }

    doc.ds("TAX").ds("CUS").de("VAL").setDouble((inv * rate) / ref);
  }

}
