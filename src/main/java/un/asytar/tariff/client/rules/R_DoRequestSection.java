/*
 * Runs a section search from the free-text field SEC/FLD. The text is split into up to four
 * keywords, and the first all-digit keyword is moved to KY1 as a section number. The other words
 * are sorted in descending order, and a word that is a prefix of its larger neighbour is dropped.
 * The keywords are then validated and sent with the document date to the middle tier. On a hit,
 * the results go into SEC/INF; a numeric section also fills the NOT notes and SEC/CHP. The rule
 * then asks the section page of the first tab to run its search.
 */
package un.asytar.tariff.client.rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.kernel.client.DesktopMain;
import so.kernel.client.Resources;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.asytar.tariff.client.VP_Section;

public class R_DoRequestSection extends Rule implements C_Tar {

    private VD_Tar vd = null;

    public R_DoRequestSection(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        D_Tar doc = (D_Tar) vd.getDocument();

        DataSet ask = new DataSet();
        // FLG is filled later with whether KY1 is all digits, telling the middle tier to read KY1
        // as a section number.
        ask.add("KY1"); // undifined keyword or KY1 section if KY1 is number
        ask.add("KY2"); // keyword 2
        ask.add("KY3"); // keyword 3
        ask.add("KY4"); // keyword 4
        ask.add("FLG"); // KY1 is a section number
        ask.add("DAT"); // Date

        // reset
        doc.ds("SEC").de("KY1").tryToSetContent(null);
        // Clearing the previous keywords stops words from an earlier search leaking into this one.
        // Slots left unfilled stay null and read as "" below.
        doc.ds("SEC").de("KY2").tryToSetContent(null);
        doc.ds("SEC").de("KY3").tryToSetContent(null);
        doc.ds("SEC").de("KY4").tryToSetContent(null);
        doc.ds("NOT").de("SEC").setString("");
        doc.ds("NOT").de("SEC2").setString("");

        // Keywords are split on whitespace, so "horse 01 live" gives KY1 "horse", KY2 "01" and KY3
        // "live", with KY4 left empty.
        StringTokenizer st = new StringTokenizer(doc.ds("SEC").de("FLD").getString("").trim());
        int i = 0;
        // split the search field into at most four keywords
        while (st.hasMoreTokens() && i < 4) {
            i++;
            doc.ds("SEC").de("KY" + i).setString(st.nextToken());
        }

        Pattern p = Pattern.compile("[0-9]([0-9])*");
        Matcher m;
        boolean matchFound = false;
        i = 0;
        // The loop stops at the first all-digit keyword. If none matches, i ends at 4 and
        // matchFound is false.
        while (matchFound == false && i < 4) {
            i++;
            m = p.matcher(doc.ds("SEC").de("KY" + i).getString("").trim());
            matchFound = m.matches();
        }

        // The numeric keyword is swapped into KY1. In the example, KY1 becomes "01" and KY2
        // becomes "horse".
        if (matchFound && i != 1) { // numeric pattern found in i-th place between key1 and and key4
            String inter = doc.ds("SEC").de("KY" + i).getString("");
            doc.ds("SEC").de("KY" + i).setString(doc.ds("SEC").de("KY1").getString(""));
            doc.ds("SEC").de("KY1").setString(inter);
        }

        List lis = new ArrayList();
        if (matchFound) {
            lis.add(doc.ds("SEC").de("KY2").getString(""));
            lis.add(doc.ds("SEC").de("KY3").getString(""));
            lis.add(doc.ds("SEC").de("KY4").getString(""));

            // The sort is ascending, case-sensitive String order, and the values are written back
            // largest first. In the example, ["horse","live",""] sorts to ["","horse","live"],
            // giving KY2 "live", KY3 "horse" and KY4 "".
            Collections.sort(lis);
            doc.ds("SEC").de("KY2").setString(lis.get(2).toString());
            doc.ds("SEC").de("KY3").setString(lis.get(1).toString());
            doc.ds("SEC").de("KY4").setString(lis.get(0).toString());

            // The prefix test ignores case, so with KY2 "horses" and KY3 "horse" the shorter word
            // is cleared. An empty slot is a prefix of anything, so clearing it changes nothing.
            if (doc.ds("SEC").de("KY3").getString("").toUpperCase().startsWith(doc.ds("SEC").de("KY4").getString("").toUpperCase())) {
                doc.ds("SEC").de("KY4").setString("");
            }
            if (doc.ds("SEC").de("KY2").getString("").toUpperCase().startsWith(doc.ds("SEC").de("KY3").getString("").toUpperCase())) {
                doc.ds("SEC").de("KY3").setString("");
            }
        }
        else {
            // With no numeric keyword, all four slots are sorted and trimmed by prefix in the same
            // way, starting from KY1.
            lis.add(doc.ds("SEC").de("KY1").getString(""));
            lis.add(doc.ds("SEC").de("KY2").getString(""));
            lis.add(doc.ds("SEC").de("KY3").getString(""));
            lis.add(doc.ds("SEC").de("KY4").getString(""));

            Collections.sort(lis);
            doc.ds("SEC").de("KY1").setString(lis.get(3).toString());
            doc.ds("SEC").de("KY2").setString(lis.get(2).toString());
            doc.ds("SEC").de("KY3").setString(lis.get(1).toString());
            doc.ds("SEC").de("KY4").setString(lis.get(0).toString());

            if (doc.ds("SEC").de("KY3").getString("").toUpperCase().startsWith(doc.ds("SEC").de("KY4").getString("").toUpperCase())) {
                doc.ds("SEC").de("KY4").setString("");
            }
            if (doc.ds("SEC").de("KY2").getString("").toUpperCase().startsWith(doc.ds("SEC").de("KY3").getString("").toUpperCase())) {
                doc.ds("SEC").de("KY3").setString("");
            }
            if (doc.ds("SEC").de("KY1").getString("").toUpperCase().startsWith(doc.ds("SEC").de("KY2").getString("").toUpperCase())) {
                doc.ds("SEC").de("KY2").setString("");
            }
        }

        // erase invalid format
        if (IsNumeric(doc.ds("SEC").de("KY2").getString(""))) {
            doc.ds("SEC").de("KY2").setString("");
        }
        if (IsNumeric(doc.ds("SEC").de("KY3").getString(""))) {
            doc.ds("SEC").de("KY3").setString("");
        }
        if (IsNumeric(doc.ds("SEC").de("KY4").getString(""))) {
            doc.ds("SEC").de("KY4").setString("");
        }

        // A numeric section must have exactly two digits, so "1" or "123" is rejected while "01"
        // passes. An empty KY1 passes both checks. The keywords written to SEC above stay in place
        // even when the rule returns here.
        if (IsNumeric(doc.ds("SEC").de("KY1").getString("")) && doc.ds("SEC").de("KY1").getString("").length() != 2 && doc.ds("SEC").de("KY1").getString("").length() != 0) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Please enter a valid number section: 2 digits"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (!IsNumeric(doc.ds("SEC").de("KY1").getString("")) && !doc.ds("SEC").de("KY1").getString("").equals("") && doc.ds("SEC").de("KY1").getString("").length() < 3) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Please try with another keyword"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
            return;
        }

