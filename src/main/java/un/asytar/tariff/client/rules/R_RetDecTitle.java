/*
 * Fetches, asynchronously, the title and key for the code held in IDE.NAM by sending it to the
 * server through middle event 2037. It then copies TIT and KEY from the returned item into the DEC
 * group. Server failures are reported as a verification error on IDE.NAM.
 */
package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.util.DebugOutput;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.VD_Tar;

public class R_RetDecTitle extends AsynchronousRule implements C_Tar
{
    private VD_Tar vd = null;

    public R_RetDecTitle( VD_Tar visDoc )
    {
        vd = visDoc;
        supportMultiThread(true);
    }

    protected void perform( KernelEvent e )
    {
		DebugOutput.print("+++S ");
		D_Tar doc=(D_Tar)vd.getDocument();
		
		// An empty code needs no lookup and leaves DEC untouched.
		if(doc.ds("IDE").de("NAM").getString("").equals("")) return;

        DataSet source = new DataSet();
        source.add("COD");	
        source.de("COD").tryToSetContent( doc.ds("IDE").de("NAM").getContent() );
        
		TransactionEvent te = doc.applyMiddleEvent( 2037,source );

        DebugOutput.print("+++ ASK_CLS ASK_CLS ASK_CLS " + source.de("COD").getString(""));
    
		// A null content means no item came back; that case is handled like a server error.
		if(te.getException()==null && te.getResult() !=null && te.getResult().getContent() != null)		
		{
			// If the item is of the not-found type, DEC keeps the TIT and KEY it already held.
			DataSet dest = te.getResult();
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();

			// type 3: the item was not found
			if(item.getType() != 3) {
                DataSet res = item.getDataSet();
                doc.ds("DEC").de("TIT").tryToSetContent(res.de("TIT").getString(""));
                doc.ds("DEC").de("KEY").tryToSetContent(res.de("KEY").getString(""));
            }
		} else {
            setError(doc.ds("IDE").de("NAM"), 
                     lng("System error: Server exception in rule un.nattrs.t1.client.rules.R_ChkCmp"), 
                     KernelEventConstants.DATA_VERIFY );
        }
    }
  	private static String lng(String property)
  {
    return IntlObj.createMessage("un.asytar",property);
  }    
}
