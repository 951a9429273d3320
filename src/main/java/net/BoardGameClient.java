package net;

import gui.Gui;
import gui.NetGui;

import tools.SwingSynchronAction;

/**
 * Diese Klasse stellt alle Methoden zur Verbindung mit einem Server
 * für Brettspiele zur Verfügung.
 */
public class BoardGameClient extends ClientFramework implements MessageStatics {
    private Gui guiRef;
    private NetGui netGuiRef;
    private String userName = "~?!#~$§nn%~?!#~$§²³%";
    private char playerColor = 'w';
    private boolean connectionAvailable = false;
    private boolean isLogedIn = false;

    /**
     * Der Konstruktor verbindet diesen Client mit dem angegebenen Server
     * über den angegebenen Port. Nach erfolgter Verbindung wird dieses Client
     * Framework(Thread) gestartet.
     *
     * @param serverName Adresse des Server als String
     * @param port       TCP-Port als int-Wert
     * @param guiObj     Standard Gui-Objekt
     */
    public BoardGameClient(String serverName, int port, Gui guiObj) {
        super(serverName, port);
        guiRef = guiObj;
        // Only a return value of 1 counts as connected. Any other value leaves the framework
        // thread unstarted and isConnected() false.
        int ret = super.initConnection();

        if (ret == 1) {
            start();
            connectionAvailable = true;
        }
    }

    /**
     * Setzt die Referenz auf die Gui, die im Netzwerkmodus bereit steht.
     *
     * @param p_netGuiRef Referenz auf Gui
     */
    public void setNetGui(NetGui p_netGuiRef) {
        netGuiRef = p_netGuiRef;
    }

    /**
     * Clearing the login flag stops setPlayerColor from sending updates until setLogedIn is called
     * again.
     */
    protected void connectionClosed() {
        connectionAvailable = false;
        guiRef.showMessage(MessageStatics.ABORT_CONECTION, "Die Verbindung zum Server ist abgebrochen");
        isLogedIn = false;
    }

    /**
     * Prüft ob eine Verbindung zum Server besteht.
     *
     * @return Eine Verbindung besteht = true, oder nicht = false
     */
    public boolean isConnected() {
        return connectionAvailable;
    }

    /**
     * Erfragt den Benutzernamen.
     *
     * @return Vergebener Benutzername
     */
    public String getUserName() {
        return userName;
    }

    //**********************************************************************************
    //               Methoden zum Verschicken von Nachrichten an den Server
    //**********************************************************************************

    /**
     * Sendet gegenüber dem Server seine Logindaten.
     */
    public void login() {
        // Name and color are joined by a comma, and the color is 'w' or 's' as chosen in
        // setPlayerColor. Until setPlayerName is called, the preset placeholder name is sent.
        super.sendMessage("<--login->" + userName + "," + playerColor);
    }

    /**
     * Merkt sich, dass der User angemeldet ist.
     */
    public void setLogedIn() {
        isLogedIn = true;
    }

    /**
     * forder vom Server die Ausgabe aller eingeloggten User an.
     */
    public void getUsers() {
        super.sendMessage("<getUsers>");
    }

    /**
     * forder vom Server alle noch nicht abgeschlossenen Spiel an.
     */
    public void getActiveGameHeaders() {
        super.sendMessage("<gtAGameH>");
    }

    /**
     * forder vom Server alle noch gespeicherten Spiele an.
     */
    public void getDbStoredGameHeaders() {
        super.sendMessage("<gtDbGamH>");
    }

    /**
     * forder vom Server alle abgebrochenen Spiele an.
     */
    public void getAbortedGameHeaders() {
        super.sendMessage("<gtAbGamH>");
    }

    /**
     * Sendet den Befehl zum Abschalten des Broadcasts.
     */
    public void setBroadCastOff() {
        super.sendMessage("<brCstOff>");
    }

    /**
     * Schließt die Verbindung zum Server.
     */
    public void closeConnection() {
        super.close();
    }

    /**
     * Schickt gegenüber dem Server einen Zug.
     *
     * @param p_move Enthaelt Zug, Zielfeld, und Endmarkierung
     */
    public void sendMove(String p_move) {
        super.sendMessage("<updtMove>" + p_move);
    }

    /**
     * Sendet gegenüber dem Server, den Namen der Spieler
     * denen ein Spiel angeboten werden soll.
     */
    public void offerGame(String p_userName) {
        super.sendMessage("<oferGame>" + p_userName);
    }

    /**
     * Sendet gegenüber dem Server, das ein Remis angeboten wird.
     */
    public void offerRemi() {
        super.sendMessage("<oferRemi>");
    }

    /**
     * Sendet gegenüber dem Server wenn eine Eigene Partei aufgegeben wird.
     */
    public void giveUpGame() {
        super.sendMessage("<giveUpGm>");
    }

    /**
     * Sendet gegenüber dem Server die Namen der Spieler
     * die angenommen werden sollen.
     */
    public void acceptGame(String p_userName) {
        super.sendMessage("<acptGame>" + p_userName);
    }

    /**
     * Sendet an den Server das eine Schachpartei ausgewählt wurde,
     * die angeschaut werden will.
     *
     * @param p_userName Name des User der Angesprochen wird.
     */
    public void showGame(String p_userName) {
        super.sendMessage("<showGame>" + p_userName);
    }

    /**
     * Sendet gegenüber dem Server einen Header der eine Partei enthält.
     *
     * @param p_gameHeader Spielheader
     */
    public void showDbGame(String p_gameHeader) {
        super.sendMessage("<shDbGame>" + p_gameHeader);
    }

