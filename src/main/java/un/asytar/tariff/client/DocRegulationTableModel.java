/*
 * Backs a read-only two-column table of regulation documents listed under REG/DET/DOC. Column 0
 * shows each entry as it is. Column 1 shows the same entry with the client property
 * .regulation.IPserver put in front, which forms the document's address. isempty lets a caller
 * check whether the document supplied any list before showing the table.
 */
package un.asytar.tariff.client;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import so.kernel.core.Document;
import so.kernel.core.KDocument;

import un.asytar.tariff.C_Tar;

class DocRegulationTableModel extends DefaultTableModel implements C_Tar
{
/**
 * Both vectors are filled from the same element, and only cod is read by the methods below.
 */
Vector cod;
  Vector name;
  DocRegulationTableModel ()
  {}
//------------------------------------------------------------------
  DocRegulationTableModel (KDocument doc)
  {
      cod     =(Vector ) doc.ds ("REG").ds("DET").de ("DOC").getContent ();
      name    =(Vector ) doc.ds ("REG").ds("DET").de ("DOC").getContent ();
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
    // Column 1 concatenates the server property with the entry's text; for example, a property P
    // and an entry r1.pdf give Pr1.pdf. If the property is null, Java string concatenation makes
    // the cell start with the text null.
    if (column == 0 )
      return cod.elementAt (row);
    else
      return Document.getClientProperty(".regulation.IPserver")+(cod.elementAt (row).toString ());
  }//getValueAt
//----------------------------------------------------------------------------------
  public  String getColumnName (int column)
  {
  String label ="";
    switch (column)
    {
      case 0:
        // Header labels are fixed English strings and are not passed through the message set.
        label = "Regulation Title";
        break;
      case 1:
        label = "Regulation URL";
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
  // The type comes from row 0 as in the other models, and column 1 of a non-empty table is always
  // a String.
  return getRowCount () == 0 ? Object.class : getValueAt (0,c).getClass ();
}//getColumnClass

//------------------------------------------------------------------------------
public boolean isempty ()
{
// True only when the element supplied no vector; an empty vector still counts as not empty here.
return (cod == null);
} //End of isempty
//-----------------------------------------------------------------------------
}//End of class
