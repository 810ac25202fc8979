/*
 * Presents one reference table of a document as a read-only Swing table model. The constructor
 * chooses the source once through KDocument.isUsingAref: an aref snapshot, or an ht snapshot. With
 * a locale, the table is loaded through the localized lookups; without one, through aht or
 * htI18n(tab). In every case the snapshot's view 0 is kept. Each read method first checks that a
 * view is present, so after free() the model reports no rows, no columns and null cells. Table
 * columns are remapped onto snapshot columns, either in a built-in order or through a
 * caller-supplied cols array.
 */
package un.asytar.tariff.client;

import java.util.Locale;

import javax.swing.table.DefaultTableModel;

import so.kernel.core.aref.ArefSnapshotObject;
import so.kernel.core.aref.ArefSnapshotViewObject;
import so.kernel.core.ht.SnapshotObject;
import so.kernel.core.ht.SnapshotViewObject;

import un.asytar.tariff.C_Tar;
import un.kernel.core.KDocument;

public class ReferenceTableModel extends DefaultTableModel implements C_Tar
{

  /**
   * Set only on the ht path.
   */
  private transient SnapshotViewObject snapshotViewObject =null;
  /**
   * Set only on the aref path. Exactly one of the two views is non-null until free() is called.
   */
  private transient ArefSnapshotViewObject arefSnapshotViewObject =null;

  /**
   * The column count reported to the table; it is supplied by the caller rather than read from the
   * snapshot.
   */
  private transient int nbCol=0;
  /**
   * Optional mapping in which cols[i] is the snapshot column shown at table column i; null selects
   * the built-in order.
   */
  private transient int[] cols=null;
  /**
   * Fixed at construction and decides which view every later method reads.
   */
  private boolean isAref=false;
//--------------------------------------------------
  ReferenceTableModel(KDocument doc,String tab,int nbCol)
  {
    // Passes no locale, so the table is loaded through the non-localized lookups.
    this(doc,tab,null,nbCol);
  }

  ReferenceTableModel(KDocument doc,String tab,Locale locale,int nbCol)
  {
    this.nbCol=nbCol;
    isAref=KDocument.isUsingAref(doc);

    // Four loading paths. With a locale, aref uses arefI18N and ht uses htI18n(tab, locale).
    // Without one, aref uses aht and ht uses htI18n(tab).
    if(locale!=null)
    {
      if(isAref)
      {
        ArefSnapshotObject arefSnapshot=doc.arefI18N(tab,locale);
        arefSnapshotViewObject=arefSnapshot.getViewObject(0);
      }
      else
      {
        SnapshotObject snapshot=doc.htI18n(tab,locale);
        snapshotViewObject=snapshot.getViewObject(0);
      }
    } else
    {
     if(isAref)
     {
        ArefSnapshotObject arefSnapshot=doc.aht(tab);
        arefSnapshotViewObject=arefSnapshot.getViewObject(0);
     } else
     {
        SnapshotObject snapshot=doc.htI18n(tab);
        snapshotViewObject=snapshot.getViewObject(0);
     }
    }

  }

  /**
   * Loads the table exactly as the four-argument constructor does and also keeps the column
   * mapping.
   */
  ReferenceTableModel(KDocument doc,String tab,Locale locale,int nbCol,int cols[])
  {
    this.nbCol=nbCol;
    this.cols=cols;
    isAref=KDocument.isUsingAref(doc);

    if(locale!=null)
    {
      if(isAref)
      {
        ArefSnapshotObject arefSnapshot=doc.arefI18N(tab,locale);
        arefSnapshotViewObject=arefSnapshot.getViewObject(0);
      }
      else
      {
        SnapshotObject snapshot=doc.htI18n(tab,locale);
        snapshotViewObject=snapshot.getViewObject(0);
      }
    } else
    {
     if(isAref)
     {
        ArefSnapshotObject arefSnapshot=doc.aht(tab);
        arefSnapshotViewObject=arefSnapshot.getViewObject(0);
     } else
     {
        SnapshotObject snapshot=doc.htI18n(tab);
        snapshotViewObject=snapshot.getViewObject(0);
     }
    }

  }
//----------------------------------------------------
public void free()
  {
	// Dropping both views makes the row count, column count and cell reads return their empty
	// results from now on.
	snapshotViewObject = null;
	arefSnapshotViewObject = null;
  }
//----------------------------------------------------
  public ReferenceTableModel getSnapshotViewObject(){return this;}

