/*
 * Checks the national-precision fields of the current tariff line and appends them as a new
 * numbered row in the SPLITM sub-dataset. The row also copies the units of measure, codes and the
 * fifteen tax values, and the entry fields are then reset from IDE.KEY. The rule runs only while
 * the document flag MULTIPLE_SPLIT is true, and creates that flag as true when it is missing. One
 * apply call shares two fields with the helper checks: pr2List, the precision-2 values already
 * used, and errors, which any failed check sets and which decides whether the row is added or the
 * event is consumed.
 */
package un.asytar.tariff.client.rules;

import java.util.ArrayList;
import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.swing.KOptionPane;

import un.asytar.tariff.DS_SplitMultiple;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.kernel.core.Rule;

public class R_AddMultipleSplit extends Rule {

    private D_Tar doc;
    /**
     * Distinct, non-empty TAR_PR2 values of the rows already in SPLITM, rebuilt on every apply.
     */
    ArrayList<String> pr2List;
    /**
     * Set by every failed check; apply resets it first, so results never carry over between calls.
     */
    private boolean errors;

    public R_AddMultipleSplit(D_Tar doc, VD_Tar vd) {
        super();
        this.doc = doc;
    }

    @Override
    public void apply(KernelEvent e) {
        if (doc == null)
            return;

        // A document without the flag gets it set to TRUE, so the rule is active unless something
        // sets the flag to false.
        if (doc.de("MULTIPLE_SPLIT") == null)
            doc.add("MULTIPLE_SPLIT").tryToSetContent(Boolean.TRUE);

        boolean isSplitMultiple = doc.de("MULTIPLE_SPLIT").getBoolean(false);
        if (!isSplitMultiple) {
            return;
        }

        errors = false;
        pr2List = new ArrayList<String>();

        // Rows are numbered from 1, so the loop runs from 1 to the count; a row that cannot be
        // read is skipped.
        KNumberedSubDataSet split_sds = (KNumberedSubDataSet) doc.ds("SPLITM");
        if (split_sds != null) {
            int splitCount = getItemsCount(split_sds);
            if (splitCount > 0) {
                DataSet split = null;
                for (int i = 1; i <= splitCount; i++) {
                    split = getSegment(split_sds, i);
                    if (split != null) {
                        String pr2 = split.de("TAR_PR2").getString("");
                        if (!"".equals(pr2)) {
                            if (!pr2List.contains(pr2)) {
                                pr2List.add(pr2);
                            }
                        }
                    }
                }
            }
        }

        String pr2 = doc.ds("SPT").de("SP4").getString("");
        // SP4 must have the same trimmed length as IDE.HS11: with HS11 "123", SP4 "45" fails. A
        // failure does not stop apply; it only sets errors.
        checkSplitData(doc.ds("SPT").de("SP4"), doc.ds("IDE").de("HS11").getString("").length());
        // pr2 was read before any clearing, so this test and the duplicate test below both use the
        // value the user typed. A precision 2 equal to HS11 is refused and the entry fields are
        // reset.
        if (pr2.equals(doc.ds("IDE").de("HS11").getString(""))) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Precision 2 cannot be the default one") + " " + doc.ds("IDE").de("HS11").getString(""),
                    "Precision 2 already exists",
                    KOptionPane.WARNING_MESSAGE);

