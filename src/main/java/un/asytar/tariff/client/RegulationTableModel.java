/*
 * Backs a read-only table of regulations that the constructor reads once from a document. Rows
 * follow the title vector, column 1 reads the description at the same index, and headers are
 * looked up through the un.asytar message set. Unlike the decision model, the first header stays
 * blank when the document gave no titles.
 */
package un.asytar.tariff.client;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.core.KDocument;

import un.asytar.tariff.C_Tar;

/**
 * Read-only two-column table of regulations: titles from REG/VEC, descriptions from REG/DSC.
 */
class RegulationTableModel extends DefaultTableModel implements C_Tar
{
    /**
     * Null when the document supplied no titles; this empties the table and blanks its first
     * header.
     */
    Vector cod;
  Vector name;
  RegulationTableModel ()
  { }
//------------------------------------------------------------------
  RegulationTableModel (KDocument doc)
  {
      cod     =(Vector ) doc.ds ("REG").de ("VEC").getContent ();
      // The description vector must be at least as long as the title vector, because rows are
      // counted from the titles.
      name    =(Vector ) doc.ds ("REG").de ("DSC").getContent ();
  }
//---------------------------------------------------------------------
    public int getRowCount ()
    {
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
         // With no title vector the first header stays empty, while the second header is still
         // looked up.
         if (cod != null)
          label = lng("Regulation Title");
        break;
      case 1:
        label = lng("Regulation Description");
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
  // The type comes from row 0 and needs a non-null value there, because getClass is called on it.
  return getRowCount () == 0 ? Object.class : getValueAt (0,c).getClass ();
}//getColumnClass

private static String lng (String property)
  {
        // Uses the English label as the key into the un.asytar message set.
        return  IntlObj.createMessage("un.asytar", property);
  }

}//End of class
