/*
 * Writes the visual document's locale into the document field LNG and makes it the field's
 * original content.
 */
package un.asytar.tariff.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

public class R_ChkLanguage extends Rule implements C_Tar {

  private VD_Tar vd;
  private D_Tar doc;

  public R_ChkLanguage(VD_Tar vd, D_Tar doc) {
    this.vd = vd;
    this.doc = doc;
  }

  public void apply(KernelEvent e) {
    String language = vd.getLocale().getLanguage();
    String country = vd.getLocale().getCountry();

    // Language "fr" with country "FR" gives "fr_FR"; a blank country gives just "fr".
    String localLng = language + (country.trim().equals("") ? "" : ("_" + country));

    doc.de("LNG").tryToSetContent(localLng);
    doc.de("LNG").changeOriginalContent();
  }

}