        // copy the keywords into the request
        ask.de("KY1").tryToSetContent(doc.ds("SEC").de("KY1").getContent());
        ask.de("KY2").tryToSetContent(doc.ds("SEC").de("KY2").getContent());
        ask.de("KY3").tryToSetContent(doc.ds("SEC").de("KY3").getContent());
        ask.de("KY4").tryToSetContent(doc.ds("SEC").de("KY4").getContent());
        ask.de("FLG").tryToSetContent(IsNumeric(doc.ds("SEC").de("KY1").getString("")));
        ask.de("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());

        TransactionEvent te = doc.applyMiddleEvent(2325, ask);
        if (te.getException() == null && te.getResult() != null) {
            Vector v_inf;
            // A false FLG in the result means nothing was found. The user gets a message and an
            // error mark on the search field, and the section page is not searched.
            if (!te.getResult().de("FLG").getBoolean()) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("Please enter a new research query and press the search button"),
                        lng("Result Message Window"), KOptionPane.INFORMATION_MESSAGE);
                setError(doc.ds("SEC").de("FLD"), lng("Please enter a new research query and press the search button"), KernelEventConstants.DATA_VERIFY);
                return;
            }
            else {
                doc.ds("SEC").de("INF").tryToSetContent(te.getResult().de("SEC").getContent());
                v_inf = (Vector) doc.ds("SEC").de("INF").getContent();

                if (IsNumeric(doc.ds("SEC").de("KY1").getString(""))) {
                    // Each pass overwrites the notes, so the SEC and SEC2 of the last returned
                    // entry are what remain.
                    for (i = 0; v_inf != null && i < v_inf.size(); i++) {
                        DataSet ds = (DataSet) v_inf.get(i);
                        doc.ds("NOT").de("SEC").setString(ds.de("SEC").getString(""));
                        doc.ds("NOT").de("SEC2").setString(ds.de("SEC2").getString(""));
                    }
                    // The chapter is only stored when KY1 is a section number.
                    doc.ds("SEC").de("CHP").tryToSetContent(te.getResult().de("CHAP").getContent());
                }
            }

            // The cast needs page 0 of the form on tab 0 to be a VP_Section, otherwise it throws
            // ClassCastException.
            VisualForm vf = vd.getFormAtTabbedPane(0);
            VP_Section vp = (VP_Section) vf.getVisualPageAt(0);
            vp.doSearch();
        }
        else {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Database access problem. Please contact your system administrator"),
                    lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Matches a whole string made only of ASCII digits, at least one long. "" and "12a" are both
     * false.
     */
    private boolean IsNumeric(String str) {
        Pattern p = Pattern.compile("[0-9]([0-9])*");
        Matcher m = p.matcher(str);
        boolean matchFound = m.matches();
        return matchFound;
    }

    /**
     * Looks up a translated message in the "un.asytar" resource bundle for the dialogs and the
     * field error.
     */
    public static String lng(String property) {
        return Resources.lng(property, "un.asytar");
    }
}
