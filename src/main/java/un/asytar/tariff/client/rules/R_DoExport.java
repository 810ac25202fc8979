/*
 * Copies the commodity key chosen in the tariff, and sometimes its unit code, into whichever
 * document opened the tariff. The caller's shortcut holds up to seven named data entries, and each
 * one marks a different kind of target. The rule checks them in a fixed order. Each entry found
 * gets its own yes/no dialog. On yes, the rule writes into the first DataSet of that entry's list
 * and then fires a close event. If several entries are present, the user sees their dialogs one
 * after another, because a close fired by an earlier block does not stop the later blocks from
 * running.
 */
package un.asytar.tariff.client.rules;

import java.util.ArrayList;

import so.kernel.client.DesktopMain;
import so.kernel.client.Resources;
import so.kernel.core.BinderShortcut;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Exports the selected commodity code back to the document that opened the tariff.
 */
public class R_DoExport extends Rule implements C_Tar {

  private VD_Tar vd = null;

  public R_DoExport(VD_Tar visDoc) {
    vd = visDoc;
  }

  public void apply(KernelEvent e) {
    D_Tar doc = (D_Tar) vd.getDocument();
    // The parent shortcut belongs to the document that opened the tariff, and its data entries are
    // the only source of target fields here.
    BinderShortcut sh = doc.getParentShortcut();
    Data hiddenData = sh.getData("hidden");
    if (hiddenData != null) {
        ArrayList hidden = (ArrayList)hiddenData.getContent();
        // Only element 0 is used, so an empty list throws IndexOutOfBoundsException before any
        // dialog appears.
        DataSet originalTar = (DataSet)hidden.get(0);

        DataField dnb1;
        DataField dnb2;
        DataField duom = null;
        // Two target layouts are handled. A nested TAR/HSC set has NB1 and NB2 and no unit field.
        // A flat set has HS1, HS2 and UOM, and only that layout receives the unit code.
        if (originalTar.ds("TAR") != null) {
          dnb1 = originalTar.ds("TAR").ds("HSC").de("NB1");
          dnb2 = originalTar.ds("TAR").ds("HSC").de("NB2");
        }
        else {
          dnb1 = originalTar.de("HS1");
          dnb2 = originalTar.de("HS2");
          duom = originalTar.de("UOM");
        }
        // A missing key reads as an empty string, so the length checks below work without a null
        // test.
        String com = doc.ds("IDE").de("KEY").getString("");
        // When the tariff has no unit code, "---" is exported instead.
        String uom = doc.ds("TAX").ds("STS").ds("UOM").de("COD").getString("---");

        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to the declaration?"),
          lng("Information Message"), KOptionPane.YES_NO_OPTION);
          // Any answer other than yes leaves the target untouched and the tariff open.
          if (answer == KOptionPane.YES_OPTION) {
             // The key is split into an 8-character head and the remaining tail, for example
             // "0101210010" becomes "01012100" and "10". A key shorter than 8 writes nothing, but
             // the close below still runs.
             if (com.length() >= 8) {
                dnb1.tryToSetContent(com.substring(0,8));
                dnb2.tryToSetContent(com.substring(8));
                if (duom != null) duom.tryToSetContent(uom);
             }
             // The close happens on yes whether or not any field was written.
             doc.fire(new DoCloseEvent(doc));
          }
    }

