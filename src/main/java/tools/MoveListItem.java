package tools;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Erzeugt eine Zeile für zwei Schachzüge in der JList.
 */
public class MoveListItem implements ListShowable {
    /**
     * HTML-Datenkopf für eine Tabelle der Darstellung.
     */
    final private static String htmlHeader =
            "<html><b><table cellspacing=\"0\" cellpadding=\"0\"><tr><td width=\"25\">";

    /**
     * HTML-Datenende für das ListItem.
     */
    final private static String htmlTail = "</td></tr></table></b></html>";

    private String whiteMove = null;
    private String blackMove = null;
    private String whiteMovePGN = null;
    private String blackMovePGN = null;
    private String fen_past_whiteMove = null;
    private String fen_past_blackMove = null;
    private ImageIcon listItemIcon = null;
    /**
     * This holds only the inner cells. getListText adds the HTML header and tail on each call, so
     * the stored offsets count from the start of this buffer. 150 is only the initial capacity.
     */
    private StringBuffer listText = new StringBuffer(150);

    private Color textColor = Color.black;

    private String hexTextColor = "#000000";
    private String hexWhiteMoveColor = "#000000";
    private String hexBlackMoveColor = "#000000";

    /** Stellen im listText: Farbe des weißen Zuges, Beginn des schwarzen Zuges (je nach Länge von Nummer und Zug). */
    private int whiteColorPos = 0;
    private int blackMovePos = 0;

    /**
     * Konstruktor erzeugt eine formatierte Zeile für einen Text.
     *
     * @param text Orientiert sich an einem Index-Text wie z.B.:
     *             "Spielverlauf; 1.e2-e4 e7-e5"<br>
     *             z.B.:"Weiterspielen !"
     */
    public MoveListItem(String text) {
        listText.append("<font color=\"");
        listText.append(hexTextColor);
        listText.append("\">");
        listText.append(text);
        listText.append("</font>");
    }

    /**
     * Konstruktor erzeugt eine formatierte Zeile für einen Text mit einem Icon
     *
     * @param text Orientiert sich an einem Index-Text wie z.B.:
     *             "Spielverlauf; 1.e2-e4 e7-e5"<br>
     *             z.B.:"Weiterspielen !"
     * @param icon Index-Icon
     */
    public MoveListItem(String text, ImageIcon icon) {
        listText.append("<font color=\"");
        listText.append(hexTextColor);
        listText.append("\">");
        listText.append(text);
        listText.append("</font>");
        listItemIcon = icon;
    }

    /**
     * Damit kann ein Icon nachträglich gesetzt werden.
     *
     * @param icon GIF-Icon
     */
    public void setIcon(ImageIcon icon) {
        listItemIcon = icon;
    }

    /**
     * Konstruktor erzeugt eine formatierte Zeile für zwei Schachzüge.<br>
     * Beispiel einer <code>JList</code>:<br>
     * <blockquote><pre>
     * 5.&nbsp;&nbsp;&nbsp; Ba3-b4   Sg8-f6
     * </pre></blockquote>
     *
     * @param p_whiteMove Weißer Schachzug
     * @param pgnMoveW    Weißer Schachzug in PGN
     * @param fenPosition Position des Schachfeldes in FEN
     * @param moveCount   Nummer des kompletten Zuges
     */
    public MoveListItem(String p_whiteMove, String pgnMoveW, String fenPosition, int moveCount) {
        fen_past_whiteMove = fenPosition;
        whiteMove = p_whiteMove;
        whiteMovePGN = pgnMoveW;
        listText.append("<font color=\"");
        listText.append(hexTextColor);
        listText.append("\">");
        listText.append(Integer.toString(moveCount));
        listText.append(".</font></td><td width=\"45\"><font color=\"");
        // whiteColorPos marks the first of the seven color characters. For move number 5 it is 64
        // (13+7+2+1+41), and a two-digit number gives 65.
        whiteColorPos = listText.length();
        listText.append(hexWhiteMoveColor);
        listText.append("\">");
        listText.append(p_whiteMove);

        listText.append("</font></td><td width=\"45\">");
        // blackMovePos is where the black cell content begins. For "Ba3-b4" after move 5 it is
        // 64+7+2+6+27 = 106.
        blackMovePos = listText.length();
    }

    /**
     * Jetzt folgt das Setzen des zweiten Spielzuges.
     *
     * @param p_blackMove Zugbez. als String = Stallung & Zug
     * @param pgnMoveB    Schwarzer Schachzug
     * @param fenPosition Position des Schachfeldes in FEN
     */
    public void setBlackMove(String p_blackMove, String pgnMoveB, String fenPosition) {
        fen_past_blackMove = fenPosition;
        blackMove = p_blackMove;
        blackMovePGN = pgnMoveB;

        // The color comes from whatever setBlackMoveColor stored earlier, so the color may be set
        // before the move.
        listText.append("<font color=\"");
        listText.append(hexBlackMoveColor);
        listText.append("\">");
        listText.append(p_blackMove);
        listText.append("</font>");
    }

