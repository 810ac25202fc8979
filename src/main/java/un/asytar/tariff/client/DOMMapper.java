/*
 * Maps a numeric message id to one field of a document tree so that a caller can read or write the
 * value tied to that message. getDataField is the only entry point. It returns null for a null
 * document or an unlisted id; otherwise it walks ds(...) subsets down to the de(...) element
 * chosen for that id. Most ids share the top-level IND element, and the rest point into the TAX or
 * GEN subsets or into CLE. Ids 400, 401 and 403 also change the document before they return, so
 * for those ids a lookup has a side effect.
 */
package un.asytar.tariff.client;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;

import un.asytar.tariff.C_Tar;

/**
 * This class purpose is to intercept an xml message and to map it to a
 * document field,whereas a message is represented by its id.
 * <DL>
 * <DT>Package : </DT>
 * <DD>un.asytar.tariff.client</DD>
 * </DL>
 *
 */
public class DOMMapper implements C_Tar
{

  /**
   * The class holds no state; all of its work is done in the static method.
   */
  public DOMMapper()
  {
  }

/**
 * Converts a document field to its message representation and returns
 * a DataField object that belong to document "doc".
 * "doc" means the whole tree structure.
 * Unknown message ids give null.
 *
 * @param fieldNo int message id
 * @param doc DataSet
 * @return DataField
 */
  public static DataField getDataField (int fieldNo, DataSet doc)
  {

    // Stays null when no case matches, which is how unlisted ids produce a null result.
    DataField df = null;
    // Checked before the switch so that no case dereferences a missing document.
    if (doc == null )
    {
     return null;
    }

    // Each case only chooses which element to return, and several ids can share one element; for
    // example, 27, 33, 56 and 441 all resolve to TAX/CUS/VAL.
    switch (fieldNo)
    {
      case 2 :
        df = doc.de("IND");
        break;
      case 3 :
        df = doc.de("IND");
        break;
      case 4 :
        df = doc.de("IND");
        break;
      case 8 :
        df = doc.de("IND");
        break;
      case 12 :
        df = doc.de("IND");
        break;
      case 16 :
        df = doc.de("IND");
        break;
      case 20 :
        df = doc.de("IND");
        break;
      case 24 :
        df = doc.de("IND");
        break;
      case 26 :
        df = doc.de("IND");
        break;
      case 27 :
        // The customs value element of the tax subset, also reached through ids 33, 56 and 441.
        df = doc.ds("TAX").ds("CUS").de("VAL");
        break;
      case 30 :
        df = doc.ds("TAX").de("INV");
        break;
      case 33 :
        df = doc.ds("TAX").ds("CUS").de("VAL");
        break;
      case 37 :
        df = doc.de("IND");
        break;
      case 41 :
        df = doc.de("IND");
        break;
      case 45 :
        df = doc.de("IND");
        break;
      case 49 :
        df = doc.de("IND");
        break;
      case 53 :
        df = doc.de("IND");
        break;
      case 54 :
        df = doc.de("IND");
        break;
      case 56 :
        df = doc.ds("TAX").ds("CUS").de("VAL");
        break;
      case 100 :
        df = doc.ds("TAX").de("CUO");
        break;
      case 101 :
        df = doc.de("IND");
        break;
      case 102 :
        df = doc.ds("TAX").ds("TYP").de("DEC");
        break;
      case 103 :
        df = doc.ds("TAX").ds("TYP").de("PRC");
        break;
      case 106 :
        df = doc.de("IND");
        break;
      case 107 :
        df = doc.de("IND");
        break;
      case 118 :
        df = doc.de("IND");
        break;
      case 119 :
        df = doc.de("IND");
        break;
      case 122 :
        df = doc.de("IND");
        break;
      case 123 :
        df = doc.de("IND");
        break;
      case 124 :
        df = doc.de("IND");
        break;
      case 125 :
        df = doc.de("IND");
        break;
      case 132 :
        // The only id that resolves into the GEN subset.
        df = doc.ds("GEN").de("FLD");
        break;
      case 133 :
        df = doc.de("IND");
        break;
      case 134 :
        df = doc.de("IND");
        break;
      case 135 :
        df = doc.de("IND");
        break;
      case 136 :
        df = doc.de("IND");
        break;
      case 137 :
        df = doc.de("IND");
        break;
// tax exemption code
      case 139 :
        // Three subsets deep: TAX, then CTY, then EXPT. It sits below the plain country code that
        // id 411 returns.
        df = doc.ds("TAX").ds("CTY").ds("EXPT").de("COD");
        break;
      case 141 :
        df = doc.de("IND");
        break;
      case 147 :
        df = doc.de("IND");
        break;
      case 148 :
        df = doc.de("IND");
        break;
      case 149 :
        df = doc.de("IND");
        break;
      case 150 :
        df = doc.de("IND");
        break;
      case 153 :
        df = doc.de("IND");
        break;
      case 154 :
        df = doc.de("IND");
        break;
      case 155 :
        df = doc.ds("TAX").ds("CUR").de("COD");
        break;
      case 156 :
        df = doc.de("IND");
        break;
      case 158 :
        df = doc.de("IND");
        break;
      case 159 :
        df = doc.de("IND");
        break;
      case 160 :
        df = doc.de("IND");
        break;
      case 161 :
        df = doc.de("IND");
        break;
      case 162 :
        df = doc.de("IND");
        break;
      case 166 :
        df = doc.de("IND");
        break;
      case 169 :
        df = doc.de("IND");
        break;
      case 171 :
        df = doc.de("IND");
        break;
      case 172 :
        df = doc.de("IND");
        break;
      case 173 :
        df = doc.de("IND");
        break;
      case 216 :
        df = doc.de("IND");
        break;
      case 217 :
        df = doc.de("IND");
        break;
      case 218 :
        df = doc.de("IND");
        break;
      case 247 :
        df = doc.de("IND");
        break;
      case 255 :
        df = doc.de("IND");
        break;
      case 262 :
        df = doc.de("IND");
        break;
      case 269 :
        df = doc.de("IND");
        break;
      case 272 :
        df = doc.de("IND");
        break;
      case 300 :
        df = doc.de("IND");
        break;
      case 303 :
        df = doc.de("IND");
        break;
// the field is flagged before it is handed back
      case 400 :
        {
          // Every call with 400 writes 1 into IND, replacing whatever IND held, and then returns
          // that same element.
          doc.de("IND").setInteger (1);
          df = doc.de("IND");
          break;
        }
      case 401 :
        {
          // Same pattern as id 400, but applied to the ITM element.
          doc.de("ITM").setInteger (1);
          df = doc.de("ITM");
          break;
        }
// token search: the search key is cut out of the identification key
      case 403 :
        // PRC chooses the length of the slice. "2" keeps the characters at indexes 8 and 9, and
        // "3" keeps indexes 8 to 10. For a key ABCDEFGH123, PRC "2" gives 12 and PRC "3" gives
        // 123. Any other PRC leaves CLE unchanged. The key must be at least 10 or 11 characters
        // long, or substring throws StringIndexOutOfBoundsException.
        if(doc.de("PRC").getString("").equals("2"))
          doc.de("CLE").setString((doc.ds("IDE").de("KEY").getString("")).substring(8,10));
        else if(doc.de("PRC").getString("").equals("3"))
          doc.de("CLE").setString((doc.ds("IDE").de("KEY").getString("")).substring(8,11));
        // CLE is returned whatever PRC held, so the caller gets either the freshly cut key or
        // CLE's earlier content.
        df = doc.de("CLE");
        break;
      case 404 :
        df = doc.de("IND");
        break;
      case 405 :
        df = doc.de("IND");
        break;
      case 406 :
        df = doc.de("IND");
        break;
      case 407 :
        df = doc.de("IND");
        break;
      case 408 :
        df = doc.de("IND");
        break;
      case 409 :
        df = doc.de("IND");
        break;
      case 411 :
        // The country code under TAX/CTY, one level above the exemption code that id 139 returns.
        df = doc.ds("TAX").ds("CTY").de("COD");
        break;
      case 412 :
        df = doc.de("IND");
        break;
      case 413 :
        df = doc.de("IND");
        break;
      case 414 :
        df = doc.ds("TAX").ds("PRF").de("COD");
        break;
      case 419 :
        df = doc.ds("TAX").ds("CUS").de("COD");
        break;
      case 420 :
        df = doc.ds("TAX").ds("CUS").ds("ADT").de("COD");
        break;
      case 421 :
        df = doc.ds("TAX").de("WGT");
        break;
      case 422 :
        df = doc.de("IND");
        break;
      case 423 :
        df = doc.de("IND");
        break;
      case 424 :
        df = doc.de("IND");
        break;
      case 425 :
        df = doc.de("IND");
        break;
      case 426 :
        df = doc.de("IND");
        break;
      case 427 :
        df = doc.ds("TAX").ds("STS").de("UNT");
        break;
      case 428 :
        df = doc.de("IND");
        break;
      case 429 :
        df = doc.de("IND");
        break;
      case 430 :
        df = doc.de("IND");
        break;
      case 431 :
        df = doc.de("IND");
        break;
      case 432 :
        df = doc.de("IND");
        break;
      case 436 :
        df = doc.de("IND");
        break;
      case 441 :
        df = doc.ds("TAX").ds("CUS").de("VAL");
        break;
      case 483 :
        df = doc.de("IND");
        break;
      case 608 :
        // Ids 608 and 609 select the extra statistical unit elements UNT1 and UNT2, which sit
        // beside the UNT element that id 427 returns.
        df = doc.ds("TAX").ds("STS").de("UNT1");
        break;
      case 609 :
        df = doc.ds("TAX").ds("STS").de("UNT2");
        break;
      // Ids in the gaps between cases, such as 5 or 402, fall through here and leave df null.
      default :
        break;
    }

    return df;
  }
}
