package un.asytar.tariff.client.rules;

import java.util.Calendar;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Règle vérifiant que la date de fin est supérieure à la date de début.
 */
public class R_Chk_Date_End extends Rule implements C_Tar {

  @SuppressWarnings("unused")
  private VD_Tar vd = null;

  /**
   * Instantiates a new r chk date end.
   *
   * @param visDoc
   *          the vis doc
   */
  public R_Chk_Date_End(VD_Tar visDoc) {
    vd = visDoc;
  }

  /**
   * Méthode appliquant la règle. Vérifie que la date de fin est supérieure à la date de début, et inférieure
   * ou égale à la date de fin spécifiée dans la base de données.
   *
   * @param e
   *          the e
   */
  public void apply(KernelEvent e) {
    // Returns early when there is no field, the field is disabled, or it is blank.
    DataField d = e.getDataField();

    if (d == null) {
      return;
    }

    if (!d.isEnabled()) {
      return;
    }

    if (d.getString("").equals("")) {
      return;
    }

    // DTF and DTV are siblings of the changed field. DAT and the stored DTV limit are one level
    // above it.
    DataField d_beg = d.getParent().de("DTF");
    DataField d_end = d.getParent().de("DTV");
    DataField d_now = d.getParent().getParent().de("DAT");
    DataField d_endDB = d.getParent().getParent().de("DTV");

    System.out.println("d_beg " + d_beg.getContent());
    System.out.println("d_end " + d_end.getContent());
    System.out.println("d_now " + d_now.getContent());
    System.out.println("d_endDB " + d_endDB.getContent());

    if (d_end.getString("").equals("")) {
      return;
    }

    Date datebeg = (Date) d_beg.getContent();
    Date dateend = (Date) d_end.getContent();
    Date datenow = (Date) d_now.getContent();
    Date dateendDB = (Date) d_endDB.getContent();

    // on instancie les calendar
    Calendar dateBeg = Calendar.getInstance();
    Calendar dateEnd = Calendar.getInstance();
    Calendar dateNow = Calendar.getInstance();
    Calendar dateEndDB = Calendar.getInstance();

    // A null date leaves its calendar at the current time, so a missing begin date compares as
    // now.
    if (datebeg != null) {
      dateBeg.setTime(datebeg);
    }

    if (dateend != null) {
      dateEnd.setTime(dateend);
    }

    if (datenow != null) {
      dateNow.setTime(datenow);
    }

    if (dateendDB != null) {
      dateEndDB.setTime(dateendDB);
    }

    // An end date before the begin date is reported on both fields.
    if (dateBeg.after(dateEnd)) {
      setError(getList(new MessageDestination[] { d_beg, d_end }), " "
          + lng("The end date should be equal or greater than the begin date") + " ",
          getList(new MessageDestination[] { d_beg, d_end }));
    }

    // The end date may not pass the commodity's stored end date, and this is checked only when
    // that stored date is set.
    if (dateEnd.after(dateEndDB) && (d_endDB.getContent() != null)) {
      setError(getList(new MessageDestination[] { d_endDB, d_end }),
          lng("The end date should be less or equal to the end date defined for this commodity code :")
              + dateendDB, getList(new MessageDestination[] { d_endDB, d_end }));
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asytar", property);
  }

}
