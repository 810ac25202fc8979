/*
 * Backs a read-only Swing table with decision data that the constructor reads once from a
 * document. Rows follow the DEC/VEC vector; column 1 reads the DEC/DSC entry at the same index, so
 * the description vector must be at least as long as the title vector. Headers are looked up
 * through the un.asytar message set.
 */
package un.asytar.tariff.client;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.core.KDocument;

import un.asytar.tariff.C_Tar;

/**
 * Read-only two-column table whose rows come from the DEC/VEC (titles) and DEC/DSC (descriptions)
 * vectors of the document given to the constructor.
 */
public class DecisionTableModel extends DefaultTableModel implements C_Tar
{
/**
 * Title vector. When it is null, getRowCount reports zero, which keeps getValueAt from being
 * reached.
 */
Vector cod;
  Vector name;
  /**
   * The no-argument form leaves both vectors null, so the table shows no rows.
   */
  DecisionTableModel ()
  {}
//------------------------------------------------------------------
  DecisionTableModel (KDocument doc)
  {
      cod     =(Vector ) doc.ds ("DEC").de ("VEC").getContent ();
      name    =(Vector ) doc.ds ("DEC").de ("DSC").getContent ();
  }
//---------------------------------------------------------------------
    public int getRowCount ()
    {
      // The row count follows the title vector only.
      if (cod == null)
        return 0;
        return cod.size ();
    }//getRowCount
//---------------------------------------------------------------------
    public int getColumnCount ()
    {
       return 2;
    }//getColumnCount
//---------------------------------------------------------------------
  public Object getValueAt (int row, int column)
  {
    // Every column other than 0 reads the description vector.
    if (column == 0 )
      return cod.elementAt (row);
    else
      return name.elementAt (row);
  }//getValueAt
//----------------------------------------------------------------------------------
  public  String getColumnName (int column)
  {
  String label ="";
    switch (column)
    {
      case 0:
        label = lng("Decision Title");
        break;
      case 1:
        label = lng("Decision Description");
        break;
    }
    return label;
  }
//----------------------------------------------------------------------------
  public boolean isCellEditable (int row,int col)
  { return false;
  }
//----------------------------------------------------------------------------

public Class getColumnClass (int c)
{
  // A column's type is the runtime class of its value in row 0, or Object when the table is empty.
  // Row 0 must hold a non-null value in that column, because getClass is called on it.
  return getRowCount () == 0 ? Object.class : getValueAt (0,c).getClass ();
}//getColumnClass

//------------------------------------------------------------------------------
private static String lng (String property)
  {
        // Passes the English label as the key into the un.asytar message set.
        return  IntlObj.createMessage("un.asytar", property);
  }//lng
//-----------------------------------------------------------------------------
}//End of class
