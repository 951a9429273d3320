package tools;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Erzeugt eine Zeile für die Limitanzeige der Partie in der JList.
 */
public class LimitTagItem implements ListShowable {
    /**
     * Repräsentiert eine Zeile für Spielanfang in der JList.
     */
    public final static int BEGIN_ELEMENT = 1;

    /**
     * Repräsentiert eine Zeile für Schwarz Schach Matt in der JList.
     */
    public final static int BLACK_CHECKMATE = 2;

    /**
     * Repräsentiert eine Zeile für Weiß Schach Matt in der JList.
     */
    public final static int WHITE_CHECKMATE = 3;

    /**
     * Repräsentiert eine Zeile für Schwarz aufgibt in der JList.
     */
    public final static int BLACK_GIVEUP = 4;

    /**
     * Repräsentiert eine Zeile für Weiß aufgibt in der JList.
     */
    public final static int WHITE_GIVEUP = 5;

    /**
     * Repräsentiert eine Zeile für Remie in der JList.
     */
    public final static int REMIE = 6;

    private int tagItemState;
    private String listText;

    /**
     * Standard Konstruktor. Erzeugt für den angegebenen
     * Limit ListItem-Wert die in Kommentar beschriebene Zeile.
     *
     * @param itemState identifiziert den Spielablauf.
     */
    public LimitTagItem(int itemState) {
        tagItemState = itemState;
        switch (itemState) {
            case BEGIN_ELEMENT:
                listText = "<html><b><center>0. Ausgangsstellung</center></b></html>";
                break;
            case BLACK_CHECKMATE:
                listText = "<html><b><center>Schwarz SchachMatt</center></b></html>";
                break;
            case WHITE_CHECKMATE:
                listText = "<html><b><center>Weiss SchachMatt</center></b></html>";
                break;
            case BLACK_GIVEUP:
                listText = "<html><b><center>Schwarz aufgegeben</center></b></html>";
                break;
            case WHITE_GIVEUP:
                listText = "<html><b><center>Weiss aufgegeben</center></b></html>";
                break;
            case REMIE:
                listText = "<html><b><center>Remie</center></b></html>";
                break;
            default:
                break;
        }
    }

    /**
     * Liefert die zum Objekt vordefinierte Limit ListItem-Nummer.
     *
     * @return Limit-Item
     */
    public int getItemState() {
        return tagItemState;
    }

    /**
     * @return HTML-Text der für die Darstellung des Limit-Textes nötig ist.
     * Beispiel:&nbsp;"<html><b><center>Schwarz SchachMatt</center></b></html>"
     */
    public String getListText() {
        return listText;
    }

    /**
     * Nicht in Benutzung.
     *
     * @return null
     */
    public ImageIcon getListIcon() {
        return null;
    }

    /**
     * @return schwarz
     */
    public Color getTextColor() {
        return Color.black;
    }

}
