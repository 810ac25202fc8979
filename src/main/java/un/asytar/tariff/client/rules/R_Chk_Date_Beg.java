package un.asytar.tariff.client.rules;

import java.util.Calendar;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Règle vérifiant si la date de début est correcte.
 */
public class R_Chk_Date_Beg extends Rule implements C_Tar {

  private VD_Tar vd = null;

  /**
   * Instantiates a new r chk date beg.
   *
   * @param visDoc
   *          the vis doc
   */
  public R_Chk_Date_Beg(VD_Tar visDoc, D_Tar doc) {
    vd = visDoc;
  }// end constructor

  /**
   * Méthode permettant d'appliquer la règle. Vérifie que la date de début est comprise après aujourd'hui. Si
   * la date de début est nécessaire, lance une erreur.
   *
   * @param e
   *          the e
   */
  public void apply(KernelEvent e) {
    DataField d = e.getDataField();

    if (!d.isEnabled()) {
      return;
    }

    D_Tar doc = (D_Tar) d.getDocument();
    // The check applies only to the two tariff management operations, and only while the Customs
    // Splitting tab is present and visible.
    if (!doc.getOperationClassName().equals("Tariff Management") && !doc.getOperationClassName().equals("Tariff HS Management")) {
	return;
    }

    if ((vd.getFormAtTabbedPane(lng("Customs Splitting")) == null) || !vd.getFormAtTabbedPane(lng("Customs Splitting")).isVisible()) {
      return;
    }

    // Historic splits keep their past dates, so they are not checked.
    if (doc.ds("SPT").de("STS").getString("").equals("HISTO")) {

      return;
    }

    Date datebeg = (Date) d.getContent();
    Calendar rightNow = Calendar.getInstance();
    // on instancie les deux calendar
    Calendar dateBEG = Calendar.getInstance();

    // si null
    if (datebeg == null) {
      // This uses the overload that takes the field itself as the second destination argument,
      // while the later error uses the DATA_VERIFY constant.
      setError(d, " " + lng("The begin date is mandatory") + " ", d);

      return;
    }

    dateBEG.setTime(datebeg);

    // The comparison uses the current moment including the time of day, so a begin date of today
    // at midnight is already in the past.
    if (rightNow.after(dateBEG)) {
      setError(d, " " + lng("The begin date should be after today") + " ",
          KernelEventConstants.DATA_VERIFY);
    }
  }// end apply

  private static String lng(String property) {
    return IntlObj.createMessage("un.asytar", property);
  }
}// end R_Chk_Date_Beg