    /**
     * Entfernt den schwarzen Zug wieder aus dem Listeneintrag.
     */
    public void removeBlackMove() {
        fen_past_blackMove = null;
        blackMove = null;
        blackMovePGN = null;
        // Cutting back to blackMovePos lets setBlackMove append a new move in the same place.
        if (listText.length() > blackMovePos) {
            listText.delete(blackMovePos, listText.length());
        }
    }

    /**
     * Setzt die Farbe des Items.
     *
     * @param p_textColor gewünschte Farbe des Items
     */
    public void setTextColor(Color p_textColor) {
        textColor = p_textColor;
    }

    /**
     * Hiermit ist es möglich nachträglich die Farbe des weißen Zuges
     * zu ändern.
     *
     * @param p_textColor Hexadezimale Farbangabe, die mit '#' beginnt.
     */
    public void setWhiteMoveColor(String p_textColor) {
        hexWhiteMoveColor = p_textColor;
        // Exactly seven characters are replaced, so the color must be '#' plus six hex digits, or
        // every later offset shifts. Only items from the move constructor have a meaningful
        // whiteColorPos.
        if (listText.length() > whiteColorPos + 7) {
            listText.replace(whiteColorPos, whiteColorPos + 7, hexWhiteMoveColor);
        }
    }

    /**
     * Hiermit ist es möglich nachträglich die Farbe des schwarzen Zuges
     * zu ändern.
     *
     * @param p_textColor Hexadezimale Farbangabe, die mit '#' beginnt.
     */
    public void setBlackMoveColor(String p_textColor) {
        hexBlackMoveColor = p_textColor;
        if (listText.length() > blackMovePos + 20) {
            // The opening tag '<font color="' has 13 characters, so the black color sits at
            // blackMovePos+13 to +20. Passing the length check means a black move is present.
            listText.replace(blackMovePos + 13, blackMovePos + 20, hexBlackMoveColor);
        }
    }

    /**
     * Ermöglicht die Abfrage des weißen Zuges.
     */
    public String getWhiteMove() {
        return whiteMove;
    }

    /**
     * Ermöglicht die Abfrage des schwarzen Zuges.
     */
    public String getBlackMove() {
        return blackMove;
    }

    /**
     * Ermöglicht die Abfrage des weißen PGN-Zuges.
     */
    public String getWhitePGNMove() {
        return whiteMovePGN;
    }

    /**
     * Ermöglicht die Abfrage des schwarzen PGN-Zuges.
     */
    public String getBlackPGNMove() {
        return blackMovePGN;
    }

    /**
     * Ermöglicht die Abfrage der zum schwarzen Spielzug
     * gespeicherten Stellung.
     */
    public String getFEN_pastBlackMove() {
        return fen_past_blackMove;
    }

    /**
     * Ermöglicht die Abfrage der zum weißen Spielzug
     * gespeicherten Stellung.
     */
    public String getFEN_pastWhiteMove() {
        return fen_past_whiteMove;
    }

    /**
     * @return HTML-Text der für die Darstellung der Schachziehen nötig ist.
     * Beispiel:<br>
     * <blockquote><pre>
     * ...&lt;font color="#000000"&gt;1.&lt;/font&gt;&nbsp;
     * &lt;font color="#000000"&gt;e2-e4&lt;/font&gt;&nbsp;
     * &lt;font color="#000000"&gt;e7-e5&lt;/font&gt;...
     * </pre></blockquote>
     */
    public String getListText() {
        return new StringBuffer(htmlHeader).append(listText.toString()).append(htmlTail).toString();
    }

    /**
     * Liefert das zum Listeneintrag eventuell passende Icon.
     *
     * @return Icon des Listeneintrags oder null
     */
    public ImageIcon getListIcon() {
        return listItemIcon;
    }

    /**
     * Erfragt die Farbe des Listeneintrags.
     *
     * @return gewünschte Farbe des UEbergebenen Item's
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Liefert zurück ob der schwarze Zug vorhanden ist.
     *
     * @return (true = ja, false = nein)
     */
    public boolean existsBlackMove() {
        // Presence follows the blackMove field, which removeBlackMove resets to null.
        if (blackMove == null) {
            return false;
        }
        return true;
    }

    /**
     * Kennzeichnet die Stellung zum weißen Zug als Schachmatt.
     */
    public void changeWhiteFEN_ToCheckMate() {
        // This needs a stored position, which is null on items made from plain text.
        fen_past_whiteMove = fen_past_whiteMove.replace('§', '$');
    }

    /**
     * Kennzeichnet die Stellung zum schwarzen Zug als Schachmatt.
     */
    public void changeBlackFEN_ToCheckMate() {
        // This needs a stored position, which is null before setBlackMove and after
        // removeBlackMove.
        fen_past_blackMove = fen_past_blackMove.replace('+', '*');
    }
}
