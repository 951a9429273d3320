package tools;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Repräsentiert ein Objekt das in einer JList angezeigt werden kann.
 */
public interface ListShowable {

    /**
     * Fordert den Text für das ListItem an.
     *
     * @return Text der in der JList angezeigt werden soll.
     */
    public String getListText();

    /**
     * Fordert das Icon für das ListItem an.
     *
     * @return Icon des Listeneintrags oder null
     */
    public ImageIcon getListIcon();

    /**
     * Erfragt die Farbe des Listeneintrags.
     *
     * @return gewünschte Farbe des UEbergebenen Item's
     */
    public Color getTextColor();
}
