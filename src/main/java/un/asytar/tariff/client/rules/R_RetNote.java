/*
 * Fills two sibling fields with the description and text that the server returns through middle
 * event 2326. The request carries the code entered in the field that raised the event, plus the
 * IDE.DAT date.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

public class R_RetNote extends Rule implements C_Tar{
	private VD_Tar vd;
	/**
	 * Names of the fields, in the triggering field's parent set, that receive DSC and TXT.
	 */
	private String desc;
	private String txt;
	
	public R_RetNote (VD_Tar vd, String desc, String txt){
		this.vd = vd;
		this.desc = desc;
		this.txt = txt;
		}
	
	protected void apply(KernelEvent e) {
		
		DataField d = e.getDataField();
        DataSet ds= d.getParent();
 	  	D_Tar doc= (D_Tar)vd.getDocument();
 	  	
 	  	// Runs only for the Tariff Management operation and skips disabled or blank fields, so no
 	  	// request is sent for them.
 	  	if(!doc.getOperationClassName().equals("Tariff Management")) return;
 	  	
        if (!d.isEnabled()) return;
		
		if (d.getContent()==null ||d.getContentString().trim().equals("")) return;

		DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(d.getContent());	
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());				
        
		TransactionEvent te = doc.applyMiddleEvent( 2326,
			source);
 
		if(te.getException()==null && te.getResult() !=null)		
		{
			 // Without a DSC element in the reply, both target fields keep their earlier values.
			 if (te.getResult().de("DSC") != null){
			 	
				 DataSet result=te.getResult();
				ds.de(desc).tryToSetContent(result.de("DSC").getString(""));
				ds.de(txt).tryToSetContent(result.de("TXT").getString(""));
			 }
		}else
		{
            setError(d, 
                     lng("System error: Server exception in rule un.broker.asysad.client.rules.R_ChkCmp"), 
												e);
		}

	}
	private static String lng(String property)
  {
    return IntlObj.createMessage("un.asytar",property);
  }       
}
