/*
 * When applied, sets the query date IDE/DAT and WDE to today at midnight and the precision PRC
 * from the client property tariff.PRC. It then hides "Customs Splitting" and "Tariff Details" and
 * selects the first tab.
 */
package un.asytar.tariff.client.rules;

import java.util.Calendar;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Starts the document at today's date with the configured precision, on the section search form.
 */
public class R_Init_Document extends Rule implements C_Tar {

  private D_Tar doc;
  private VD_Tar vd;

  public R_Init_Document(D_Tar doc, VD_Tar vd) {
    this.doc = doc;
    this.vd = vd;
  }

  public void apply(KernelEvent e) {
    Calendar today = Calendar.getInstance();
    // Hours, minutes, seconds and milliseconds are zeroed so the date stands for the whole day in
    // the default time zone.
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    doc.ds("IDE").de("DAT").tryToSetContent(today.getTime());
    doc.de("WDE").tryToSetContent(today.getTime());
    // A missing or non-numeric tariff.PRC property makes Integer.valueOf throw
    // NumberFormatException, so the steps after it do not run.
    doc.de("PRC").tryToSetContent(Integer.valueOf((String) Document.getClientProperty("tariff.PRC")));
    vd.getForm(lng("Customs Splitting")).setFormVisible(false);
    vd.getForm(lng("Tariff Details")).setFormVisible(false);
    vd.setSelectedForm(vd.getFormAtTabbedPane(0));
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asytar", property);
  }
}