    /**
     * Sendet dem Server den Befehl zum Abbruch des Spiels.
     */
    public void abortGame() {
        super.sendMessage("<abrtGame>");
    }

    /**
     * Schickt den Header des fortlaufenden Spiels an den Server.
     *
     * @param gameHeader Spielheader des ausgewählten schon laufenden Spiels
     */
    public void proceedGame(String gameHeader) {
        super.sendMessage("<prcdGame>" + gameHeader);
    }

    /**
     * Sendet eine Klartext-Meldung an alle User.
     *
     * @param line Text der als Chat-Msg an die User geschickt wird.
     */
    public void sendMessage(String line) {
        // This overrides the framework's sendMessage, so every other sender here calls
        // super.sendMessage. An unqualified call would wrap the command as a chat message.
        super.sendMessage("<chatMesg>" + line);
    }

    /**
     * Teilt dem Server mit, dass das Spiel beendet ist.
     */
    public void gameFinished() {
        super.sendMessage("<stopGame>");
    }

    /**
     * Lehnt das Spielangebot des angegebenen Benutzers ab.
     */
    public void rejectGameOffer(String p_userName) {
        super.sendMessage("<rctOffer>" + p_userName);
    }

    /**
     * Der Server wird informiert, wenn ein RemieAngebot abgelehnt wird.
     */
    public void rejectRemisOffer() {
        super.sendMessage("<rctROfer>");
    }

    /**
     * Der Server wird informiert, wenn ein RemieAngebot angenommen wird.
     */
    public void acceptRemis() {
        super.sendMessage("<acptRemi>");
    }

    //**********************************************************************************
    //               Methoden zum Empfang Aufbereiten von Nachrichten des Servers
    //**********************************************************************************
    protected void getMessage(String line) {
        // Every incoming line must be at least HEAD_CMD_LENGTH characters long, or substring
        // throws. The heads compared below are ten characters, so they only match when
        // HEAD_CMD_LENGTH is ten.
        String msg_head = line.substring(0, HEAD_CMD_LENGTH);
        String msg_tail = "";

        // A bare head with no payload leaves the tail empty.
        if (line.length() > HEAD_CMD_LENGTH) {
            msg_tail = line.substring(HEAD_CMD_LENGTH, line.length());
        }

        if (msg_head.compareTo("<updtMove>") == 0) {
            guiRef.setNetOpponentsMove(msg_tail);
        } else if (msg_head.compareTo("<allUsers>") == 0) {
            // netGuiRef must be set through setNetGui before user, chat or row messages arrive,
            // since it starts as null.
            netGuiRef.updateUsers(msg_tail);
        } else if (msg_head.compareTo("<chatMesg>") == 0) {
            netGuiRef.insertNewChatMsg(msg_tail);
        } else if (msg_head.compareTo("<addPlayr>") == 0) {
            new SwingSynchronAction(netGuiRef, SwingSynchronAction.ADD_ROW, msg_tail);
        } else if (msg_head.compareTo("<rmPlayer>") == 0) {
            new SwingSynchronAction(netGuiRef, SwingSynchronAction.RMV_ROW, msg_tail);
        } else if (msg_head.compareTo("<updtData>") == 0) {
            // The tail holds the user name in its first UNAME_LENGTH characters, then one
            // separator, then two characters. With UNAME_LENGTH 20 that is name 0–19, separator 20
            // and data 21–22, so the tail needs at least 23 characters.
            new SwingSynchronAction(netGuiRef,
                    msg_tail.substring(0, UNAME_LENGTH), msg_tail.substring(UNAME_LENGTH + 1, UNAME_LENGTH + 3));
        } else if (msg_head.compareTo("<moveList>") == 0) {
            guiRef.setGameObserver(msg_tail);
        } else if (msg_head.compareTo("<strtGame>") == 0) {
            guiRef.startNetGame(msg_tail);
        } else if (msg_head.compareTo("<infoMesg>") == 0) {
            // The first character selects the message kind and the rest is the text. An empty tail
            // makes charAt throw.
            new SwingSynchronAction(guiRef, msg_tail.charAt(0),
                    msg_tail.substring(1, msg_tail.length()));
        } else if (msg_head.compareTo("<addGmRow>") == 0) {
            // This uses the same layout as info messages: one leading character, then the game
            // header.
            new SwingSynchronAction(netGuiRef, SwingSynchronAction.ADD_ROW, msg_tail.charAt(0),
                    msg_tail.substring(1, msg_tail.length()));
        } else if (msg_head.compareTo("<rmGamRow>") == 0) {
            new SwingSynchronAction(netGuiRef, SwingSynchronAction.RMV_ROW, msg_tail.charAt(0),
                    msg_tail.substring(1, msg_tail.length()));
        } else {
            // Unknown heads are shown with the whole line, head included.
            guiRef.showMessage(UNDEF_MSG, line);
        }
    }

    /**
     * Setzt den Benutzernamen.
     *
     * @param text eingegebener Text aus dem TextObjekt als String
     */
    public void setPlayerName(String text) {
        userName = text;
    }

    /**
     * Setzt die gewünschte Spielfarbe. Ist der User bereits angemeldet,
     * wird die Änderung an den Server geschickt.
     *
     * @param colorWhite (true = Weiss, false = Schwarz)
     */
    public void setPlayerColor(boolean colorWhite) {
        // 'w' means white and 's' means black.
        if (colorWhite) {
            playerColor = 'w';
        } else {
            playerColor = 's';
        }

        // Before login the color only travels with login(). After login each change is sent at
        // once, with a comma after the head.
        if (isLogedIn) {
            super.sendMessage("<updtData>," + playerColor);
        }
    }
}
