/*
 * Validates the current tariff entry and, when multiple splitting is on, copies it into one row of
 * the SPLITM split table. The MULTIPLE_SPLIT flag is true by default: it is created as true when
 * missing. apply runs the mandatory-field checks first and consumes the event on the first empty
 * field. Otherwise it writes the entry into the row after the selected table row, rebuilds the
 * code parts from KEY, clears SP4 and refreshes the split button. The errors field is shared
 * between apply and the check methods and is reset on each apply.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.SubDocument;
import so.swing.KOptionPane;

import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.asytar.tariff.client.VF_Management;
import un.asytar.tariff.client.VP_Management;
import un.kernel.core.Rule;

public class R_UpdateMultipleSplit extends Rule  {
	private D_Tar doc;
	private VD_Tar vd;
	boolean errors;
	
	public R_UpdateMultipleSplit(D_Tar doc, VD_Tar vd) {
		this. doc=doc;
		this.vd=vd;
	}
	
	@Override
	public void apply(KernelEvent e) {
		if(doc==null)return;
		// A document without a MULTIPLE_SPLIT element gets one set to true, so it is treated as
		// being in multiple-split mode.
		if(doc.de("MULTIPLE_SPLIT")==null) doc.add("MULTIPLE_SPLIT").tryToSetContent(Boolean.TRUE);
		
		boolean isSplitMultiple =doc.de("MULTIPLE_SPLIT").getBoolean(false);
		if(!isSplitMultiple)return;

		// The field outlives each call, so it must be cleared here or an old failure would block
		// every later apply.
		errors=false;
		
		// The order sets which field is reported: checking stops at the first empty one, so only
		// one dialog appears per apply.
		checkMandatoryFields(
			doc.ds("IDE").de("HS6"),
			doc.ds("SPT").de("SP2"),
			doc.ds("SPT").de("SP4"),
			doc.ds("IDE").de("DS5"),
			doc.ds("IDE").de("DTL"),
			doc.ds("MAJ").ds("UOM").de("ST1"),
			doc.ds("MAJ").ds("UOM").de("ST2")
		);
		
		if (errors){
			// On a failed check the event is consumed and no split row is written.
			e.consume();
			return;
		}
		
		VisualForm vForm = vd.getSelectedForm();
	    // The selected page is cast to VP_Management, so this branch relies on every page of a
	    // VF_Management form being of that type.
	    if (vForm instanceof VF_Management) {
	      VP_Management vp = (VP_Management) vForm.getSelectedPage();
	      if (vp != null) {
	    	  // The row index becomes a rank by adding one, e.g. selected row 0 gives rank 1, and
	    	  // a -1 result gives rank 0.
	    	  updateLineSplit(vp.getTableSplit().getSelectedRow()+1);
	    	  // This must run after updateLineSplit, so the row receives the values as typed
	    	  // before HS6 and the other parts are overwritten from KEY.
	    	  clearFieldsSplitMultiple(doc);
	        // SP4 is blanked only after it has been copied into TAR_PR2.
	        doc.ds("SPT").de("SP4").setString("");
	        vp.updVisibleButtonSplit(true);
	      }
	    }
	}

	/**
	 * The loop ends at the first field for which checkMandatorySplit sets errors.
	 */
	private void checkMandatoryFields(DataField ... dfs) {
		for (DataField df: dfs) {
			checkMandatorySplit(df);
			if (errors) break;
		}
	}
	
	private void checkMandatorySplit(DataField df) {
		String message = "";
		// Fields are matched by reference against fresh lookups. If none matches, the label stays
		// empty and the message is just " input required".
		if ( df==doc.ds("IDE").de("HS6")) message=lng("Commodity code");
		else if ( df==doc.ds("SPT").de("SP2")) message=lng("National precision 1");
		else if ( df==doc.ds("SPT").de("SP4")) message=lng("National precision 2");
		else if ( df==doc.ds("IDE").de("DS5")) message=lng("Detailed description");
		else if ( df==doc.ds("IDE").de("DTL")) message=lng("Short description that will be displayed on SAD");
		else if ( df==doc.ds("MAJ").ds("UOM").de("ST1")) message=lng("Unit of Measurement type 1");
		else if ( df==doc.ds("MAJ").ds("UOM").de("ST2")) message=lng("Unit of Measurement type 2");

		// Null content and text that is blank after trimming both count as missing, e.g. "   "
		// fails.
		if (df.getContent()==null || df.getString("").trim().equals("")){
			setError(df, message+" "+lng("input required"), KernelEventConstants.DATA_VERIFY);
			KOptionPane.showMessageDialog( DesktopMain.sharedInstance(), 
					message+" "+lng("input required"),
					"Information required", 
					KOptionPane.WARNING_MESSAGE );
			errors = true;
		}
	}
	

	// Restores the code parts from the stored key
	private void clearFieldsSplitMultiple( DataSet doc ) {
		
		// The parts come from prefixes and slices of KEY. For "12345678901": HS2 "12", HS4 "1234",
		// HS6 "123456", HS8 "78", HS11 "901". A KEY shorter than 8 characters makes one of these
		// substring calls throw.
		doc.ds("IDE").de("HS2").setString(doc.ds("IDE").de("KEY").getString("").substring(0,2));
		doc.ds("IDE").de("HS4").setString(doc.ds("IDE").de("KEY").getString("").substring(0,4));
		doc.ds("IDE").de("HS6").setString(doc.ds("IDE").de("KEY").getString("").substring(0,6));
		doc.ds("IDE").de("HS8").setString(doc.ds("IDE").de("KEY").getString("").substring(6,8));
		doc.ds("IDE").de("HS11").setString(doc.ds("IDE").de("KEY").getString("").substring(8));

		// Event 2228 is fired only after all five parts are set.
		doc.fire( new KernelEvent( 2228 ));
	}
	
	/**
	 * Copies the entry into the SPLITM subdocument at rank. Most values are copied as raw content.
	 * COM_COD is the text of HS6 joined to SP2, e.g. "123456" + "01" gives "12345601".
	 */
	private void updateLineSplit(int rank){
		// The cast fails at runtime if SPLITM is of another kind.
		KNumberedSubDataSet split_sds = (KNumberedSubDataSet)doc.ds("SPLITM");
		
	    SubDocument subDoc = split_sds.getDocument(rank);

		subDoc.de("COM_COD").tryToSetContent(doc. ds("IDE").de("HS6").getString("") + doc.ds("SPT").de("SP2").getString(""));
	    subDoc.de("HS6_COD").tryToSetContent(doc. ds("IDE").de("HS6").getContent());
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
		    
		    // SP4 is enabled again here; apply then blanks it.
		    doc.ds("SPT").de("SP4").setEnabled(true);
	}
	
	
	/**
	 * Looks up the message text for s under the "un.asytar" resource name through IntlObj.
	 */
	private static String lng(String s) {
		return IntlObj.createMessage("un.asytar", s);
	}	
}
