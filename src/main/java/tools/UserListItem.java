/*
 * Holds one list entry's text, icon and text color, which are read back through the getters. The
 * constructor keeps two candidate icons and then decodes a two-character state code with
 * setUserState. The first character picks the icon and the player color, and the second picks the
 * text color and a numeric state. Calling setUserState again later changes both.
 */
package tools;

import java.awt.Color;

import javax.swing.ImageIcon;

public class UserListItem implements ListShowable  
{
    private ImageIcon    listItemIcon = null ;
    private ImageIcon    icon1 = null ;
    private ImageIcon    icon2 = null ;
    private String    listText = null ;
    private boolean    playerColorWhite = true ;
    /**
     * Ranges from 0 to 4 and is set only by setUserState. It stays at the default 0 until a known
     * second code character arrives.
     */
    private int       actualState ;
    private Color     textColor = Color.black ;
    private static Color     colorDarkYellow = new Color(205,155,5) ;
    private static Color     colorDarkGreen = new Color(15,165,20) ;
        
    public UserListItem(String text,String p_state,ImageIcon ic1,ImageIcon ic2)
    {
        listText = text ;
        icon1 = ic1 ;
        icon2 = ic2 ;
		// The icons must be stored first, because setUserState copies icon1 or icon2 into
		// listItemIcon.
		setUserState(p_state) ;
    }
    
    public void setIcon(ImageIcon icon)
    {
        listItemIcon = icon ;
    }
    public void setTextColor(Color p_textColor )
    {
        textColor = p_textColor ;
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
    
    public int getItemState()
    {
        return actualState ;
    }
    
	public boolean isPlayerColorWhite()
	{
		return playerColorWhite ;
	}
	public void setUserState(String state)
    {
		// The state needs at least two characters, or substring throws. A first character other
		// than w or s leaves the icon and player color unchanged.
		if(state.substring(0,1).compareTo("w") == 0)
		{
            playerColorWhite = true ;
			setIcon(icon1) ;
        }
		else if(state.substring(0,1).compareTo("s") == 0)
		{
            playerColorWhite = false ;
			setIcon(icon2) ;
        }

		// For example, "sa" gives icon2, playerColorWhite false, dark green and state 2. An
		// unknown second character keeps the previous color and state.
		if(state.substring(1,2).compareTo("o") == 0)
		{
            setTextColor(colorDarkYellow) ;
            actualState = 1 ;
        }
		else if(state.substring(1,2).compareTo("a") == 0)
		{
            setTextColor(colorDarkGreen) ;
            actualState = 2 ;
        }
		else if(state.substring(1,2).compareTo("s") == 0)
		{
            setTextColor(Color.red) ;
            actualState = 3 ;
        }
		else if(state.substring(1,2).compareTo("x") == 0)
		{
            setTextColor(Color.magenta) ;
            actualState = 4 ;
        }
		else if(state.substring(1,2).compareTo("n") == 0)
		{
            setTextColor(Color.black) ;
            actualState = 0 ;
        }
		

    }
}
