/*
 * Deletes an HS heading, at the level set by the length of IDE.NEW, after a yes/no confirmation.
 * It sends the code, the description and the IDE.SUG date range to the server through middle event
 * 2330. The reply's DEP and FLG flags pick one of three messages. Only on success is IDE.NAM moved
 * to the parent code, event 3033 fired and the user taken back from the splitting form to the
 * first page of the tariff query form.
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

public class R_RemoveHS extends Rule implements C_Tar
{
	/**
	 * Visual document whose D_Tar data is read here and whose forms are switched after a
	 * successful delete.
	 */
	private VD_Tar vd=null;
	
	public R_RemoveHS(VD_Tar visDoc)
	{
		vd=visDoc;
	}


    public void apply(KernelEvent e)
    {
        D_Tar doc=(D_Tar)vd.getDocument();
	
		int answer = 
		KOptionPane.showConfirmDialog(
			DesktopMain.sharedInstance(), 
			lng("Do you really want to remove this HS record?"),
			lng("Information Message"), 
			KOptionPane.YES_NO_OPTION);		 
					
				
		if((answer==KOptionPane.YES_OPTION))   
		{
		
				// Request keys: COD and DSC identify the record, while DT1 and DT2 carry the
				// IDE.SUG from and to dates that bound the period checked.
				DataSet ask=new DataSet();
				ask.add("COD").tryToSetContent(doc.ds("GRN").de("COD").getContent());
				ask.add("DSC").tryToSetContent(doc.ds("GRN").de("DSC").getContent());
				ask.add("DT1").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
                ask.add("DT2").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent()) ;

				// The length of IDE.NEW chooses the table pair and the code columns. For example,
				// a length of 4 names unhs4tab as the record's table and unhs6tab with HS6_COD as
				// the table searched for dependent rows. Any other length returns without a server
				// call, even though the user already said yes.
				if (doc.ds("IDE").de("NEW").getString("").length() == 2){
					ask.add("table1").setString("unhs2tab");
					ask.add("table2").setString("unhs4tab");
					ask.add("field1").setString("HS2_COD");
					ask.add("field2").setString("HS2_DSC");
					ask.add("field").setString("HS4_COD");					
				}else if (doc.ds("IDE").de("NEW").getString("").length() == 4){
					ask.add("table1").setString("unhs4tab");
					ask.add("table2").setString("unhs6tab");
					ask.add("field1").setString("HS4_COD");
					ask.add("field2").setString("HS4_DSC");
					ask.add("field").setString("HS6_COD");
				}else if (doc.ds("IDE").de("NEW").getString("").length() == 6){
					ask.add("table1").setString("unhs6tab");
					ask.add("table2").setString("untartab");
					ask.add("field1").setString("HS6_COD");
					ask.add("field2").setString("HS6_DSC");
					ask.add("field").setString("HS6_COD");
				}else{
				 	return;
				}

				TransactionEvent te = doc.applyMiddleEvent(2330, ask);					
				if(te.getException()==null && te.getResult() !=null)
				{					
					// A false DEP in the reply is reported as existing dependencies and ends the
					// rule before FLG is looked at.
					if ( te.getResult().de("DEP").getBoolean() == false ){	
						KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("This record has dependencies which exist within the period selected"),
							lng("Information Message"),
							KOptionPane.INFORMATION_MESSAGE);	
						return;
					}	
					
					if ( te.getResult().de("FLG").getBoolean() == true ){										
						KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("Delete Operation Done"),
							lng("Information Message"),
							KOptionPane.INFORMATION_MESSAGE);	
							
                            // NAM gets the parent code by dropping the last two digits, e.g. COD
                            // 0101 gives 01; a two-digit code has no parent, so NAM is cleared.
                            if (doc.ds("GRN").de("COD").getString("").length() == 2){
								doc.ds("IDE").de("NAM").setString("");
							}
							else{
								doc.ds("IDE").de("NAM").setString(doc.ds("GRN").de("COD").getString("").substring(0,doc.ds("GRN").de("COD").getString("").length()-2));
							}

							doc.fire(new KernelEvent(3033));
							
							// Forms are looked up by their translated titles, so these strings
							// must match the names the forms were registered under.
							VisualForm vf = vd.getForm(lng("Customs Tariff"));
							VP_TarQuery  vp = (VP_TarQuery)vf.getVisualPageAt(0);
							vd.setSelectedForm(vf);
							vf.setSelectedPage(vp);
							vd.getForm(lng("Customs Splitting")).setFormVisible(false);
					}
					else{
						KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("Please check the dates. This record does not exist within the period selected"),
							lng("Information Message"),
							KOptionPane.INFORMATION_MESSAGE);	
					}
		  		}
				else
				{
					KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Database access problem. Please contact your system administrator"),
					lng("System Error Message"),
					KOptionPane.ERROR_MESSAGE) ;
				}		
			}
											
		}
	
	private static String lng(String property)
  {
    return IntlObj.createMessage("un.asytar",property);
  }    				
}
