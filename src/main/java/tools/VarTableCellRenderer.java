package tools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * One opaque label is reused to paint every cell; each call resets its text, icon and colours
 * before returning it.
 */
public class VarTableCellRenderer extends JLabel implements TableCellRenderer 
{
	private String listItemText;
	private ImageIcon listItemIcon;
	private Color select_bColor,standard_bColor,select_fColor,standard_fColor;
	
	public VarTableCellRenderer()
	{
		select_bColor = new Color(205,205,255);
		standard_bColor = Color.white;
		select_fColor=Color.black;
		standard_fColor=Color.black;
		// Without opacity a JLabel skips painting its background, so the selection colour would
		// not show.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) 
	{
		if(value instanceof ListShowable)
		{
			ListShowable listObj=(ListShowable)value;
			this.listItemText=listObj.getListText();
			this.listItemIcon= listObj.getListIcon();
			// Selected and unselected text both take the item's own colour; only the background
			// marks selection.
			this.standard_fColor=listObj.getTextColor();
			this.select_fColor=listObj.getTextColor();
			setIcon(listItemIcon);
			setIconTextGap(10);
		}
		else
		{
			// Any other value renders as a blank, iconless cell, keeping the text colours from the
			// last item shown.
			this.listItemText="";
			setIcon(null);
		}
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(listItemText);
		setBackground(isSelected ? select_bColor : standard_bColor);
		setForeground(isSelected ? select_fColor : standard_fColor);
		return this;
	}

}
