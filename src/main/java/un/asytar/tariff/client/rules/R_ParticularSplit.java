/*
 * Validates the split form, asks for confirmation and then sends transaction 3020: the old line,
 * the two new two-character suffixes, their descriptions, the suggested dates and the operation
 * date. The result's UQE and FLG_DTE flags are checked in that order, and each one ends the rule
 * with its own message when false. On success, event 3033 is fired, the first page of the Customs
 * Tariff form is shown and the Customs Splitting form is hidden.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Sends a particular split (middle event 3020): the 8-digit line HS6+HS8 becomes HS6+SP1 and
 * HS6+SP2, described by DS4 and DS5, from the suggested dates.
 */
public class R_ParticularSplit extends Rule implements C_Tar {

	private VD_Tar vd = null;

	public R_ParticularSplit(VD_Tar visDoc) {
		vd = visDoc;
	}

	public void apply(KernelEvent e) {
		D_Tar doc = (D_Tar) vd.getDocument();
		DataSet spt = doc.ds("SPT");
		DataSet ide = doc.ds("IDE");
		// The four checks are joined by ||, so evaluation stops at the first failure. Only that
		// field gets an error before the error window opens.
		if (checkSplitData(spt.de("SP1")) || checkSplitData(spt.de("SP2"))
			|| checkMandatory(ide.de("DS4")) || checkMandatory(ide.de("DS5"))) {
			doc.setErrorWindowVisible(true);
			return;
		}
		int answer = KOptionPane.showConfirmDialog(
			DesktopMain.sharedInstance(),
			lng("Do you really want to split the following record?") + " "
				+ ide.de("HS6").getString("") + ide.de("HS8").getString(""),
			lng("Information Message"),
			KOptionPane.YES_NO_OPTION);
		// Any answer other than yes, including closing the dialog, sends nothing.
		if (answer != KOptionPane.YES_OPTION)
			return;

		DataSet ask = new DataSet();
		for (String f : new String[] {"HS6", "HS8", "DS4", "DS5"})
			ask.add(f).tryToSetContent(ide.de(f).getContent());
		ask.add("SP1").tryToSetContent(spt.de("SP1").getContent());
		ask.add("SP2").tryToSetContent(spt.de("SP2").getContent());
		ask.add("DT1").tryToSetContent(ide.ds("SUG").de("DTF").getContent());
		ask.add("DT2").tryToSetContent(ide.ds("SUG").de("DTV").getContent());
		ask.add("OPERATION_DATE").tryToSetContent(ide.de("DAT").getContent());

		TransactionEvent te = doc.applyMiddleEvent(3020, ask);
		if (te.getException() == null && te.getResult() != null) {
			// UQE is tested first, so a missing record is reported even when the dates would also
			// be refused.
			if (!te.getResult().de("UQE").getBoolean()) {
				message(lng("This record does not exist"));
				return;
			}
			if (!te.getResult().de("FLG_DTE").getBoolean()) {
				message(lng("Please check the dates") + " ");
				return;
			}
			message(lng("The Split has been done"));
			// NAM is set before event 3033 fires, so handlers of that event see HS6 alone, e.g.
			// "010121" rather than "01012100".
			ide.de("NAM").setString(ide.de("HS6").getString(""));
			doc.fire(new KernelEvent(3033));

			VisualForm vf = vd.getForm(lng("Customs Tariff"));
			vd.setSelectedForm(vf);
			vf.setSelectedPage(vf.getVisualPageAt(0));
			vd.getForm(lng("Customs Splitting")).setFormVisible(false);
		} else {
			KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(),
				lng("Database access problem. Please contact your system administrator"),
				lng("System Error Message"),
				KOptionPane.ERROR_MESSAGE);
		}
	}

	private void message(String text) {
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), text,
			lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
	}

	private boolean checkMandatory(DataField df) {
		// A value made only of spaces counts as empty.
		if (df.getString("").trim().equals("")) {
			setError(df, df.getHumanName() + " " + lng("input required"), KernelEventConstants.DATA_VERIFY);
			return true;
		}
		return false;
	}

	private boolean checkSplitData(DataField df) {
		// The value is trimmed before its length is counted: " 1 " and an empty value fail, while
		// "10" passes.
		if (df.getString("").trim().length() != 2) {
			setError(df, lng("The length of the field") + " " + df.getHumanName() + " should be 2",
				KernelEventConstants.DATA_VERIFY);
			return true;
		}
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asytar", property);
	}
}
