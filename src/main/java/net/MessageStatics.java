package net;

/**
 * Konstanten für den Nachrichtenaustausch mit dem Server.
 */
public interface MessageStatics {

    /**
     * Login-Daten fehlerhaft.
     */
    final public static char LOGIN_FAILED = '1';

    /**
     * Login-Daten OK
     */
    final public static char LOGIN_OK = '2';

    /**
     * Nachricht oder Antwort aus dem Spiel.
     */
    final public static char UNDEF_MSG = '3';

    /**
     * Wenn der Gegner das Spiel aufgibt.
     */
    final public static char ABORT_GAME = '4';

    /**
     * Verbindungsabbruch.
     */
    final public static char ABORT_CONECTION = '5';

    final public static char RUNNING_GAME = '6';

    final public static char DB_GAME = '7';

    /**
     * Informationen vom Server an alle(!) Benutzer.
     */
    final public static char INFO_MSG = '8';

    /**
     * Wenn nach der Einschalt-Prozedur Fehler auftreten.
     */
    final public static char ERROR_MSG = '9';

    final public static char OFFER_BREAKED_GAME = 'O';

    final public static char OFFER_REMIE = 'U';

    final public static char REJECT_BREAKED_GAME = 'R';

    /**
     * <br>Ein Game-Header von 58Zeichen Länge enthält folgende Informationen:<br>
     * <blockquote><pre>
     * Benennung       Länge
     * Datum              10
     * Zeit               08
     * Spieler Weiss      20
     * Spieler Schwarz    20
     * </pre></blockquote>
     * Danach folgt das Ergebnis mit einem Zeichen.
     */
    final public static int HEADER_LENGTH = 58;

    final public static int HEAD_CMD_LENGTH = 10;

    final public static int UNAME_LENGTH = 20;

    /**
     * Längen von Datum, Zeit und Ergebnis im Game-Header.
     */
    final public static int GDATE_LENGTH = 10;
    final public static int GTIME_LENGTH = 8;
    final public static int RESULT_LENGTH = 1;
}
