/*
 * Static helpers shared by the tariff-management rules. green, hs and national copy document
 * fields into a fresh request set, the rules send it with applyMiddleEvent, and result turns the
 * transaction into its result set or an error dialog. report and changed show the outcome. On
 * success they reload the tariff at a given code by setting IDE/NAM and firing 3033, then return
 * to the first page of "Customs Tariff". offer and insert make a two-step add: offer shows the
 * overlap, stores the accepted free intervals in IDE/INS/VEC and fires the next event, whose rule
 * calls insert to send them.
 */
package un.asytar.tariff.client.rules;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.ht.DateInterval;
import so.swing.KOptionPane;

import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Blocks the management rules share: the requests they send, the questions, the overlap dialog
 * and the return to the tariff after a change.
 */
final class Management {

    /**
     * Message key that changed always uses as the refusal text.
     */
    static final String CHECK_DATES = "Please check the dates. This record does not exist within the period selected";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Management() {
    }

    static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }

    /**
     * Translates the question before asking. ask itself takes text that is already built.
     */
    static boolean confirm(String question) {
        return ask(lng(question));
    }

    private static boolean ask(String text) {
        // Only Yes returns true. No or closing the dialog returns false.
        return KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), text, lng("Information Message"),
                KOptionPane.YES_NO_OPTION) == KOptionPane.YES_OPTION;
    }

    static void inform(String text) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), text, lng("Information Message"),
                KOptionPane.INFORMATION_MESSAGE);
    }

    /** Flags the code when it does not have the given length, else the description when it is empty. */
    static boolean refused(DataField code, int digits, DataField desc) {
        // Returns true after flagging a single field, the code first. With digits = 7 and code "
        // 123456 ", the trimmed length is 6, so only the code is flagged even if the description
        // is also empty.
        if (code.getString("").trim().length() != digits) {
            code.addMessage(KernelEventConstants.DATA_VERIFY, code.getHumanName() + " " + lng("is mandatory and should be") + " "
                    + digits + " " + lng("digits"));
        } else if (desc.getString("").trim().equals("")) {
            desc.addMessage(KernelEventConstants.DATA_VERIFY, desc.getHumanName() + " " + lng("is mandatory"));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Adds each named element to the request with the content of the element of the same name in
     * from.
     */
    private static void copy(DataSet ask, DataSet from, String... names) {
        for (String n : names) {
            ask.add(n).tryToSetContent(from.de(n).getContent());
        }
    }

    static DataSet green(D_Tar doc) {
        DataSet ask = new DataSet();
        copy(ask, doc.ds("GRN"), "COD", "DSC");
        // The request's dates DT1 and DT2 come from IDE/SUG DTF and DTV.
        ask.add("DT1").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
        ask.add("DT2").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent());
        ask.add("PRC").tryToSetContent(doc.de("PRC").getContent());
        return ask;
    }

    static DataSet hs(D_Tar doc) {
        DataSet ask = green(doc);
        // The HS level follows the length of GRN/COD. A 4-character code gives "HS4", table
        // UN_HS4_TAB and fields HS4_COD and HS4_DSC.
        String level = "HS" + doc.ds("GRN").de("COD").getString("").length();
        ask.add("table").setString("UN_" + level + "_TAB");
        ask.add("field1").setString(level + "_COD");
        ask.add("field2").setString(level + "_DSC");
        // Only the 2-character level also carries the section from SEC/FLD.
        if (level.equals("HS2")) {
            ask.add("SEC").tryToSetContent(doc.ds("SEC").de("FLD").getContent());
        }
        return ask;
    }

    static DataSet national(D_Tar doc) {
        DataSet ask = green(doc);
        copy(ask, doc.ds("IDE"), "HS6", "HS8", "HS11", "DS4", "DS5", "DTL", "CLS");
        copy(ask, doc.ds("SPT"), "STS", "SP1", "SP4");
        copy(ask, doc.ds("MAJ"), "MKT", "NOT", "RUL");
        // The fields of these three sets are flattened under a prefix, so a field COD in MAJ/UOM
        // is sent as "UOMCOD".
        for (String s : new String[] {"UOM", "TXE", "VAL"}) {
            for (DataField f : doc.ds("MAJ").ds(s).fields()) {
                ask.add(s + f.getName()).tryToSetContent(f.getContent());
            }
        }
        return ask;
    }

    /** The code the tariff shows after a change of a national line: its subheading or its 8-digit line. */
    static String parent(D_Tar doc) {
        // With HS6 "010121" and HS8 "10", this gives "01012110". When SPT/STS ends in "8", HS8 is
        // left out and it gives "010121".
        return doc.ds("IDE").de("HS6").getString("")
                + (doc.ds("SPT").de("STS").getString("").endsWith("8") ? "" : doc.ds("IDE").de("HS8").getString(""));
    }

    static DataSet result(TransactionEvent te) {
        // Success needs both no exception and a result. Otherwise the error dialog is shown and
        // null is returned, and report takes null as already reported.
        if (te.getException() == null && te.getResult() != null) {
            return te.getResult();
        }
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("Database access problem. Please contact your system administrator"), lng("System Error Message"),
                KOptionPane.ERROR_MESSAGE);
        return null;
    }

    static boolean flag(DataSet result, String name) {
        // A missing element counts as false, as does an element whose content getBoolean cannot
        // read (default false).
        return result.de(name) != null && result.de(name).getBoolean(false);
    }

    private static String notInserted() {
        return lng("This commodity code cannot be inserted with the dates selected") + "\n" + lng("Please select alternative dates");
    }

    /** Reports FLG: on success refreshes the tariff at nam and returns to it, else tells why. */
    static void report(VD_Tar vd, DataSet result, String done, String refused, String nam) {
        // A null result means result has already shown the database error.
        if (result == null) {
            return;
        }
        if (!flag(result, "FLG")) {
            inform(refused);
            return;
        }
        inform(done);
        D_Tar doc = (D_Tar) vd.getDocument();
        // Setting NAM before firing 3033 makes the query reload the tariff at that code.
        doc.ds("IDE").de("NAM").setString(nam);
        doc.fire(new KernelEvent(3033));
        VisualForm vf = vd.getForm(lng("Customs Tariff"));
        vd.setSelectedForm(vf);
        vf.setSelectedPage(vf.getVisualPageAt(0));
        // Always returns to the first page of "Customs Tariff" and hides "Customs Splitting".
        vd.getForm(lng("Customs Splitting")).setFormVisible(false);
    }

    static void changed(VD_Tar vd, TransactionEvent te, String done, String nam) {
        // done is translated here, and the refusal text is always CHECK_DATES.
        report(vd, result(te), lng(done), lng(CHECK_DATES), nam);
    }

    /**
     * Answers an add request: on overlap shows the stored and the free intervals and, accepted,
     * puts the free ones in IDE/INS/VEC and fires next.
     */
    static void offer(VD_Tar vd, TransactionEvent te, int next, String nam) {
        DataSet r = result(te);
        // A null result and an FLG success both go to report. report returns silently on null, so
        // the null refusal text is never shown.
        if (r == null || flag(r, "FLG")) {
            report(vd, r, lng("Add Operation Completed Successfully"), null, nam);
            return;
        }
        // RES holds the free intervals as data sets with DT1 and DT2. A missing RES gives null.
        Vector<?> free = r.de("RES") == null ? null : (Vector<?>) r.de("RES").getContent();
        // When UQE is set or no free interval exists, the user is told the insert is impossible
        // and nothing is fired.
        if (flag(r, "UQE") || free == null || free.isEmpty()) {
            inform(notInserted());
            return;
        }
        String taken = "";
        String offered = "";
        // VEC holds the stored intervals as DateInterval objects, which is not the same form as
        // RES.
        for (Object i : (List<?>) r.de("VEC").getContent()) {
            taken += interval(((DateInterval) i).getStart(), ((DateInterval) i).getEnd());
        }
        for (Object i : free) {
            offered += interval((Date) ((DataSet) i).de("DT1").getContent(), (Date) ((DataSet) i).de("DT2").getContent());
        }
        MessageFormat formater = new MessageFormat(lng("This record exists with dates : {0}. "
                + "With the dates chosen the possible insertions are: {1}"));
        // Only on Yes are the free intervals stored and next fired (R_AddGreen_HT passes 2733). On
        // No nothing changes.
        if (ask(formater.format(new Object[] {taken, offered}) + "\n" + lng("Would you like to continue?"))) {
            D_Tar doc = (D_Tar) vd.getDocument();
            doc.ds("IDE").ds("INS").de("VEC").tryToSetContent(free);
            doc.fire(new KernelEvent(next));
        }
    }

    /**
     * Gives "start To end" on one line. An open end (null) leaves nothing after the word "To".
     */
    private static String interval(Date from, Date to) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        return f.format(from) + " " + lng("To") + " " + (to == null ? "" : f.format(to)) + "\n";
    }

    /** Sends the intervals the user accepted (IDE/INS/VEC) with the add request ask to event. */
    static void insert(VD_Tar vd, int event, DataSet ask, String nam) {
        D_Tar doc = (D_Tar) vd.getDocument();
        // The intervals offer stored are sent with the request. A refusal then shows the
        // not-inserted message instead of CHECK_DATES.
        ask.add("VEC").tryToSetContent(doc.ds("IDE").ds("INS").de("VEC").getContent());
        report(vd, result(doc.applyMiddleEvent(event, ask)), lng("Add Operation Completed Successfully"), notInserted(), nam);
    }
}
