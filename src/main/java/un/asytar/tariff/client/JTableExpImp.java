/*
 * Extends KTable so that hovering over a cell whose exact text is one of four tax basis labels
 * shows a one-line explanation of that basis. The tip is placed just above and to the left of the
 * cell's top-left corner. Every constructor passes straight through to KTable, and the first four
 * columns get fixed placeholder headers.
 */
package un.asytar.tariff.client;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.swing.KTable;

/**
 * Table that shows explaining tool tips on the tax basis labels.
 *
 * <DL>
 * <DT>Package : </DT>
 * <DD>un.asytar.tariff.client</DD>
 * </DL>
 *
 */
public  class JTableExpImp extends KTable
{
  public JTableExpImp()
  {
    // The three short constructors chain into the three-argument form, with null for each model
    // left out.
    this(null, null, null);
  }
  public JTableExpImp (TableModel m)
  {

    this(m, null, null);
  }

  public JTableExpImp (TableModel dm, TableColumnModel cm)
  {
    this(dm, cm, null);
  }

  public JTableExpImp (TableModel dm, TableColumnModel cm, ListSelectionModel sm)
  {
    super (dm,cm,sm);
  }

  public JTableExpImp (int numRows, int numColumns)
  {
    // Wraps the requested row and column counts in a DefaultTableModel whose cells start empty.
    this(new DefaultTableModel(numRows, numColumns));
  }

  public JTableExpImp (Vector rowData, Vector columnNames)
  {
    super(rowData, columnNames);
  }

  public JTableExpImp (Object[][] rowData, Object[] columnNames)
  {
    super(rowData, columnNames);
  }
  public String getToolTipText (MouseEvent event)
  {

		 int row = rowAtPoint (event.getPoint());
		 int col = columnAtPoint (event.getPoint());
		 Object o = getValueAt (row,col);
		 // A cell holding null gets no tool tip.
		 if (o == null)
		  return null;
		 else
		 {
		 	// Matching is on exact, case-sensitive cell text. For example, a cell reading Net
		 	// Weight shows the per-kilogram rate text, while net weight matches nothing.
		 	if (o.toString().equals ("Customs Value"))
		  	return "Tax ad Valorem on Customs Value";
		 	else
		 	if (o.toString().equals ("Net Weight"))
		  	return "Rate Per Kilogram:net";
		 	else
		 	if (o.toString().equals ("Satistical Unit"))
		  	return "Rate Per Unit of measurement";
		 	else
		 	if (o.toString().equals ("VAT Basis"))
		  	return "Customs Value + Assessed duties and Taxes";
		 	{
		 	// Reached by any non-null text that matched none of the four labels, so such cells
		 	// show no tip.
		 	return null;
		 	}
		}
  }

  public Point getToolTipLocation (MouseEvent event)
  {

		 int row = rowAtPoint (event.getPoint());
		 int col = columnAtPoint (event.getPoint());
		 Object o = getValueAt (row,col);
		 // A null result for null or empty cells lets Swing fall back to its default tool tip
		 // position.
		 if (o == null)
		  return null;
		 else
		 if (o.toString().equals (""))
		  return null;

    // Takes the cell rectangle including intercell spacing and moves the tip one pixel left and
    // two pixels up from its corner.
    Point pt =getCellRect (row, col,true).getLocation();
    pt.translate (-1,-2);
    return pt;
  }
 /**
  * Any column past the fourth gets an empty header.
  */
 public String getColumnName(int column) {
    String label="";
    switch (column) {
      case 0:
        label= "colonne1";
        break;
       case 1:
        label= "colonne2";
        break;
        case 2:
          label= "colonne3";
          break;
           case 3:
            label= "colonne4";
            break;
    }
    return label;
  }


}//End of class
