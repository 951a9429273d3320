/*
 * Holds the text of one table entry, with no icon and black text for the renderer.
 * compareTableItems orders two entries either as text or as dates.
 */
package tools;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Listen-Eintrag mit einem Text fuer Tabellen.
 */
public class TableListItem implements ListShowable  
{
    private String    listText ;
    private ImageIcon    listItemIcon = null ;
    private Color     textColor = Color.black ;

    public TableListItem(String text)
    {
        listText = text ;
    }
    public String getListText()
    {
        return listText ;
    }
    public ImageIcon getListIcon()
    {
        return listItemIcon ;
    }
    public Color getTextColor()
    {
        return textColor ;
    }
    public String toString()
    {
        return listText ;    
    }
    /**
     * Vergleicht zwei Eintraege; Texte der Laenge 10 werden als Datum (dd.mm.yyyy) verglichen.
     */
    	public static int compareTableItems(TableListItem item1, TableListItem item2)
    	{
    		String dateItem1 ;
    		String dateItem2 ;
    	        
    		// Unless both texts are exactly 10 characters long, the trimmed texts are compared
    		// ignoring case. Two 10-character texts are taken as dd.mm.yyyy dates.
    		if(item1.getListText().length() != 10 || item2.getListText().length() != 10)		// no date item
    			return item1.getListText().trim().compareToIgnoreCase(item2.getListText().trim()) ;
    		else	// test Date for compare
    		{
    			//			Ziel: 20020605  yyyy mm dd
    			dateItem1 = item1.getListText() ;
    			dateItem2 = item2.getListText() ;
    			// Rearranges to yyyymmdd so that plain string order matches date order. For
    			// example, 05.06.2002 becomes 20020605, which sorts before 01.01.2003 (20030101).
    			dateItem1 = dateItem1.substring(6,10) + dateItem1.substring(3,5) + dateItem1.substring(0,2) ;
    			dateItem2 = dateItem2.substring(6,10) + dateItem2.substring(3,5) + dateItem2.substring(0,2) ;
    			return dateItem1.compareTo(dateItem2) ;
    		}
    	}

}
