/*
 * After a yes/no confirmation, sends a note update to the middle tier and reports the outcome in a
 * dialog. The typ string, fixed at construction, does three things. It picks which NOT element
 * supplies the note text, where the record number comes from and whether a code and description
 * are added. It also picks which middle event code carries the request.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

public class R_UpdateNotes extends Rule  implements C_Tar {
	
	private VD_Tar vd = null;
	private String typ = "";

	public R_UpdateNotes (VD_Tar visDoc, String typDoc) {
		vd = visDoc;
		typ=typDoc;
	} 
	
	@Override
	public void apply(KernelEvent e) {
		D_Tar doc = (D_Tar)vd.getDocument ();

		int answer1;
		answer1 = KOptionPane.showConfirmDialog( DesktopMain.sharedInstance(),
		lng("Do you really want to update this record?"),
		lng("Information Message"),
		KOptionPane.YES_NO_OPTION );

		// Any answer other than yes does nothing.
		if ( answer1 == KOptionPane.YES_OPTION ) {

			DataSet ask = new DataSet();
			// The note text is read from the NOT element named by typ itself, e.g. typ "SEC2"
			// reads NOT.SEC2, with "" as the default.
			ask.add("NOT").setString(doc.ds("NOT").de(typ).getString(""));	
			ask.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
	    	TransactionEvent te=null;
			  // SEC and SEC2 take NUM from SEC.FLD. Every other typ takes it from IDE.NAM.
			  if(typ.equals("SEC") ){
					ask.add("NUM").tryToSetContent(doc.ds("SEC").de("FLD").getContent());
			    	te = doc.applyMiddleEvent( 2736, ask );
			  } 
			  else if(typ.equals("SEC2")){
					ask.add("NUM").tryToSetContent(doc.ds("SEC").de("FLD").getContent());
					// This branch copies code and description as strings with "" as the default,
					// while the CHP2 and fallback branches copy raw content.
					ask.add("COD").setString(doc.ds("NOT").de("CSE").getString(""));
					ask.add("DSC").setString(doc.ds("NOT").de("DSE").getString(""));
					te = doc.applyMiddleEvent( 2737, ask );
			  }
			  else if(typ.equals("CHP") ){
					ask.add("NUM").tryToSetContent(doc.ds("IDE").de("NAM").getContent());
			    	te = doc.applyMiddleEvent( 2738, ask );
			  } 
			  else if(typ.equals("CHP2")){
					ask.add("NUM").tryToSetContent(doc.ds("IDE").de("NAM").getContent());
					ask.add("COD").tryToSetContent(doc.ds("NOT").de("CCH").getContent());
					ask.add("DSC").tryToSetContent(doc.ds("NOT").de("DCH").getContent());
					te = doc.applyMiddleEvent( 2739, ask );
			  }			  
			  else {
					ask.add("NUM").tryToSetContent(doc.ds("IDE").de("NAM").getContent());
					ask.add("COD").tryToSetContent(doc.ds("NOT").de("COT").getContent());
					ask.add("DSC").tryToSetContent(doc.ds("NOT").de("DOT").getContent());
					
			    	te = doc.applyMiddleEvent( 2740, ask );
			  }
			  	
		    	

		    	// Each branch assigns te. An exception or a null result stops the rule after the
		    	// error dialog, so no success message is shown.
		    	if (te.getException() != null || te.getResult() == null) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("Database access problem. Please contact your system administrator"),
							lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
					return;
		    	}
		    	
				// Success is only reported; the local document is not changed by this rule.
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("Update Done"),
						lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
		}
	}

	
		private static String lng(String s) {
		return IntlObj.createMessage("un.asytar", s);
		}

}
