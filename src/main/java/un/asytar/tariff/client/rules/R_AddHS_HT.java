/*
 * Checks a new HS code and description typed into the GRN block and asks the user to confirm. It
 * then sends them, with the suggested validity dates, to the middle tier as event 2327. It reacts
 * to one of four outcomes: a failed call, an insert that was done, dates that were refused, or an
 * overlap with existing records. On success it switches the view back to the first page of the
 * tariff query form. On an overlap it lists the alternative intervals and, if the user agrees,
 * passes them on through event 2328.
 */
package un.asytar.tariff.client.rules;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import so.kernel.client.DesktopMain;
import so.kernel.client.Resources;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.ht.DateInterval;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.asytar.tariff.client.VP_TarQuery;

public class R_AddHS_HT extends Rule implements C_Tar {

    /**
     * Visual document that owns the forms this rule switches between after a successful insert;
     * its document holds every field the rule reads.
     */
    private VD_Tar vd = null;

    public R_AddHS_HT(VD_Tar visDoc) {
        vd = visDoc;
    }

    @SuppressWarnings("unchecked")
    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();
        // The required code length is two more than the length of IDE.NEW. For example, NEW "01"
        // needs a 4-digit code, NEW "0101" needs a 6-digit code, and an empty NEW needs a 2-digit
        // code.
        int digit = doc.ds("IDE").de("NEW").getString("").length() + 2;

        // The code is trimmed before its length is compared, so surrounding spaces neither fail
        // nor pass the check; a wrong length and an empty code give the same message.
        if (doc.ds("GRN").de("COD").getString("").trim().equals("")
                || doc.ds("GRN").de("COD").getString("").trim().length() != digit) {
            setError(doc.ds("GRN").de("COD"), doc.ds("GRN").de("COD").getHumanName() + " "
                    + lng("is mandatory and should be") + " " + digit + " " + lng("digits"),
                    KernelEventConstants.DATA_VERIFY);

            return;

        } else {
            // The description is checked only after the code passes, so at most one error is
            // raised per call.
            if (doc.ds("GRN").de("DSC").getString("").trim().equals("")) {
                setError(doc.ds("GRN").de("DSC"), doc.ds("GRN").de("DSC").getHumanName() + " " + lng("is mandatory"),
                        KernelEventConstants.DATA_VERIFY);

                return;
            }

            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                    lng("Do you really want to add a new HS record?"), lng("Information Message"), KOptionPane.YES_NO_OPTION);

            // Any answer other than yes leaves the document untouched.
            if (answer == KOptionPane.YES_OPTION) {

                // The request carries the typed code and description, the suggested begin and end
                // dates (DTF/DTV under IDE.SUG) and the document's PRC value; the table and column
                // names added below choose the HS level on the server side.
                DataSet ask = new DataSet();

                ask.add("COD").tryToSetContent(doc.ds("GRN").de("COD").getContent());
                ask.add("DSC").tryToSetContent(doc.ds("GRN").de("DSC").getContent());
                ask.add("DT1").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
                ask.add("DT2").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent());
                ask.add("PRC").tryToSetContent(doc.de("PRC").getContent());

                // The branch follows the same NEW length as the digit count. Length 2 targets the
                // 4-digit table, length 4 targets the 6-digit table, and any other length targets
                // the 2-digit table, which is also the only case that sends the section field SEC.
                if (doc.ds("IDE").de("NEW").getString("").length() == 2) {
                    ask.add("table").setString("UN_HS4_TAB");
                    ask.add("field1").setString("HS4_COD");
                    ask.add("field2").setString("HS4_DSC");
                } else if (doc.ds("IDE").de("NEW").getString("").length() == 4) {
                    ask.add("table").setString("UN_HS6_TAB");
                    ask.add("field1").setString("HS6_COD");
                    ask.add("field2").setString("HS6_DSC");
                } else {
                    ask.add("SEC").tryToSetContent(doc.ds("SEC").de("FLD").getContent());
                    ask.add("table").setString("UN_HS2_TAB");
                    ask.add("field1").setString("HS2_COD");
                    ask.add("field2").setString("HS2_DSC");
                }

                // A thrown exception or a missing result set is treated like a refusal of the
                // dates, so the user is told to pick other dates and nothing else changes.
                TransactionEvent te = doc.applyMiddleEvent(2327, ask);

                boolean unique = false;
                boolean insert_done = false;

