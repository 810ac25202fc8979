/*
 * Splits the record identified by IDE.HS6, HS8 and HS11 through middle event 2229, in one of two
 * modes chosen by the document's MULTIPLE_SPLIT flag. Single mode first validates the SPT and IDE
 * inputs for the current ACT value, then sends the individual SP and DS values. Multiple mode
 * sends the whole SPLITM set instead. Both modes ask for confirmation and report the reply's UQE
 * and FLG_DTE flags. On success they set IDE.NAM, fire event 3033 and return the user to the
 * tariff query form.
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
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;
import un.asytar.tariff.client.VP_TarQuery;

public class R_Split_L1 extends Rule implements C_Tar
{
	private VD_Tar vd=null;

	public R_Split_L1(VD_Tar visDoc)
	{
		vd=visDoc;
	}

	public void apply(KernelEvent e)
	{
		D_Tar doc=(D_Tar)vd.getDocument();
				
        // A document without the flag gets it created as TRUE, so multiple mode is the default.
        if (doc.de("MULTIPLE_SPLIT")==null){
		  doc.add("MULTIPLE_SPLIT").tryToSetContent(Boolean.TRUE);
		}
		
		boolean isSplitMultiple=doc.de("MULTIPLE_SPLIT").getBoolean(false);

		if (!isSplitMultiple){
		
			// ACT 1 or 2 validates SP1, SP2, DS4 and DS5. ACT 3 validates SP4, SP5, DS5 and DS6,
			// with the split length taken from PRC and defaulting to 2. Any other ACT value skips
			// validation.
			if( (doc.de("ACT").getInt()==1 || doc.de("ACT").getInt()==2) )
			{
				// The || chain stops at the first failing check, so only that field gets an error
				// before the error window is shown.
				if( checkSplitData(doc.ds("SPT").de("SP1"),2)  ||
					checkSplitData(doc.ds("SPT").de("SP2"),2)  ||
					checkMandatory(doc.ds("IDE").de("DS4"))    ||
					checkMandatory(doc.ds("IDE").de("DS5"))        )
				{
					doc.setErrorWindowVisible(true);
					return;
				}
			}
			else if( doc.de("ACT").getInt()==3 )
			{
				if( checkSplitData(doc.ds("SPT").de("SP4"),doc.de("PRC").getInt(2)) ||
					checkSplitData(doc.ds("SPT").de("SP5"),doc.de("PRC").getInt(2)) ||
					checkMandatory(doc.ds("IDE").de("DS5"))                   ||
					checkMandatory(doc.ds("IDE").de("DS6"))                       )
				{
					doc.setErrorWindowVisible(true);
					return;
				} 
			}

			// The record is shown as HS6, HS8 and HS11 run together, e.g. 010121, 00 and 000
			// display as 01012100000.
			int answer = 
			KOptionPane.showConfirmDialog(
				DesktopMain.sharedInstance(), 
				lng("Do you really want to split the following record?")+" "+
				doc.ds("IDE").de("HS6").getString("")+
				doc.ds("IDE").de("HS8").getString("")+
				doc.ds("IDE").de("HS11").getString(""),
				lng("Information Message"), 
				KOptionPane.YES_NO_OPTION);		

			if((answer==KOptionPane.YES_OPTION))
			{
					DataSet ask=new DataSet();
					ask.add("HS6").tryToSetContent(doc.ds("IDE").de("HS6").getContent());
					ask.add("HS8").tryToSetContent(doc.ds("IDE").de("HS8").getContent());
					ask.add("HS11").tryToSetContent(doc.ds("IDE").de("HS11").getContent());
					ask.add("DT1").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
					ask.add("DT2").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent());

					ask.add("SP1").tryToSetContent(doc.ds("SPT").de("SP1").getContent());
					ask.add("SP2").tryToSetContent(doc.ds("SPT").de("SP2").getContent());
					ask.add("SP3").tryToSetContent(doc.ds("SPT").de("SP3").getContent());
					ask.add("SP4").tryToSetContent(doc.ds("SPT").de("SP4").getContent());
					ask.add("SP5").tryToSetContent(doc.ds("SPT").de("SP5").getContent());
					ask.add("DS4").tryToSetContent(doc.ds("IDE").de("DS4").getContent());
					ask.add("DS5").tryToSetContent(doc.ds("IDE").de("DS5").getContent());
					ask.add("DS6").tryToSetContent(doc.ds("IDE").de("DS6").getContent());

					ask.add("PRC").tryToSetContent(doc.de("PRC").getContent());
					
                    ask.add("OPERATION_DATE").tryToSetContent(doc.ds("IDE").de("DAT").getContent());

					ask.add("MULTIPLE_SPLIT").tryToSetContent(Boolean.FALSE);
					
					// The multiple path uses the same event number; the two requests differ in
					// their MULTIPLE_SPLIT value and in carrying SP and DS fields rather than
					// SPLIT_SEG.
					TransactionEvent te = doc.applyMiddleEvent(2229,ask);
						
					if(te.getException()==null && te.getResult() !=null)
					{
						// UQE is checked before FLG_DTE, so a missing record is reported even when
						// the dates are also wrong. Either failure ends the rule without changing
						// NAM.
						if ( te.getResult().de("UQE").getBoolean() == false ){
											
							KOptionPane.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("This record does not exist"),
								lng("Information Message"),
								KOptionPane.INFORMATION_MESSAGE);	
							return;	  
						}
						
						if ( te.getResult().de("FLG_DTE").getBoolean() == false ){	
							KOptionPane.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("Please check the dates") + " ",
							lng("Information Message"),
								KOptionPane.INFORMATION_MESSAGE);	
							return;	
						}
						
						KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("The Split has been done"),
							lng("Information Message"),
							KOptionPane.INFORMATION_MESSAGE);	
							
						// NAM becomes the code shown after the split: HS6 plus HS8 when STS is
						// SPT3, otherwise HS6 alone. For example, 010121 and 00 give 01012100 or
						// 010121.
						if  (doc.ds("SPT").de("STS").getString("").equals("SPT3")){
							doc.ds("IDE").de("NAM").setString(doc.ds("IDE").de("HS6").getString("")+
							doc.ds("IDE").de("HS8").getString(""));
						}
						else
							doc.ds("IDE").de("NAM").setString(doc.ds("IDE").de("HS6").getString(""));

						doc.fire(new KernelEvent(3033));
				
						// Forms are found by translated title; the tariff form is brought forward
						// on its first page and the splitting form is hidden.
						VisualForm vf = vd.getForm(lng("Customs Tariff"));
						VP_TarQuery  vp = (VP_TarQuery)vf.getVisualPageAt(0);
						vd.setSelectedForm(vf);
						vf.setSelectedPage(vp);
						vd.getForm(lng("Customs Splitting")).setFormVisible(false);

					}
					else
					{
						KOptionPane.showMessageDialog(
						DesktopMain.sharedInstance(),
						lng("Database access problem. Please contact your system administrator"),
						lng("System Error Message"),
						KOptionPane.ERROR_MESSAGE) ;
					}
			} //if((answer==KOptionPane.YES_OPTION))
		}else{ //if 	(isSplitMultiple) 
		
		// If SPLITM is absent, the multiple branch does nothing and shows no message.
		KNumberedSubDataSet split_sds=((KNumberedSubDataSet)doc.ds("SPLITM"));
			if (split_sds!=null){	
		        int splitCount = split_sds.countDocuments();
				// With no splits, the event is consumed, the HS parts are rebuilt from IDE.KEY and
				// SP4 is cleared before returning.
				if ( splitCount < 1 ){

			            KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("Warning: The are no selected split, please add at least one split"),
							"No selected split",
				  			KOptionPane.WARNING_MESSAGE);
						e.consume();
					    clearFieldsSplitMultiple(doc);
						doc.ds("SPT").de("SP4").setString("");
						return;
				}
				
				
				String total;

				// The prompt uses a separate message for exactly one split; otherwise it prefixes
				// the count, e.g. 3 splits found.
				if (splitCount==1)
					total =lng("One split found, do you want to proceed?");
				else
					total =splitCount + " " + lng("splits found, do you want to proceed?");
					
				int answer = 
				KOptionPane.showConfirmDialog(
					DesktopMain.sharedInstance(), 
					total,
					lng("Information Message"), 
					KOptionPane.YES_NO_OPTION);		
			 
			 if((answer==KOptionPane.YES_OPTION)){
			
					DataSet ask=new DataSet();
					ask.add("HS6").tryToSetContent(doc.ds("IDE").de("HS6").getContent());
					ask.add("HS8").tryToSetContent(doc.ds("IDE").de("HS8").getContent());
					ask.add("HS11").tryToSetContent(doc.ds("IDE").de("HS11").getContent());
					ask.add("DT1").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTF").getContent());
					ask.add("DT2").tryToSetContent(doc.ds("IDE").ds("SUG").de("DTV").getContent());
					ask.add("OPERATION_DATE").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
                    ask.add("PRC").tryToSetContent(doc.de("PRC").getContent());
					ask.add("MULTIPLE_SPLIT").tryToSetContent(Boolean.TRUE);
					// The whole numbered set is passed as one value instead of individual SP and
					// DS fields.
					ask.add("SPLIT_SEG").tryToSetContent(split_sds);
					
					TransactionEvent te = doc.applyMiddleEvent(2229,ask);
						
					if(te.getException()==null && te.getResult() !=null)
					{
						if ( te.getResult().de("UQE").getBoolean() == false ){
											
							KOptionPane.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("This record does not exist"),
								lng("Information Message"),
								KOptionPane.INFORMATION_MESSAGE);	
							return;	  
						}
						
						if ( te.getResult().de("FLG_DTE").getBoolean() == false ){	
							KOptionPane.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("Please check the dates") + " ",
							lng("Information Message"),
								KOptionPane.INFORMATION_MESSAGE);	
							return;	
						}
						
						KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(),
							lng("The Split has been done"),
							lng("Information Message"),
							KOptionPane.INFORMATION_MESSAGE);	
							
						// Same NAM rule as single mode, but keyed on the status SPT3M.
						if  (doc.ds("SPT").de("STS").getString("").equals("SPT3M")){
							doc.ds("IDE").de("NAM").setString(doc.ds("IDE").de("HS6").getString("")+
							doc.ds("IDE").de("HS8").getString(""));
						}
						else
							doc.ds("IDE").de("NAM").setString(doc.ds("IDE").de("HS6").getString(""));

						doc.fire(new KernelEvent(3033));
				
						VisualForm vf = vd.getForm(lng("Customs Tariff"));
						VP_TarQuery  vp = (VP_TarQuery)vf.getVisualPageAt(0);
						vd.setSelectedForm(vf);
						vf.setSelectedPage(vp);
						vd.getForm(lng("Customs Splitting")).setFormVisible(false);
					}		

					  else
					  {
						  KOptionPane.showMessageDialog(
								  DesktopMain.sharedInstance(),
								  lng("Database access problem. Please contact your system administrator"),
								  lng("System Error Message"),
								  KOptionPane.ERROR_MESSAGE) ;
					  }
			 } // if((answer==KOptionPane.YES_OPTION))
			}//if (split_sds!=null)
		  }// else isSplitMultiple
		
	} // apply


	/**
	 * Returns true and sets a verification error when the field is null or holds only blanks.
	 */
	private boolean checkMandatory(DataField df)
	{
		if( df.getContent()==null || df.getString("").trim().equals("") )
		{
			setError(df, df.getHumanName()+ " "+lng("input required"), KernelEventConstants.DATA_VERIFY);
			return true;
		}
		return false;
	}

	/**
	 * Returns true and sets an error unless the trimmed content has exactly len characters. For
	 * example, with len 2 the value " 05 " passes and "5" fails.
	 */
	private boolean checkSplitData(DataField df,int len)
	{
		if( df.getContent()==null || df.getString("").trim().length() != len )
		{
			setError(
			df,
			lng("The length of the field")+df.getHumanName()+" should be"+len,
			KernelEventConstants.DATA_VERIFY);

			return true;
		} 
		return false;
	}

	  // restores the HS code parts from the full key
	  private void clearFieldsSplitMultiple(DataSet doc){
		 
          // KEY must hold at least eight characters. For example, 01012100000 yields HS2 01, HS4
          // 0101, HS6 010121, HS8 00 and HS11 000.
          doc.ds("IDE").de("HS2").setString(doc.ds("IDE").de("KEY").getString("").substring(0,2));
          doc.ds("IDE").de("HS4").setString(doc.ds("IDE").de("KEY").getString("").substring(0,4));
          doc.ds("IDE").de("HS6").setString(doc.ds("IDE").de("KEY").getString("").substring(0,6));
          doc.ds("IDE").de("HS8").setString(doc.ds("IDE").de("KEY").getString("").substring(6,8));
          doc.ds("IDE").de("HS11").setString(doc.ds("IDE").de("KEY").getString("").substring(8)); 
		 			
		  // Event 2228 is fired only after all five parts have been rewritten.
		  doc.fire(new KernelEvent(2228));
	     
	  }
	  private static String lng(String property)
	  {
		return IntlObj.createMessage("un.asytar",property);
	  }
}