            clearFieldsSplitMultiple(doc);
            doc.ds("SPT").de("SP4").setString("");
            errors = true;
        }

        // A value already present in an existing row is refused and apply returns at once, before
        // the mandatory checks run.
        if (!"".equals(pr2)) {
            if (pr2List.contains(pr2)) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("Precision 2 already exists"),
                        "Precision 2 already exists",
                        KOptionPane.WARNING_MESSAGE);
                clearFieldsSplitMultiple(doc);
                doc.ds("SPT").de("SP4").setString("");
                errors = true;

                return;
            }
        }

        // If errors is already true at this point, checkMandatoryFields stops after the first
        // field it checks.
        checkMandatoryFields(doc.ds("IDE").de("HS6"), doc.ds("SPT").de("SP2"), doc.ds("SPT").de("SP4"),
                doc.ds("IDE").de("DS5"), doc.ds("IDE").de("DTL"), doc.ds("MAJ").ds("UOM").de("ST1"));

        // Consuming the event marks the add as refused; on success the new row is added and the
        // fields are cleared for the next entry.
        if (errors) {
            e.consume();
            return;
        }

        addNewLineSplit();
        clearFieldsSplitMultiple(doc);
        doc.ds("SPT").de("SP4").setString("");
    }

    /**
     * Fields are checked in the order given, and the loop stops at the first one that sets errors,
     * so the user sees at most one "input required" dialog.
     */
    private void checkMandatoryFields(DataField... dfs) {
        for (DataField df : dfs) {
            checkMandatorySplit(df);
            if (errors)
                break;
        }
    }

    /**
     * The label is chosen by comparing references with the document's own fields; a field not
     * listed gets an empty label.
     */
    private void checkMandatorySplit(DataField df) {
        String message = "";
        if (df == doc.ds("IDE").de("HS6"))
            message = lng("Commodity code");
        else if (df == doc.ds("SPT").de("SP2"))
            message = lng("National precision 1");
        else if (df == doc.ds("SPT").de("SP4"))
            message = lng("National precision 2");
        else if (df == doc.ds("IDE").de("DS5"))
            message = lng("Detailed description");
        else if (df == doc.ds("IDE").de("DTL"))
            message = lng("Short description that will be displayed on SAD");
        else if (df == doc.ds("MAJ").ds("UOM").de("ST1"))
            message = lng("Unit of Measurement type 1");
        else if (df == doc.ds("MAJ").ds("UOM").de("ST2"))
            message = lng("Unit of Measurement type 2");

        // A field fails when its content is null or its text is blank after trimming. It gets a
        // DATA_VERIFY error and a warning dialog as well.
        if (df.getContent() == null || df.getString("").trim().equals("")) {
            setError(df, message + " " + lng("input required"), KernelEventConstants.DATA_VERIFY);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    message + " " + lng("input required"),
                    "Information required",
                    KOptionPane.WARNING_MESSAGE);
            errors = true;
        }
    }

    /**
     * Only the trimmed length is compared with len, not the characters; a null content also fails.
     */
    private void checkSplitData(DataField df, int len) {
        if (df.getContent() == null || df.getString("").trim().length() != len) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("The length of the field") + " " + df.getHumanName() + " should be" + len,
                    "Incorrect length",
                    KOptionPane.WARNING_MESSAGE);
            errors = true;
        }
    }

    public void addNewLineSplit() {
        KNumberedSubDataSet split_sds = (KNumberedSubDataSet) doc.ds("SPLITM");
        // at(countDocuments() + 1) addresses the slot after the last row; with two rows it returns
        // row 3, which is then filled field by field.
        DS_SplitMultiple subDoc = ((DS_SplitMultiple) split_sds.at(split_sds.countDocuments() + 1));
        // COM_COD joins the HS6 code and national precision 1 as text, e.g. "010121" + "00" gives
        // "01012100".
        subDoc.de("COM_COD").tryToSetContent(
                doc.ds("IDE").de("HS6").getString("") + doc.ds("SPT").de("SP2").getString(""));
        subDoc.de("HS6_COD").tryToSetContent(doc.ds("IDE").de("HS6").getContent());
        subDoc.de("TAR_PR1").tryToSetContent(doc.ds("SPT").de("SP2").getContent());
        subDoc.de("TAR_PR2").tryToSetContent(doc.ds("SPT").de("SP4").getContent());
        subDoc.de("TAR_ALL").tryToSetContent(doc.ds("IDE").de("DS5").getContent());
        subDoc.de("TAR_DSC").tryToSetContent(doc.ds("IDE").de("DTL").getContent());
        subDoc.de("UOM_COD1").tryToSetContent(doc.ds("MAJ").ds("UOM").de("ST1").getContent());
        subDoc.de("UOM_COD2").tryToSetContent(doc.ds("MAJ").ds("UOM").de("ST2").getContent());
        subDoc.de("UOM_COD3").tryToSetContent(doc.ds("MAJ").ds("UOM").de("ST3").getContent());
        subDoc.de("NOT_COD").tryToSetContent(doc.ds("MAJ").de("NOT").getContent());
        subDoc.de("MKT_COD").tryToSetContent(doc.ds("MAJ").de("MKT").getContent());
        subDoc.de("RUL_COD").tryToSetContent(doc.ds("MAJ").de("RUL").getContent());
        subDoc.de("TAR_T01").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T01").getContent());
        subDoc.de("TAR_T02").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T02").getContent());
        subDoc.de("TAR_T03").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T03").getContent());
        subDoc.de("TAR_T04").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T04").getContent());
        subDoc.de("TAR_T05").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T05").getContent());
        subDoc.de("TAR_T06").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T06").getContent());
        subDoc.de("TAR_T07").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T07").getContent());
        subDoc.de("TAR_T08").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T08").getContent());
        subDoc.de("TAR_T09").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T09").getContent());
        subDoc.de("TAR_T10").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T10").getContent());
        subDoc.de("TAR_T11").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T11").getContent());
        subDoc.de("TAR_T12").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T12").getContent());
        subDoc.de("TAR_T13").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T13").getContent());
        subDoc.de("TAR_T14").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T14").getContent());
        subDoc.de("TAR_T15").tryToSetContent(doc.ds("MAJ").ds("TXE").de("T15").getContent());
    }

    private void clearFieldsSplitMultiple(DataSet doc) {
        // The code fields are rebuilt from slices of IDE.KEY; KEY must be at least 8 characters or
        // substring throws. For example, KEY "01012100123" gives HS2 "01", HS4 "0101", HS6
        // "010121", HS8 "00" and HS11 "123". Event 2228 is fired afterwards.
        doc.ds("IDE").de("HS2").setString(doc.ds("IDE").de("KEY").getString("").substring(0, 2));
        doc.ds("IDE").de("HS4").setString(doc.ds("IDE").de("KEY").getString("").substring(0, 4));
        doc.ds("IDE").de("HS6").setString(doc.ds("IDE").de("KEY").getString("").substring(0, 6));
        doc.ds("IDE").de("HS8").setString(doc.ds("IDE").de("KEY").getString("").substring(6, 8));
        doc.ds("IDE").de("HS11").setString(doc.ds("IDE").de("KEY").getString("").substring(8));

        doc.fire(new KernelEvent(2228));
    }

    /**
     * If countDocuments throws, the count falls back to the positional size of the sub-dataset's
     * first DataSet.
     */
    private int getItemsCount(KNumberedSubDataSet subDataSet) {
        int count = 0;
        try {
            count = subDataSet.countDocuments();
        } catch (Exception exp) {
            DataSet firstSet = subDataSet.getDataSetAt(0);
            count = firstSet.sizePos();
        }
        return count;
    }

    @SuppressWarnings("rawtypes")
    private DataSet getSegment(KNumberedSubDataSet sds, int i) {
        DataSet dataset = null;

        try {
            dataset = sds.at(i);
        } catch (Exception exp) {
            DataSet firstSet = sds.getDataSetAt(0);
            Enumeration elements = firstSet.elementsPos();
            int itemsCount = 0;

            while (elements.hasMoreElements()) {
                dataset = (DataSet) elements.nextElement();
                itemsCount++;
                if (itemsCount == i) {
                    break;
                }
            }

        }
        return dataset;
    }

    /**
     * Returns the un.asytar message for the given key through IntlObj.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
