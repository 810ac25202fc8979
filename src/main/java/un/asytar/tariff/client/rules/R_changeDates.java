/*
 * Asks for confirmation before changing the validity dates of the commodity code made of HS6, HS8
 * and HS11. It then sends the current and suggested dates to middle event 2433 and interprets the
 * flags returned. On success it fires event 3033, selects the "Customs Tariff" form and hides the
 * "Customs Splitting" form. On failure it shows one conflict or access message, chosen by a fixed
 * order of flag checks.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.asytar.tariff.client.VP_TarQuery;

public class R_changeDates extends Rule  implements C_Tar {
	
	private VD_Tar vd = null;

	public R_changeDates (VD_Tar visDoc) {
		vd = visDoc;
	} 
	
	@Override
	public void apply(KernelEvent e) {
		D_Tar doc = (D_Tar) vd.getDocument();

		int answer1;
		// The code shown is the three parts joined, e.g. "123456" + "78" + "901" gives
		// "12345678901".
		answer1 = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Do you really want to change the validity dates for commodity code?")
		+ ":\n" + doc.ds("IDE").de("HS6").getString("")+ doc.ds("IDE").de("HS8").getString("")+ doc.ds("IDE").de("HS11").getString(""),
		lng("Information Message"), KOptionPane.YES_NO_OPTION);

		if (answer1 == KOptionPane.YES_OPTION) {

			DataSet ask = new DataSet();
			ask.add("HS6").tryToSetContent(doc.ds("IDE").de("HS6").getContent());
			ask.add("HS8").tryToSetContent(doc.ds("IDE").de("HS8").getContent());
			ask.add("HS11").tryToSetContent(doc.ds("IDE").de("HS11").getContent());
			// The current IDE dates travel as DT1 and DT2, so the suggested dates from IDE.SUG can
			// keep the names DTF and DTV.
			ask.add("DT1").tryToSetContent(doc.ds("IDE").de("DTF").getContent());
	    	ask.add("DT2").tryToSetContent(doc.ds("IDE").de("DTV").getContent());
	    	ask.add("DTF").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
			ask.add("DTV").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent());
			ask.add("PRC").tryToSetContent(doc.de("PRC").getContent());
	    	TransactionEvent te;

	    	te = doc.applyMiddleEvent(2433, ask);

	    	// A missing result stops here before any flag is read.
	    	if (te.getException() != null || te.getResult() == null) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("Database access problem. Please contact your system administrator"),
						lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
				return;
	    	}
	    	
	    	boolean possible=te.getResult().de("FLG").getBoolean(); 
	    	boolean level_up=te.getResult().de("UP").getBoolean(); 
	    	boolean level_down=te.getResult().de("DOWN").getBoolean(); 
	    	boolean empty=te.getResult().de("EMPTY").getBoolean(); 
	    	boolean check=te.getResult().de("CHECK").getBoolean(); 
	    	
	    	String starsNote = "";
	    	// The stars note is added only to the success message.
	    	if(check) starsNote = lng("the stars have been updated");
	    	
	    	
	    	// Flags are checked in order: FLG first, then UP, then DOWN, then EMPTY. For example,
	    	// FLG false, UP true and DOWN false gives the sub-division message. FLG false with UP
	    	// and DOWN true and EMPTY false shows nothing.
	    	if(possible){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("Operation Completed Successfully!") + "\n" +starsNote,
						lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
		    	doc.fire(new KernelEvent(3033));
				// Forms are found by their translated titles, so these strings must match the
				// names the forms carry.
				VisualForm vf = vd.getForm(lng("Customs Tariff"));
		        // Page 0 of the tariff form is cast to VP_TarQuery, so it must be of that type or
		        // this line throws.
		        VP_TarQuery vp   = (VP_TarQuery)vf.getVisualPageAt(0);
		        // The tariff form is selected before the splitting form is hidden.
		        vd.setSelectedForm(vf);
		        vd.getForm(lng("Customs Splitting")).setFormVisible(false);
	    	}else if(!level_up){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
		                lng("There is a conflict with the validity dates between commodity code you want to update and its parent"),
						lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
	    	}else if(!level_down){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("There is a conflict with the validity dates between the commodity code you want to update and its sub-divisions"),
						lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
	    	}else if(empty){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("Database access problem. Please contact your system administrator"),
						lng("Information Message"), KOptionPane.INFORMATION_MESSAGE);
	    	}
		}
	}

	private static String lng(String s) {
		return IntlObj.createMessage("un.asytar", s);
	}
}