                if (te.getException() != null || te.getResult() == null) {
                    KOptionPane.showMessageDialog(
                            DesktopMain.sharedInstance(),
                            lng("This commodity code cannot be inserted with the dates selected")
                                    + "\n"
                                    + lng("Please select alternative dates"),
                            lng("Information Message"), KOptionPane.ERROR_MESSAGE);

                    return;
                }

                // UQE and FLG default to false when absent. VEC is read as a list of DateInterval
                // values that already exist, and RES as a Vector of DataSets, each holding a
                // DT1/DT2 pair where an insert would still fit.
                unique = te.getResult().de("UQE").getBoolean(false);
                insert_done = te.getResult().de("FLG").getBoolean(false);
                ArrayList<DateInterval> v = (ArrayList<DateInterval>) te.getResult().de("VEC").getContent();
                Vector resInsert = (Vector) te.getResult().de("RES").getContent();

                if (insert_done) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Add Operation Completed Successfully"),
                            lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);

                    // The new code is copied into IDE.NAM before event 3033 is fired. The forms
                    // are then looked up by their translated titles, so these lookups depend on
                    // the same lng text used when the forms were named.
                    doc.ds("IDE").de("NAM").setString(doc.ds("IDE").de("HS6").getString(""));
                    doc.fire(new KernelEvent(3033));
                    VisualForm vf = vd.getForm(lng("Customs Tariff"));

                    VP_TarQuery vp = (VP_TarQuery) vf.getVisualPageAt(0);
                    vd.setSelectedForm(vf);
                    vf.setSelectedPage(vp);
                    vd.getForm(lng("Customs Splitting")).setFormVisible(false);

                } else if (!insert_done && unique) {
                    KOptionPane
                            .showMessageDialog(
                                    DesktopMain.sharedInstance(),
                                    lng("This commodity code cannot be inserted with the dates selected")
                                            + "\n"
                                            + lng("Please select alternative dates"),
                                    lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);

                } else {
                    // The remaining case is not inserted and not unique; with no suggested
                    // intervals there is nothing the user can choose, so the rule stops here.
                    if (resInsert == null || resInsert.size() == 0) {
                        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                                lng("This record already exists with the same date interval"),
                                lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);

                        return;
                    }

                    int i = 0;
                    String date_chaine1 = "";
                    String date_chaine2 = "";

                    // Each existing interval becomes one line "start To end", using Date.toString
                    // for both ends; the same is done below for the suggested intervals.
                    if (v != null) {
                        while (i < v.size()) {
                            Date date1 = v.get(i).getStart();
                            Date date2 = v.get(i).getEnd();
                            date_chaine1 += date1 + " To " + date2 + "\n";
                            i++;
                        }
                    }

                    i = 0;

                    if (resInsert != null) {
                        while (i < resInsert.size()) {
                            DataSet ds = (DataSet) resInsert.get(i);
                            Date date1 = (Date) ds.de("DT1").getContent();
                            Date date2 = (Date) ds.de("DT2").getContent();
                            date_chaine2 += date1 + " To " + date2 + "\n";
                            i++;
                        }
                    }

                    // MessageFormat puts the existing intervals in {0} and the possible ones in
                    // {1}; any apostrophe in the translated pattern is read by MessageFormat as a
                    // quote character.
                    MessageFormat formater = new MessageFormat(lng("This record exists with dates : {0}. " +
                                                          "With the dates chosen the possible insertions are: {1}"));

                    int answer1 = KOptionPane
                            .showConfirmDialog(DesktopMain.sharedInstance(),
                                    formater.format(new Object[] { date_chaine1, date_chaine2 }) + "\n"
                                            + lng("Would you like to continue?"),
                                    lng("Information Message"), KOptionPane.YES_NO_OPTION);

                    if (answer1 != KOptionPane.YES_OPTION) {
                        return;
                    }

                    // Only after the user agrees is the list of possible intervals stored in
                    // IDE.INS.VEC and event 2328 fired for it.
                    doc.ds("IDE").ds("INS").de("VEC").tryToSetContent(resInsert);
                    doc.fire(new KernelEvent(2328));
                    return;
                }
            }
        }
    }

    /**
     * Looks up the displayed text for a key in the un.asytar resources; it is used for messages
     * and for form titles alike.
     */
    public static String lng(String property) {
        return Resources.lng(property, "un.asytar");
    }

}
