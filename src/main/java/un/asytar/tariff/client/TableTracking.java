/*
 * Shows a document's tracking history as a read-only seven-column table. The constructor reads
 * seven parallel vectors from TRC/RS1 to RS7. Row i gathers entry i of each vector, and the row
 * count follows RS1 alone, so the other six must be at least as long. Display order differs from
 * RS order: the valid-to vector from RS7 is shown third, which moves RS3 to RS6 one column to the
 * right. Headers are localized through the un.asytar message set.
 */
package un.asytar.tariff.client;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.core.KDocument;

import un.asytar.tariff.C_Tar;

/**
 * Contains table columns properties.
 * Related to a table in gui view.
 *
 * <DL>
 * <DT>Package : </DT>
 * <DD>un.asytar.tariff.client</DD>
 * </DL>
 *
 */
 public class TableTracking extends DefaultTableModel implements C_Tar
{
  /**
   * Three of the seven column vectors; the other four are declared further down the class.
   */
  Vector cod, user,operation;
  /**
   * Leaves every vector null, so the table reports zero rows.
   */
  TableTracking ()
  { }
//------------------------------------------------------------------
  public TableTracking (KDocument doc)
  {
      // Each RSn element fills one vector, and RS1 alone determines how many rows exist.
      cod        =(Vector ) doc.ds ("TRC").de ("RS1").getContent ();
      validFrom     =(Vector ) doc.ds ("TRC").de ("RS2").getContent ();
      opDate       =(Vector ) doc.ds ("TRC").de ("RS3").getContent ();
      user    =(Vector ) doc.ds ("TRC").de ("RS4").getContent ();
      operation   =(Vector ) doc.ds ("TRC").de ("RS5").getContent ();
      log    =(Vector ) doc.ds ("TRC").de ("RS6").getContent ();
      validTo =(Vector ) doc.ds ("TRC").de ("RS7").getContent ();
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
       return 7;
    }//getColumnCount
//---------------------------------------------------------------------
  public Object getValueAt (int row, int column)
  {
     // Column 2 reads the RS7 vector, and any column from 6 upward reads the log vector. For
     // example, column 3 shows RS3, the operation date.
     if (column == 0)
      return cod.elementAt (row);
     else
      if (column == 1)
      return validFrom.elementAt (row);
      else
      if (column == 2)
      return validTo.elementAt (row);
      else
      if (column == 3)
      return opDate.elementAt (row);
      else
      if (column == 4)
      return user.elementAt (row);
      else
      if (column == 5)
      return operation.elementAt (row);
      else
      return log.elementAt (row);
  }//getValueAt
//----------------------------------------------------------------------------------
  public  String getColumnName (int column)
  {
  String label ="";
    switch (column)
    {
       case 0:
         // Headers follow display order, matching the column mapping used in getValueAt.
         label = lng("Commodity code");
        break;
       case 1:
        label = lng("Valid from");
        break;
      case 2:
        label = lng("Valid To");
        break;
      case 3:
        label = lng("Operation date");
        break;
      case 4:
          label = lng("User name");
          break;
      case 5:
        label = lng("Operation");
        break;
      case 6:
        label = lng("Log description");
        break;

    }
    return label;
  }//getColumnName
//----------------------------------------------------------------------------
  public boolean isCellEditable (int row,int col)
  { return false;
  }
//----------------------------------------------------------------------------
 Vector  validFrom,opDate,validTo,log;
 public Class getColumnClass (int c)
 {
   // The class of a column is taken from its value in row 0, or Object when there is no row.
   return getRowCount () == 0 ? Object.class : getValueAt (0,c).getClass ();
 }//getColumnClass
 private static String lng (String property)
  {
        // Passes the English label as the key into the un.asytar message set.
        return  IntlObj.createMessage("un.asytar", property);

 }//lng
//-----------------------------------------------------------------------------
}//End of class