    Data hiddenQuota = sh.getData("hiddenQuota");
    if (hiddenQuota != null) {
        ArrayList hidden = (ArrayList)hiddenQuota.getContent();
        DataSet originalQuotaItem = (DataSet)hidden.get(0);

        DataField ComCod;
        ComCod = originalQuotaItem.ds("COM").de("COD");
        String com = doc.ds("IDE").de("KEY").getString("");

          int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to the quota ?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION );
          if (answer == KOptionPane.YES_OPTION) {
              // An empty key leaves the quota's code unchanged, yet the tariff still closes.
              if (com.length() > 0) {
                  ComCod.tryToSetContent(com);
              }
             doc.fire(new DoCloseEvent(doc));
          }
    }

    Data hiddenHS = sh.getData("hiddenHS");
    if (hiddenHS != null) {
        ArrayList hidden = (ArrayList)hiddenHS.getContent();
        DataSet originalHSItem = (DataSet)hidden.get(0);

        DataField ComCod;
        // For this target the code field sits directly on the first DataSet, with no nested set.
        ComCod = originalHSItem.de("COD");
        String com = doc.ds("IDE").de("KEY").getString("");

          int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION );
          if (answer == KOptionPane.YES_OPTION) {
              if (com.length() > 0) {
                  ComCod.tryToSetContent(com);
              }
             doc.fire(new DoCloseEvent(doc));
          }
    }
    Data hiddenOffence = sh.getData("hiddenOffence");
    if (hiddenOffence != null) {
        System.out.println("Hello dana");

        ArrayList hidden = (ArrayList)hiddenOffence.getContent();
        DataSet OffenceDocGds = (DataSet)hidden.get(0);

        DataField dnb1;
        DataField duom = null;
        // The offence target takes the whole key with no length check, together with the unit
        // code.
        dnb1 = OffenceDocGds.ds("REC").de("HSC");
        duom = OffenceDocGds.ds("REC").de("UNT");
        String com = doc.ds("IDE").de("KEY").getString("");
        String uom   = doc.ds("TAX").ds("STS").ds("UOM").de("COD").getString("---");
         System.out.println(com +"  "+uom);
          int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to Offence report?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION);
          if (answer == KOptionPane.YES_OPTION) {
             dnb1.tryToSetContent(com);

             if (duom!= null) duom.tryToSetContent(uom);
             doc.fire(new DoCloseEvent(doc));
          }
    }
    Data hiddenExpress = sh.getData("hiddenExpress");
    if (hiddenExpress != null) {
        ArrayList<DataSet> hidden = (ArrayList<DataSet>)hiddenExpress.getContent();
        DataSet expressDocGds = hidden.get(0);

        DataField dnb1;
        DataField duom = null;
        // The express target takes the whole key in HSC/NB1 and the unit code in SUP/COD.
        dnb1 = expressDocGds.ds("HSC").de("NB1");
        duom = expressDocGds.ds("SUP").de("COD");
        String com = doc.ds("IDE").de("KEY").getString("");
        String uom   = doc.ds("TAX").ds("STS").ds("UOM").de("COD").getString("---");
         System.out.println(com +"  "+uom);
          int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to express declaration?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION);
          if (answer == KOptionPane.YES_OPTION) {
             dnb1.tryToSetContent(com);

             if (duom!= null) duom.tryToSetContent(uom);
             doc.fire(new DoCloseEvent(doc));
          }
    }
    Data hiddenExpressConf = sh.getData("hiddenExpressConf");
    if (hiddenExpressConf != null) {
        ArrayList<DataSet> hiddenConf = (ArrayList<DataSet>)hiddenExpressConf.getContent();
        DataSet expressConf = hiddenConf.get(0);
        // A null first element skips this target without showing any dialog.
        if(expressConf != null){
            // The whole key goes into the single HSC field.
            DataField df = expressConf.de("HSC");
            String com = doc.ds("IDE").de("KEY").getString("");
            String uom   = doc.ds("TAX").ds("STS").ds("UOM").de("COD").getString("---");
            System.out.println(com +"  "+uom);
            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to express declaration?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION);
            if (answer == KOptionPane.YES_OPTION) {
                df.tryToSetContent(com);
                doc.fire(new DoCloseEvent(doc));
            }
        }

    }
    Data hiddenExpressAut = sh.getData("hiddenExpressAut");
    if (hiddenExpressAut != null) {
        ArrayList<DataSet> hiddenAut = (ArrayList<DataSet>)hiddenExpressAut.getContent();
        DataSet aut = hiddenAut.get(0);
        if(aut != null){
            // Same handling as the block above, applied to the authorisation entry's HSC field.
            DataField df = aut.de("HSC");
            String com = doc.ds("IDE").de("KEY").getString("");
            String uom   = doc.ds("TAX").ds("STS").ds("UOM").de("COD").getString("---");
            System.out.println(com +"  "+uom);
            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to export the commodity code to express declaration?"),
            lng("Information Message"), KOptionPane.YES_NO_OPTION);
            if (answer == KOptionPane.YES_OPTION) {
                df.tryToSetContent(com);
                doc.fire(new DoCloseEvent(doc));
            }
        }

    }


  }
  /**
   * Looks up a translated message in the "un.asytar" resource bundle. The dialogs use it for their
   * text and titles.
   */
  public static String lng(String property){
    return Resources.lng(property,"un.asytar");
  }
}