  /**
   * Only the ht path passes the task on to its snapshot view.
   */
  public void addTask(Runnable task)
  {
	// aref views take no tasks
	if(isAref)	{}
	else			snapshotViewObject.addTask(task);
  }
 //--------------------------------------------------
    public int getRowCount()
    {
	  if( snapshotViewObject == null && arefSnapshotViewObject == null) return 0;
      // On the aref path rows are counted through the view's model; on the ht path the view is
      // asked directly.
      if(isAref)	return arefSnapshotViewObject.getModel().getRowCount();
      else			return  snapshotViewObject.getRowCount();
    }
    //--------------------------------------------------
    public int getColumnCount()
    {  
	 if( snapshotViewObject == null && arefSnapshotViewObject == null) return 0;
	  // nbCol is reported even when cols holds fewer entries; in that case the extra columns read
	  // as null.
	  return nbCol;
    
	}
    //--------------------------------------------------
    public Object getValueAt(int row,int column)
    {
	if( snapshotViewObject == null && arefSnapshotViewObject == null) return null; 
    
	  if(isAref)
        {
          if(cols==null)
          {
            // Built-in order: table columns 0, 1 and 2 read snapshot columns 0, 3 and 1, and every
            // column from 3 upward reads snapshot column 2. For example, table column 1 shows
            // snapshot column 3.
            if(column == 0)				return  arefSnapshotViewObject.getModel().getValueAt(row,0);
            else	if (column == 1)	return  arefSnapshotViewObject.getModel().getValueAt(row,3);
			else	if (column == 2)	return  arefSnapshotViewObject.getModel().getValueAt(row,1);
		    else						return  arefSnapshotViewObject.getModel().getValueAt(row,2);
           
          } else
          {
            // The loop yields cols[column] when column lies inside the array, and null for any
            // other index, including negative ones.
            for(int i=0;i<cols.length;i++)
            {
              if(column == i)
                return  arefSnapshotViewObject.getModel().getValueAt(row,cols[i]);
            }
            return null;
          }
        } else
        {
          if(cols==null)
          {
            // Same built-in order as the aref branch, read from the ht view.
            if(column == 0)			return snapshotViewObject.getValueAt(row,0);
            else if (column == 1)	return snapshotViewObject.getValueAt(row,3);
			else if (column == 2)	return snapshotViewObject.getValueAt(row,1);
			else					return snapshotViewObject.getValueAt(row,2);
						
          } 
		  else
          {
            for(int i=0;i<cols.length;i++)
            {
              if(column == i)	return  snapshotViewObject.getValueAt(row,cols[i]);
            }
            return null;
          }
        }
    }
//--------------------------------------------------
  public int getIndex(String value)
  {
    // A freed model finds nothing.
    if(snapshotViewObject==null && arefSnapshotViewObject==null)
		  return -1;
    if(isAref)
    {
        // Compares the text of snapshot column 0 with value and returns the first matching row, or
        // -1. The search always uses raw column 0 and ignores cols.
        for(int i=0;i<arefSnapshotViewObject.getModel().getRowCount();i++)
        {
          // toString is called on every cell checked, so column 0 must not hold null before a
          // match is found.
          if(arefSnapshotViewObject.getModel().getValueAt(i,0).toString().equals(value))
              return i;
        }
		    return -1;
    } else
    {
        for(int i=0;i<snapshotViewObject.getRowCount();i++)
        {
          if(snapshotViewObject.getValueAt(i,0).toString().equals(value))
              return i;
        }
		    return -1;
    }
  }
//--------------------------------------------------
}//End of class
