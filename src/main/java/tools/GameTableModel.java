package tools;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import net.MessageStatics;

/**
 * Erzeugt das Tabellenmodell für die Liste der Spiele.
 */
public class GameTableModel extends DefaultTableModel implements MessageStatics {

    /**
     * Repräsentiert das Item Datum in der JTable.
     */
    public final static int DATE_TAG = 1;

    /**
     * Repräsentiert das Item Zeit in der JTable.
     */
    public final static int TIME_TAG = 2;

    /**
     * Repräsentiert das Item Weiß in der JTable.
     */
    public final static int PLAYER_WHITE_TAG = 3;

    /**
     * Repräsentiert das Item Schwarz in der JTable.
     */
    public final static int PLAYER_BLACK_TAG = 4;

    /**
     * Repräsentiert Spielverlauf.
     */
    public final static int GAME_MOVES = 5;

    /**
     * Repräsentiert Ergebnis.
     */
    public final static int RESULT_TAG = 6;

    /**
     * This holds each game header without its last character, in the same order as the table rows,
     * so a list index is also a row index.
     */
    private ArrayList gameHeaderList;
    private int columnCount;

    /**
     * Standard Konstruktor. Erzeugt für das angegebene Spaltenlayout
     * ein DefaultTableModel.
     *
     * @param columnHeader Anzahl und Name der anzuzeigenden
     *                     und für das Tabellenmodell benötigte Spalten
     */
    public GameTableModel(Object[] columnHeader) {
        super(columnHeader, 0);
        columnCount = columnHeader.length;
        gameHeaderList = new ArrayList();
    }

    /**
     * Zerlegt den gesamten Header <code>gameHeader</code>
     * nach dem ange-gebenen Parameter <code>tagItem</code> und
     * liefert den zugehörigen Header als String zurück.
     * <pre>
     * Ein Game-Header von 58Zeichen Länge enthält folgende Informationen:
     * Benennung       Länge
     * Datum              10
     * Zeit               08
     * Spieler Weiss      20
     * Spieler Schwarz    20
     * Danach folgen Ergebnis (1 Zeichen) und Spielverlauf.
     * </pre>
     *
     * @param tagItem    Parameter-Konstante die bestimmt welcher Header zurück
     *                   geliefert werden soll.
     * @param gameHeader Kompletter Header des ausgewählten Spiels
     * @return gibt den gewünschten Header zurück, oder null wenn er nicht existiert
     */
    public static String getGameTag(int tagItem, String gameHeader) {
        // Headers of 50 characters or fewer yield null for every tag, as does an unknown tagItem.
        int lg = gameHeader.length();
        if (lg > 50) {
            switch (tagItem) {
                case DATE_TAG:
                    // With the lengths in the table above (10, 8, 20, 20), the fields lie at 0–9,
                    // 10–17, 18–37 and 38–57.
                    return gameHeader.substring(0, GDATE_LENGTH);

                case TIME_TAG:
                    return gameHeader.substring(GDATE_LENGTH, GDATE_LENGTH + GTIME_LENGTH);

                case PLAYER_WHITE_TAG:
                    return gameHeader.substring(GDATE_LENGTH + GTIME_LENGTH,
                            GDATE_LENGTH + GTIME_LENGTH + UNAME_LENGTH);

                case PLAYER_BLACK_TAG:
                    return gameHeader.substring(GDATE_LENGTH + GTIME_LENGTH + UNAME_LENGTH,
                            GDATE_LENGTH + GTIME_LENGTH + UNAME_LENGTH + UNAME_LENGTH);

                case GAME_MOVES:
                    // Moves start after the header and its result character. The result is null
                    // when nothing follows.
                    if (lg > HEADER_LENGTH + RESULT_LENGTH) {
                        return gameHeader.substring(HEADER_LENGTH + RESULT_LENGTH, lg);
                    } else {
                        return null;
                    }

                case RESULT_TAG:
                    if (lg > HEADER_LENGTH) {
                        return gameHeader.substring(HEADER_LENGTH, HEADER_LENGTH + RESULT_LENGTH);
                    } else {
                        return null;
                    }
            }
        }
        return null;
    }

    /**
     * Fügt der JTable eine neue Zeile hinzu.
     *
     * @param gameDataLine Spielheader
     */
    public void addRow(String gameDataLine) {
        // The last character is dropped for the stored key, while the tags below are read from the
        // full line. removeRow strips the same character so the keys match. An empty line makes
        // substring throw.
        gameHeaderList.add(gameDataLine.substring(0, gameDataLine.length() - 1));
        // At least four columns are required. A fifth column gets the result, and any further ones
        // stay null.
        TableListItem[] colNames = new TableListItem[columnCount];
        colNames[0] = new TableListItem(getGameTag(DATE_TAG, gameDataLine));
        colNames[1] = new TableListItem(getGameTag(TIME_TAG, gameDataLine));
        colNames[2] = new TableListItem(getGameTag(PLAYER_WHITE_TAG, gameDataLine));
        colNames[3] = new TableListItem(getGameTag(PLAYER_BLACK_TAG, gameDataLine));
        if (columnCount > 4) {
            colNames[4] = new TableListItem(getGameTag(RESULT_TAG, gameDataLine));
        }

        addRow(colNames);
    }

    /**
     * Methode zum Löschen einer Zeile aus der JTable.
     * Durchsucht die Listensperiche <code>gameHeaderList</code> nach
     * der übergebenen <code>gameDataLine</code>. Falls diese vorhanden
     * ist, wird diese aus der Liste gelöscht.
     * Die entsprechende JTable-Zeile wird demenspreched entfernt.
     *
     * @param gameDataLine zu löschender GameHeader
     */
    public void removeRow(String gameDataLine) {
        gameDataLine = gameDataLine.substring(0, gameDataLine.length() - 1);
        if (gameHeaderList.contains(gameDataLine)) {
            // The row index is taken before the list entry goes, since the two positions agree
            // only while they are removed together. With duplicate headers the first match is
            // removed.
            removeRow(gameHeaderList.indexOf(gameDataLine));
            gameHeaderList.remove(gameDataLine);
        }
    }

    /**
     * Liefert den Namen des weißen Spielers für den übergebenen
     * Tabellenindex zurück.
     *
     * @param p_Row Index der Zeile in der JTable
     * @return Name des weißen Spielers als <code>String</code>
     */
    public String getWhitePlayerAt(int p_Row) {
        return getGameTag(PLAYER_WHITE_TAG, getRowAt(p_Row));
    }

    /**
     * Durchsucht die interne Speicherliste und liefert den vollständigen
     * Spielheader für den übergebenen Tabellenindex zurück.
     *
     * @param p_Row Index der Zeile in der JTable
     * @return der gesamte Header als <code>String</code>
     */
    public String getRowAt(int p_Row) {
        return (String) gameHeaderList.get(p_Row);
    }

    /**
     * Löscht das gesamte Tabellenmodell bis auf die Spaltenüberschriften.
     */
    public void clearTable() {

        // Removing from the last row down keeps the remaining indices stable.
        for (int n = getRowCount() - 1; n > -1; n--) {
            removeRow(n);
        }
        gameHeaderList.clear();
    }

}
