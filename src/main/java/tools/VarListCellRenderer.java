/*
 * Renders each list cell with this one reused JLabel. The label takes its text, icon and text
 * color from the ListShowable value and centers them. Selected cells get the shared select_bColor
 * background and all other cells get white.
 */
package tools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Renderer fuer Liste */
public class VarListCellRenderer extends JLabel implements ListCellRenderer
{
	private String    listItemText ;
	private ImageIcon    listItemIcon ;
	private int listItemWidth ;
	private int listWindowWidth ;

	private static Color     select_bColor = new Color(205,205,255) ;
	private		 Color standard_bColor ;
	private      Color     select_fColor ;
	private      Color       standard_fColor ;
	
	// The label is reconfigured each time it is called.
    public Component getListCellRendererComponent(
    		                       JList list,
	    							Object value,            // value to display
	    							int index,               // cell index
	    							boolean isSelected,      // is the cell selected
	    							boolean cellHasFocus)    // the list and the cell have the focus
    {

    	// The cast assumes every list value implements ListShowable; any other value throws
    	// ClassCastException.
    	ListShowable listObj = (ListShowable)value ;
    	listItemText = listObj.getListText() ;
    	listItemIcon = listObj.getListIcon() ;
    	standard_fColor = listObj.getTextColor() ;
    	// Both the selected and the unselected foreground come from the item, so selection changes
    	// only the background.
    	select_fColor = listObj.getTextColor() ;
    	
		setIcon(listItemIcon) ;
		setIconTextGap(10) ;
		setHorizontalAlignment(CENTER) ;
		setText(listItemText);
		setBackground(isSelected ? select_bColor : standard_bColor);
		setForeground(isSelected ? select_fColor : standard_fColor);

	return this ;
}
	public VarListCellRenderer()
	{
		// The JLabel must be opaque to paint its background; without this, the selection color
		// would not show.
		setOpaque(true);
		standard_bColor = Color.white ;
		select_fColor = Color.black ;
		standard_fColor = Color.black ;
	}
    
    
}
