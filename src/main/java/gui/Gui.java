/*
 * Main chess window: builds the board, move list, clocks, analysis pane and menus, and coordinates
 * offline play against the engine in Game with network play through BoardGameClient. A user move
 * enters through setCheckedMove, is checked and applied by Game, drawn by PaintBoard, and then
 * handed to the server or to the engine. Opponent moves arrive through setNetOpponentsMove and are
 * recorded by saveMove, which also switches the SecondCounter to the other clock and checks for a
 * game end. The flags playModeNet, iamGameObserver, whitePlayerBottom and isNextMoveOpponent are
 * shared by these methods and decide whose turn it is and whether board clicks count. Messages
 * with MessageStatics codes are handled in showMessage, and newGame must run before any move
 * because it replaces Game and resets the list and clocks.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import ki.Game;
import ki.ManMove;

import net.BoardGameClient;
import net.MessageStatics;

import tools.GameTableModel;
import tools.LimitTagItem;
import tools.PGNableListModel;
import tools.SecondCounter;
import tools.SwingSynchronAction;
import tools.VarListCellRenderer;

/**
 * Diese Klasse stellt den Rahmen für das Schachbrett und der Spiellist zur Verfügung.
 * Sie kümmert sich um die korekte Darstellung dieser.
 *
 */
public class Gui extends GuiFramework implements MessageStatics {
	/** malt das Schachbrett mit den Figuren*/
	private PaintBoard paintField = new PaintBoard(this);
	/** eigener Spieler name*/
	private String playerName = "";
	/** gegner Name*/
	private String oponentName = "PC_Spieler";
	/** server IP Adresse*/
	private String serverAddress = "203.0.113.10";
	/** Port nummer des Servers*/
	private int serverPort = 28765;
	/** File Zugriff für das Laden der PGN Datei*/
	private JFileChooser fileChooser = new JFileChooser();
	/** Feld für die Darstellung der Kommentare / Benutzerführung*/

	private JTextPane commentTextPane;
    /** Zeiger in den commentText sektor*/
    private int commentTextPanePointer = 0;
    /** font für den comment Pane*/
    private SimpleAttributeSet commentTextFont = new
            SimpleAttributeSet();
    /** Kommentar Feld eingfügt in dem commentTextPane*/
    private DefaultStyledDocument commentText = new DefaultStyledDocument();
    /** Panel für die Spielstellung im FEN - Format*/

	private JPanel scrollCommentTextPane;
	/** ScrollPane für die Liste der Spielzüge*/
	private JScrollPane scrollListPane;
	/**Scroll Bar der outputList*/
	private JScrollBar listVerticalScrollBar;
    /** Button Panel während des Spiels*/
    private JPanel netButtonPanel;
    /** Pane Objekt des Remis Button*/
    private JButton remisButton;
    /** Remis Button Sichtbar*/
    private boolean remisButtonVisible;
    /** Schachfeld Panel */
    private JPanel paintBoardPanel;
    /** Analyse menu item*/
    private JCheckBoxMenuItem analyseCheckMenuItem;
    /** Allgemeine Nachrichten Zeile*/
    private JLabel gameMessageLabel = new JLabel(" ");
	/**Label für die Anzeige der Zeit auf der obere Seite*/
	private TimeLabel timeNorth = new TimeLabel(oponentName, 0, 0, 0);
	/**Label für die Anzeige der Zeit auf der unteren Seite*/
	private TimeLabel timeSouth = new TimeLabel(playerName, 0, 0, 0);
	/** NetGui Klasse*/
    private NetGui netGui = null;
    /** NetOptionsGui Klasse*/
    private NetOptionsGui netOptions;
    /** MenuItem für das NetGui */
    private JMenuItem netWindowMenuItem;
    /** MenuItem für das schliesen der Netzverbindung*/
    private JMenuItem netCloseMenuItem;
    /** MenuItem für das Starten der Netzverbindung*/
    private JMenuItem conectToServerMenuItem;
    /** MenuItem für das Optionen Fenster*/
    private JMenuItem netOptionsMenuItem;
	/** Sekunden Zähler für die Schachuhr*/
    private SecondCounter secCounter = new SecondCounter();
    /** Spiellogik*/
    public Game game;
    /**  GuiListe*/
    private PGNableListModel listData = new PGNableListModel(this);
    /** GuiListe*/
    private JList outputList = new JList(listData);
    /**Client für das Schachspiel*/
    private BoardGameClient boardGameClient;
    /** spielt man gegen den PC  (false) oder im Netz (true)*/
    private boolean playModeNet = false;
    /** ist der User Zuschauer (true)*/
    private boolean iamGameObserver = false;
    /**Weißer Spieler unten im Feld*/
    private boolean whitePlayerBottom = true;
    /** Info Nachricht*/
    private String infoMessage = new String("<html>DemoSchach Version 0.92<br>Infos unter http://www.schach.example</html>");
    /** Tip bei den Scachuhr Buttons*/
    private String tipPreButton = "Letzten Schachzug anzeigen";
    /** Tip bei den Scachuhr Buttons*/
    private String tipNextButton = "Nexten Schachzug anzeigen";
    /** Tip bei den Scachuhr Buttons*/
    private String tipPrePreButton = "Letzten PC-Schachzug widerrufen";
    /** darf der Benutzer auf dem Schachbrett Züge ausführen*/
    private boolean isUserActionPossibile = true;
    /** statics für den Frame Index zeichen für den Nachrichtentypen*/
    private static final char PROGRAM_INFO = 'I';
    /** Ist der Nächste Spielzug der Gegener */
    private boolean isNextMoveOpponent;
    /** Status des auswählens von Rows */
    private int selectedRowNr = -1;

    /**
	 * Konstruktor für die Gui Klasse. Initialisiert alle Swing Komponenten
	 * für das Hauptfenster.
	 *
	 */
    public Gui() {

    	// Links the model back to the JList that shows it; the model's listSelectFlag is later
    	// checked by the selection listener set up in guiContent.
    	listData.setParentList(outputList);
    	//Default Font für den Kommentar Text einstellen
        StyleConstants.setForeground(commentTextFont, Color.blue);
        // setUserName pads or cuts the name to UNAME_LENGTH characters and puts it on the lower
        // clock label, so the name has a fixed width before any login uses it.
        setUserName(" Spieler 1 ");
        initGui();
        fileChooser.setFileFilter(new FileNameExtensionFilter("PGN Dateien (*.pgn)", "pgn"));
    	//initialize Objekts
        paintField.initGraphic();
    	// Starts an offline game with the clock running; with the default whitePlayerBottom true
    	// the user moves first and the south clock ticks.
    	newGame(false, true);
    	netOptions = new NetOptionsGui(this);
    	// Net window and disconnect stay disabled until initConnection reaches the server.
    	netWindowMenuItem.setEnabled(false);
    	netCloseMenuItem.setEnabled(false);
	}

	/**
	 * Neues Spiel Beginn smal Datenspeicher initialisiern etc.
	 *
	 */
	private void newGame(boolean p_netGame, boolean p_startGame) {
	    // A running net game in which this user plays, rather than watches, is aborted on the
	    // server before the local state is thrown away.
	    if (boardGameClient != null && playModeNet && !iamGameObserver) boardGameClient.abortGame();
	    // The observer flag is cleared before enableUserActionPossibility, because that method
	    // does nothing while iamGameObserver is true.
	    this.iamGameObserver = false;
	    enableUserActionPossibility();
	    this.playModeNet = p_netGame;
		// The list is emptied and gets a fresh begin marker, so a game without moves has size 1;
		// changePlayerColor relies on this when it tests size() > 1.
		listData.initList();
		listData.addLimitElement(LimitTagItem.BEGIN_ELEMENT);//allowed move
		paintField.drawInitBoard(whitePlayerBottom);
        // A new Game replaces the old engine state, so every later call on game works from the
        // start position.
        game = new Game(this);
		timeNorth.setTime(0,  0, 0);
		timeSouth.setTime(0,  0, 0);
		// In net mode the upper label keeps the opponent name set by the caller.
		if (!playModeNet) timeNorth.setDescriptionText("PC_Spieler");
		// The clock of the side that moves first is made current: with white at the bottom the
		// user moves first and timeSouth runs; with black at the bottom the opponent plays white
		// and timeNorth runs.
		if (whitePlayerBottom) {
		    isNextMoveOpponent = false;
		    secCounter.setNewObj(timeSouth);
		} else {
		    isNextMoveOpponent = true;
		    secCounter.setNewObj(timeNorth);
		}
		if (p_startGame) {
		    secCounter.startCounter();
		    // When the user plays black offline, the engine has white and is asked for the opening
		    // move at once.
		    if (!playModeNet && !whitePlayerBottom)  game.getNextKiMove();
		} else {
		    // Without a start, as when a PGN file is opened, the clock stays stopped.
		    secCounter.stopCounter();
		}
	}

	/**  setzt die Aktion des Gegners.
	 *
	 */
	public void setNetOpponentsMove(String pgnMove){
		// Result tokens end the game: "1-0" is stored as black giving up, "0-1" as white giving up
		// and "1/2-1/2" as a draw; gameStop runs first so the clock halts and the server is
		// notified before the marker is appended.
		if (pgnMove.compareTo("1-0") == 0){
            gameStop();//game off
            listData.addLimitElement(LimitTagItem.BLACK_GIVEUP);//Spiel gewonnen
		} else if (pgnMove.compareTo("0-1") == 0){
            gameStop();//game off
            listData.addLimitElement(LimitTagItem.WHITE_GIVEUP);//Spiel verloren
		} else if (pgnMove.compareTo("1/2-1/2") == 0){
		    gameStop();//game off
		    listData.addLimitElement(LimitTagItem.REMIE);//Remis Spiel
		} else {
			// The draw button, removed after the user offered a draw, comes back once the opponent
			// answers with a normal move.
			if (!remisButtonVisible){
				remisButtonVisible = true;
				netButtonPanel.add(remisButton);
				repaint();
			}
			// setPGNMove returns null for a move it rejects; otherwise the text before the first
			// colon is taken as the position and the text after it as the list entry, so "abc:def"
			// gives position "abc" and move "def".
			String oppMove = game.setPGNMove(pgnMove);
			if (oppMove != null){
				String fenPosition = oppMove.substring(0, oppMove.indexOf(":"));
				oppMove = oppMove.substring(oppMove.indexOf(":") + 1, oppMove.length());
				paintField.setFEN_Emplacement(fenPosition);
				saveMove(oppMove, pgnMove, fenPosition);
				// After the opponent's move it is the user's turn, which setCheckedMove needs in
				// net mode.
				isNextMoveOpponent = false;
			} else {
				// A rejected move changes neither board nor list; it is only reported on the
				// message line.
				setGameMessage(new StringBuffer("Ungültiger Zug : ").append(pgnMove).toString());
			}
		}
	}

	/**
	 * Setzt den Gui in den Beobachter Modus
	 *
	 */
	public void setGameObserver(String pgnMoveList){
		// Player tags from the header go to the clock labels before newGame, which in net mode
		// leaves the label texts as they are.
		timeSouth.setDescriptionText(GameTableModel.getGameTag(GameTableModel.PLAYER_WHITE_TAG, pgnMoveList));
		timeNorth.setDescriptionText(GameTableModel.getGameTag(GameTableModel.PLAYER_BLACK_TAG, pgnMoveList));
        // newGame clears iamGameObserver, so the board is disabled and the flag set only
        // afterwards; in this order enableUserActionPossibility cannot unlock the board later.
        newGame(true, true);
        disableUserActionPossibility();
		iamGameObserver = true;
		// Moves are loaded only when pgnMoveList is longer than HEADER_LENGTH; a header-only
		// string leaves the list with just its begin marker.
		if (pgnMoveList.length() > HEADER_LENGTH) listData.setPGNGame(GameTableModel.getGameTag(GameTableModel.GAME_MOVES, pgnMoveList));
	}

	/**
	 * Spielerschaft (Schachbrett) disablen.
	 * Für Beobachtermodos oder für gespeicherte spielezüge
	 */
	public void disableUserActionPossibility(){
	    // Board and flag are switched off together; the board stops accepting square selections.
	    paintField.setSelectionAllowed(false);
	    isUserActionPossibile = false;
	}

    /**
     * Spielerschaft (Schachbrett) enablen,
	 * ausser im Beobachtermodus.
	 */
	public void enableUserActionPossibility(){
	    // Observers never regain the board, whatever the caller wants.
	    if (!iamGameObserver){
		    paintField.setSelectionAllowed(true);
		    isUserActionPossibile = true;
	    }
	}

	/**
	 * Steps through stored positions: the current row is unmarked (BLACK) first and the new
	 * current row marked BLUE. Going forward unlocks the board only once the last stored move is
	 * reached, going back always locks it, so moves can only be made from the newest position. A
	 * null position means the end of the list was hit and the board stays unchanged.
	 */
	private void showNext_orPrecedentStoredMove(boolean nextMove) {
	    String fenTmp = null;
	    listData.markCurrentMove(PGNableListModel.BLACK);
	    if (nextMove) {
	        fenTmp = listData.getNextFENPosition();
	        if (fenTmp != null) {
	    	    paintField.setFEN_Emplacement(fenTmp);
	    	    setNewCommentLine(fenTmp);
                listData.markCurrentMove(PGNableListModel.BLUE);
	    	    if (listData.isLasteqCurrent()) enableUserActionPossibility();
	        }
	    } else {
	        fenTmp = listData.getPreviousFENPosition();
	        // Locked even when no earlier position exists, so the board stays locked until the
	        // user steps back to the last move.
	        disableUserActionPossibility();
	        if (fenTmp != null) {
	        	paintField.setFEN_Emplacement(fenTmp);
	    	    setNewCommentLine(fenTmp);
	        }
            listData.markCurrentMove(PGNableListModel.BLUE);
	    }
	    outputList.repaint();
	}


	/**
	 * Offline only: the last list entry is removed, the board unlocked and the clock restarted so
	 * play can go on.
	 */
	private void revertLastMove(){
	    if (!playModeNet) {
	        listData.markCurrentMove(PGNableListModel.BLACK);
    		listData.removeLastMove();
    		enableUserActionPossibility();
            secCounter.startCounter();
    		outputList.repaint();
    	} else if (playModeNet) {
    		// Taking back moves is refused during a net game.
    		JOptionPane.showMessageDialog(this,
                                          "Dieses Feature ist im Net Modus nicht erlaubt",
                                          "Error",
                                          JOptionPane.WARNING_MESSAGE);
    	}
	}


	/**  Abfrage der Schachbretter Klicks bzw. selectionen.
	 * Prüft die gültigkeit ab, führt den Zug aus und gibt
	 * das Zugrecht an den Gegner weiter.
	 *
	 */
	public boolean setCheckedMove(int fromX, int fromY, int toX, int toY){
        // Offline every click is checked; in net mode only when it is the user's turn.
        if (!playModeNet || !isNextMoveOpponent){
            ManMove tmpMove = new ManMove(fromX, fromY, toX, toY, 0);
        	// The PGN text is built before setGuiMove applies the move, so it is derived from the
        	// position the move was played in.
        	String pgnMove = game.getPGN4Move(tmpMove);
        	// setGuiMove returns null for an illegal move; then nothing is drawn and false is
        	// returned.
        	String fenPosition = game.setGuiMove(fromX, fromY, toX, toY);
            if (fenPosition != null){
                paintField.setFEN_Emplacement(fenPosition);
                // The coordinate form, the PGN form and the resulting position are passed on to
                // SwingSynchronAction.
                new SwingSynchronAction(this, ManMove.movetoString(tmpMove), pgnMove,
                					   fenPosition);
                // The turn flips; if it is now the opponent's turn the move goes to the server in
                // net mode or the engine is asked for a reply offline. Observers send nothing.
                isNextMoveOpponent = !isNextMoveOpponent;
        	    if (isNextMoveOpponent && !iamGameObserver){
        	    	if (playModeNet) {
        	    		boardGameClient.sendMove(pgnMove);
        	    	} else {
        	    		game.getNextKiMove();
        	    	}
    	    	}
                return true;
            }
        }
        return false;
	}
	/**
	 * Schreibt den Spielausgang in die Liste.
	 *
	 */
	public void setLimitElement(char gameEndIndicator) {
	    // The indicator is the first character of a position string (see saveMove): '*' stores
	    // WHITE_CHECKMATE, '$' BLACK_CHECKMATE and '%' a draw, each after stopping the game; ' '
	    // and any other character leave the game running.
	    switch (gameEndIndicator){
		case '*'://unbekannt
		    gameStop();
			listData.addLimitElement(LimitTagItem.WHITE_CHECKMATE);
			break;
		case '$'://schwarz gewinnt
		    gameStop();
	        listData.addLimitElement(LimitTagItem.BLACK_CHECKMATE);
			break;
		case '%'://Remis
		    gameStop();
			listData.addLimitElement(LimitTagItem.REMIE);
		    break;
		case ' '://Spiel geht weiter
		    break;
	    }
	}


	/**  Speichert den Zug in der Liste.
     * Zeigt die Position im Kommentarfeld an.
     * Wechselt die Schachuhr auf die andere Seite.
    * @param fenPosition Stellung im FEN String
     */
	public void saveMove(String p_move, String pgnMove, String fenPosition)
	{
	    // nextMoveIsWhite true means black has just moved, so white's clock takes over: timeSouth
	    // normally, timeNorth when the board is inverted. Both branches update the list and the
	    // analysis pane, only in a different order.
	    if (game.nextMoveIsWhite()) {
	        listData.addMove(p_move, pgnMove, fenPosition);
	        if (paintField.isInverted())
    	        secCounter.setNewObj(timeNorth);
    	    else
    	        secCounter.setNewObj(timeSouth);
            setNewCommentLine(fenPosition);
	    } else {
		    setNewCommentLine(fenPosition);
	        listData.addMove(p_move, pgnMove, fenPosition);
	        if (paintField.isInverted())
	            secCounter.setNewObj(timeSouth);
	        else
	            secCounter.setNewObj(timeNorth);
	    }
	    // The first character of fenPosition carries the game-end indicator read by
	    // setLimitElement.
	    setLimitElement(fenPosition.charAt(0));
		// Scrolls the move list to the bottom so the newest move stays visible.
		listVerticalScrollBar.setValue(listVerticalScrollBar.getMaximum());
		outputList.repaint();
	}

	/** Initializiert die Verbindung zum Spielserver.
	 *
	 */
	public void initConnection() {
	    // Uses the address and port held in the fields, which setServerAddress can change.
	    boardGameClient = new BoardGameClient(this.serverAddress, this.serverPort, this);
	    for (int n = 0; n < 10; n++) {
	        if (boardGameClient == null) {
	            try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                   setGameMessage("Exception bei der Methode initConnection");
                }
	        } else {
	            break;
	        }
	    }
	    // On success the user logs in, connect and options are disabled and net window and
	    // disconnect enabled; closeConnection reverses exactly these four items.
	    if (boardGameClient != null && boardGameClient.isConnected()){
	        loginToServer();
	        netWindowMenuItem.setEnabled(true);
	        netCloseMenuItem.setEnabled(true);
	        conectToServerMenuItem.setEnabled(false);
	        netOptionsMenuItem.setEnabled(false);
	    } else {
	        setGameMessage("Verbindung zum Server gescheitert");
	    }
	}

	/** Meldet den Spieler am Spielserver an.
	 *
	 */
	private void loginToServer() {
	    // The server gets the padded player name; the player color is white when the board is not
	    // inverted.
	    boardGameClient.setPlayerName(this.playerName);
	    boardGameClient.setPlayerColor(!paintField.isInverted());
	    boardGameClient.login();
	}

	/** Schließt die Verbindung zum Spielserver.
	 *
	 */
	private void closeConnection() {
        // Disposes the net window and closes the client when they exist, then restores the
        // unconnected menu state; also reached with boardGameClient already null from the
        // ABORT_CONECTION case.
        if(netGui != null) netGui.dispose();
        if(boardGameClient != null) boardGameClient.closeConnection();
	    netWindowMenuItem.setEnabled(false);
	    netCloseMenuItem.setEnabled(false);
	    conectToServerMenuItem.setEnabled(true);
	    netOptionsMenuItem.setEnabled(true);
	}

	/** Bringt das NetGui auf den Bildschirm.
	 *
	 */
	private void setNetGuiOn(){
	    // boardGameClient must be non-null here, since isConnected is called without a check.
	    if (boardGameClient.isConnected()){
	        // Shown only when the window exists and is hidden; showing it and refreshing its
	        // server data are queued on the Swing event thread.
	        if (netGui != null && !netGui.isVisible()){
               EventQueue.invokeLater(new Runnable() {
		            public void run() {
		                netGui.show();
		                netGui.updateServerData();
		            }
	            });
	        }
	    } else {
	        setGameMessage("Connection nicht verfügbar!");
	    }
	}

	/**
	 * Vertauscht die Spielerfarben.
	 *
	 */
	private void changePlayerColor(boolean fieldColorStandard, boolean noAsk)
	{
	    // retType starts at 0, which equals JOptionPane.YES_OPTION, so when no dialog is shown the
	    // change goes ahead.
	    int retType = 0;
	    // fieldColorStandard true means the user plays white at the bottom. A change is needed
	    // only when the current inversion equals the request: asking for true while the board is
	    // inverted, or for false while it is not.
	    if (paintField.isInverted() == fieldColorStandard) {//da true immer die standard Farbe ist müssen Booleans gleich sein
	        // The user is asked only when the list holds moves beyond the begin marker and noAsk
	        // is false.
	        if (listData.size() > 1 && !noAsk){
	            String tmpMsg = new String("Achtung das Wechseln der Spielfarbe\n" +
	    	                                   "bricht das aktuelle Spiel ab!\n" +
	    	                                   "Möchten Sie die Spielfarbe dennoch ändern?");
	    	    retType = JOptionPane.showConfirmDialog(this,
	    	                                       tmpMsg,
	    	                                       "Info",
	                                               JOptionPane.YES_NO_OPTION,
	                                               JOptionPane.WARNING_MESSAGE);
	        }
	        if (retType == JOptionPane.YES_OPTION){
	            whitePlayerBottom = fieldColorStandard;
                paintField.drawInitBoard(fieldColorStandard);
                if(boardGameClient != null) boardGameClient.setPlayerColor(fieldColorStandard);
                // An interactive change starts a new offline game; with noAsk a net game is
                // started below instead, even when no color change was needed.
                if (!noAsk) newGame(false, true);
	        }
	    }
    	if (noAsk) newGame(true, true);
	}

    /** Setzt eine bestimmte Spielposition.
     * @param fenString Stellung im FEN String
     *
     */
    public void setFENEmplacement(String fenString){
        // Board, game logic and analysis pane get the same position so they stay in step.
        paintField.setFEN_Emplacement(fenString);
        game.setFEN_Emplacement(fenString);
        setNewCommentLine(fenString);
    }

    /** Öffnet ein PGN Dokument
     * und füllt das Spielebrett mit einer bestimmten Spielstellung.
     *
     */
    public void openChessFile(){
        // The old game is dropped and the clock stopped before the dialog opens; cancelling leaves
        // an empty, stopped game.
        newGame(false, false);
        int returnVal = fileChooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // openPGNFile returns null for a file it cannot read as PGN, which triggers the error
            // dialog.
            String tmp = listData.openPGNFile(file);
            if (tmp == null) {
                String messageText = new String("Die von Ihnen ausgewählte Datei entspricht\n" +
                                                "nicht den PGN - Dateikonventionen");
                JOptionPane.showMessageDialog(this,
                                              messageText,
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Baut Menüs und Komponenten des Hauptfensters auf.
     *
     * @throws java.lang.Exception
     */

	protected void guiContent() throws Exception {

        // The icon is loaded as a resource relative to the gui package.
        ImageIcon frameIcon = new ImageIcon(Gui.class.getResource("images/frameicon.gif"));
        setIconImage(frameIcon.getImage());

        setTitle("Schach");

		JMenu datei = addMenuBarItem("_Spiel");
		JMenu net = addMenuBarItem("_Verbindung");
		JMenu options = addMenuBarItem("_Optionen");
		JMenu hilfe = addMenuBarItem("_Hilfe");

        // One listener serves all menu entries and dispatches on the action command, matched
        // without the underscore that marks the mnemonic in the labels below; unknown commands are
        // echoed to the message line.
        ActionListener actionProcCmd = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String action = e.getActionCommand();
                if(action.equals("Beenden")) {
                	System.exit(0);
                } else if(action.equals("Gegner Schwarz")) {
                    changePlayerColor(true, false);
                } else if(action.equals("Gegner Weis")) {
                    changePlayerColor(false, false);
                } else if(action.equals("Neues Spiel")) {
                    newGame(false, true);
                } else if (action.equals("Analyse Fenster ein/aus")) {
                    setCommentPain();
                } else if (action.equals("PGN Datei Öffnen...")) {
                    openChessFile();
                } else if (action.equals("Letzten Zug widerrufen")) {
                    revertLastMove();
                } else if (action.equals("Einstellungen...")) {
                        netOptions.show();
                } else if (action.equals("Mit dem Spielserver verbinden")) {
                        initConnection();
                } else if (action.equals("Verbindung trennen")) {
                    closeConnection();
                } else if (action.equals("Net Fenster einblenden")) {
                    setNetGuiOn();
                } else if (action.equals("Info")) {
                    showMessage(PROGRAM_INFO, infoMessage);
                } else {
                    setGameMessage(new StringBuffer("e.getActionCommand() = ").append(action).toString());
                }
            }
        };
        addMenuItem(datei, "_Neues Spiel", 'N', actionProcCmd);
        addMenuItem(datei, "PGN Datei _Öffnen...", actionProcCmd);
        addMenuItem(datei, "Letzten _Zug widerrufen", 'Z', actionProcCmd);
        addMenuItem(datei, "_Beenden", actionProcCmd);
        addMenuItem(hilfe, "_Info", actionProcCmd);
        // Network items are kept in fields because initConnection and closeConnection enable and
        // disable them.
        netWindowMenuItem = addMenuItem(net, "Net Fenster einblenden", actionProcCmd);
        conectToServerMenuItem = addMenuItem(net, "Mit dem Spielserver verbinden", actionProcCmd);
        netCloseMenuItem = addMenuItem(net, "Verbindung trennen", actionProcCmd);
        netOptionsMenuItem = addMenuItem(net, "Einstellungen...", actionProcCmd);
        ButtonGroup playerModeGroup = new ButtonGroup();
        // "Gegner Schwarz" is preselected and means the user plays white; "Gegner Weis" puts the
        // user on black.
        addMenuRadioItem(options, playerModeGroup, true, "Gegner _Schwarz", 'S', actionProcCmd);
        addMenuRadioItem(options, playerModeGroup, false, "Gegner _Weis", 'W', actionProcCmd);
        // Kept so setCommentPain can read whether the analysis pane is wanted.
        analyseCheckMenuItem = addMenuCheckBoxItem(options, false, "Analyse Fenster ein/aus", actionProcCmd);

        //  Ausgabe Textliste
        outputList.setCellRenderer(new VarListCellRenderer());
        scrollListPane = new JScrollPane();
        scrollListPane.getViewport().setView(outputList);
        // Kept so saveMove can scroll to the newest move.
        listVerticalScrollBar = scrollListPane.getVerticalScrollBar();
        outputList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int tmpInt = outputList.getSelectedIndex();
                // A change caused by the model itself (listSelectFlag) or a repeat of the same row
                // is ignored and resets selectedRowNr to -1, so the next real click on that row is
                // handled again. A user selection shows the stored position, and the board is
                // usable only when that is the last move.
                if (selectedRowNr != tmpInt && !listData.listSelectFlag) {
                    selectedRowNr = tmpInt;
                    String fenString = listData.getFEN4SelectedItem(selectedRowNr);
                    if (fenString != null) {
                        paintField.setFEN_Emplacement(fenString);
                        if (listData.isLasteqCurrent()) {
                            enableUserActionPossibility();
                        } else {
                            disableUserActionPossibility();
                        }
                        setNewCommentLine(fenString);
                    }
                    outputList.repaint();
                } else {
                    selectedRowNr = -1;
                }
            }
        });
        listData.addLimitElement(LimitTagItem.BEGIN_ELEMENT);  // Limit element

        timeNorth.setBorder(new BevelBorder(BevelBorder.RAISED));
        timeNorth.setOpaque(true);
        timeSouth.setOpaque(true);
        timeNorth.setHorizontalAlignment(SwingConstants.CENTER);
        timeSouth.setHorizontalAlignment(SwingConstants.CENTER);
        timeSouth.setBorder(new BevelBorder(BevelBorder.RAISED));

        // Read-only pane showing the current position string; setNewCommentLine replaces its
        // content.
        commentTextPane = new JTextPane();
        commentTextPane.setStyledDocument(commentText);
        commentTextPane.setEditable(false);
        scrollCommentTextPane = new JPanel(new BorderLayout(0, 0));
        commentTextPane.setBorder(BorderFactory.createEtchedBorder());
        scrollCommentTextPane.add(commentTextPane, BorderLayout.CENTER);
        scrollCommentTextPane.setBorder(BorderFactory.createTitledBorder("Analyse Fenster : Spielstellung im FEN - Format"));
        // Maximum, minimum and preferred size are equal, so layout and pack give the analysis pane
        // and board these exact sizes.
        scrollCommentTextPane.setMaximumSize(new Dimension(408, 65));
        scrollCommentTextPane.setMinimumSize(new Dimension(408, 65));
        scrollCommentTextPane.setPreferredSize(new Dimension(408, 65));


        paintField.setMaximumSize(new Dimension(408, 412));
        paintField.setMinimumSize(new Dimension(408, 412));
        paintField.setPreferredSize(new Dimension(408, 412));

        paintBoardPanel = new JPanel(new BorderLayout(0, 0));
        JPanel paintBoardBorderPanel = new JPanel();
        paintBoardBorderPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        paintBoardBorderPanel.add(paintField);
        // The net buttons are built here but only shown by setNetButtonPain during a net game.
        netButtonPanel = new JPanel();
        JButton giveUpButton = new JButton("aufgeben");
        remisButton = new JButton("Remis anbieten");
        JButton abortButton = new JButton("abbrechen");
        netButtonPanel.add(abortButton);
        netButtonPanel.add(giveUpButton);
        netButtonPanel.add(remisButton);
        ActionListener actionNetButtonCmd = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
			    String action = e.getActionCommand();
			    // All three buttons talk to the server and need boardGameClient to be non-null.
			    if (action.equals("aufgeben")) {
                    boardGameClient.giveUpGame();
                } else if (action.equals("Remis anbieten")) {
                    // After a draw offer the button is removed until the opponent's next move puts
                    // it back in setNetOpponentsMove.
                    remisButtonVisible = false;
                    boardGameClient.offerRemi();
                    netButtonPanel.remove(remisButton);
                    repaint();
			    } else if (action.equals("abbrechen")) {
			        boardGameClient.abortGame();
			    } else {
			        setGameMessage(new StringBuffer("e.getActionCommand() = ").append(action).toString());
			    }
			}
		};
		giveUpButton.addActionListener(actionNetButtonCmd);
		remisButton.addActionListener(actionNetButtonCmd);
		abortButton.addActionListener(actionNetButtonCmd);

        paintBoardPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	    paintBoardPanel.add(paintBoardBorderPanel, BorderLayout.NORTH);

	    JPanel eastPanel = new JPanel();
		eastPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		eastPanel.setLayout(new BorderLayout(0, 0));
		timeNorth.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		timeSouth.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // "<" and ">" browse stored positions, "<<" takes back the last move.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 1, 1));
        JButton lButton = new JButton("<");
        lButton.setToolTipText(tipPreButton);
        JButton rButton = new JButton(">");
        rButton.setToolTipText(tipNextButton);
        JButton llButton = new JButton("<<");
        llButton.setToolTipText(tipPrePreButton);
        buttonPanel.add(lButton);
        buttonPanel.add(rButton);
        buttonPanel.add(llButton);
        JPanel eastNorth = new JPanel(new BorderLayout(0, 0));
        eastNorth.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        eastNorth.add(timeNorth, BorderLayout.NORTH);
        eastNorth.add(buttonPanel, BorderLayout.SOUTH);
		ActionListener actionButtonCmd = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
			    String action = e.getActionCommand();
			    if (action.equals("<<")) {
			        revertLastMove();
			    } else if (action.equals("<")) {
                    showNext_orPrecedentStoredMove(false);
                } else if (action.equals(">")) {
                    showNext_orPrecedentStoredMove(true);
			    } else {
			        setGameMessage(new StringBuffer("e.getActionCommand() = ").append(action).toString());
			    }
			}
		};
		llButton.addActionListener(actionButtonCmd);
		lButton.addActionListener(actionButtonCmd);
		rButton.addActionListener(actionButtonCmd);
		eastPanel.add(eastNorth, BorderLayout.NORTH);
		eastPanel.add(timeSouth, BorderLayout.SOUTH);
		eastPanel.add(scrollListPane, BorderLayout.CENTER);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 3));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 3));
		topPanel.add(paintBoardPanel, BorderLayout.WEST);
	    topPanel.add(eastPanel, BorderLayout.CENTER);
        rootPain.add(topPanel, BorderLayout.CENTER);
        rootPain.add(gameMessageLabel, BorderLayout.SOUTH);

		// The clock starts on the upper label; newGame reassigns it to the side that moves first.
		secCounter.setNewObj(timeNorth);
	}

	/** Nachrichten Fenster für die Ganze Gui Klasse.
	 *
	 */
	public void showMessage(char infoCode, String messageText) {
	    // Dispatches messages by code; most codes only show a dialog, others also change
	    // connection or game state.
	    switch (infoCode){
	        case LOGIN_FAILED :
        	    //Spielername existiert bereits
                String newUserName =
              JOptionPane.showInputDialog(this,
                                          "Dieser Spieler Name ist bereits vergeben\nBitte geben Sie einen anderen Namen ein\n(max 20 Zeichen Lang)",
                                          playerName,
		                                  JOptionPane.WARNING_MESSAGE);
                // Cancelling the name dialog disconnects; a new name is padded by setUserName and
                // the login is sent again.
                if (newUserName == null) {
                    closeConnection();
                } else {
	                setUserName(newUserName);
	                loginToServer();
	            }
	            break;
	        case LOGIN_OK :
        	    //Anmeldung erfolgreich
                boardGameClient.setLogedIn();
                JOptionPane.showMessageDialog(this, messageText, "Info", JOptionPane.INFORMATION_MESSAGE);
                netGui = new NetGui(this, boardGameClient);
                setNetGuiOn();
        	    break;
        	case UNDEF_MSG ://Kommando konnte nicht interpretiert werden
                JOptionPane.showMessageDialog(this,
                                              new StringBuffer("\"").append(messageText).append("\"\nDieses Kommando konnte\n")
                        									   .append("von Ihrem Client nicht interpretiert werden\n")
                        									   .append("bitte wenden Sie sich an die Software Entwickler").toString(),
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
    	        break;
        	case ABORT_GAME :
                // An aborted game ends net mode and hides the net buttons; the connection stays
                // open.
                playModeNet = false;
                JOptionPane.showMessageDialog(this, messageText, "Info", JOptionPane.INFORMATION_MESSAGE);
                setNetButtonPain(false);
    	        break;
         	case ABORT_CONECTION ://Verbindung wird getrennt
                JOptionPane.showMessageDialog(this, messageText, "Error", JOptionPane.WARNING_MESSAGE);
                // The client is dropped before closeConnection, so that method skips closing it
                // and only resets window and menu.
                playModeNet = false;
                setNetButtonPain(false);
                boardGameClient = null;
                closeConnection();
                break;
            case INFO_MSG :
            // PROGRAM_INFO is this class's own code, used by the Info menu entry.
            case PROGRAM_INFO :
              	JOptionPane.showMessageDialog(this, messageText, "Info", JOptionPane.INFORMATION_MESSAGE);
       	    	break;
        	case ERROR_MSG :
               	JOptionPane.showMessageDialog(this, messageText, "Error", JOptionPane.ERROR_MESSAGE);
    	        break;
        	case OFFER_BREAKED_GAME:
        	    // The message holds the offering user's name in its first UNAME_LENGTH characters
        	    // and the date in the next GDATE_LENGTH characters; the name is trimmed for
        	    // display but sent back untrimmed with the answer.
        	    String tmpMsg = new StringBuffer(messageText.substring(0, UNAME_LENGTH).trim()).
                                              append(" bietet Ihnen an,\n").
                                              append("das am ").append(messageText.substring(UNAME_LENGTH, UNAME_LENGTH + GDATE_LENGTH)).
                                              append(" abbgerochene Spiel forzuführen.\n").
                                              append("Möchten Sie dieses Spiel wiederaufnehmen?").toString();
    	        int retType = JOptionPane.showConfirmDialog(this,
    	                                           tmpMsg,
    	                                           "Info",
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.INFORMATION_MESSAGE);
    	        if (retType == JOptionPane.YES_OPTION) {
    	            boardGameClient.acceptGame(messageText.substring(0, UNAME_LENGTH));
    	        } else {
    	            boardGameClient.rejectGameOffer(messageText.substring(0, UNAME_LENGTH));
    	        }
    	    	break;
        	case REJECT_BREAKED_GAME:
        	    JOptionPane.showMessageDialog(this,
                                              new StringBuffer(messageText.substring(0, UNAME_LENGTH).trim()).
        									                  append("\nhat Ihren Wunsch auf Wiederaufnahme des Spiels abgelehnt").toString(),
                                              "Info",
                                              JOptionPane.WARNING_MESSAGE);
    	    	break;
        	case OFFER_REMIE:
        	// Here the whole message is taken as the name of the user offering the draw.
        	String tmpMsg2 = new StringBuffer(messageText.substring(0, messageText.length()).trim()).
            append(" bietet Ihnen ein Remis an,\n").
            append("Möchten Sie dieses annehmen?").toString();
        	retType = JOptionPane.showConfirmDialog(this,
        	                                   tmpMsg2,
        	                                   "Info",
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE);
        	if (retType == JOptionPane.YES_OPTION) {
        	    boardGameClient.acceptRemis();
    	    } else {
    	        boardGameClient.rejectRemisOffer();
    	    }
    	    break;
    	}
    }

	private void setCommentPain(){
	    // Adds or removes the analysis pane under the board according to the check mark; pack
	    // resizes the window to fit.
	    if (analyseCheckMenuItem.isSelected()){
	        paintBoardPanel.add(scrollCommentTextPane, BorderLayout.CENTER);
	    } else {
	        paintBoardPanel.remove(scrollCommentTextPane);
        }
		pack();
	}

    private void setNetButtonPain(boolean p_on){
        // The draw button is added again on each start so a new net game begins with it visible.
        if (p_on){
            paintBoardPanel.add(netButtonPanel, BorderLayout.SOUTH);
            netButtonPanel.add(remisButton);
            remisButtonVisible = true;
        } else {
            paintBoardPanel.remove(netButtonPanel);
        }
        pack();
    }

/**
	 * Main Methode für das GUI.
	 *
	 * @param args
	 */
	public static void main(String[] args){
        // All setup happens in the constructor.
        new Gui();
	}

    /**
     * Setzt die Server IP Adresse
     *
     * @param p_serverAddress String
     */
    public void setServerAddress(String p_serverAddress){
        serverAddress = p_serverAddress;
    }

    /**
     * Gibt die Server IP Adresse zurück
     *
     * @return String
     */
    public String getServerAddress(){
        return serverAddress;
    }

    /**
     * Setzt den Spieler Namen
     *
     * @param p_userName String
     */
    public void setUserName(String p_userName){
        // Twenty spaces serve as padding: a shorter name is extended and cut to UNAME_LENGTH, a
        // longer one truncated, so playerName has UNAME_LENGTH characters; " Spieler 1 " with 11
        // characters gets trailing spaces up to that length.
        String tmpString = new String("                    ");
        if (p_userName.length() > UNAME_LENGTH) {
            playerName = p_userName.substring(0, UNAME_LENGTH);
        } else if (p_userName.length() < UNAME_LENGTH) {
            playerName = p_userName.concat(tmpString).substring(0, UNAME_LENGTH);
        } else {
            playerName = p_userName;
        }
        timeSouth.setDescriptionText(playerName);
    }

    /**
     * Gibt den Spieler Namen zurück
     *
     * @return String
     */
    public String getUserName(){
        return playerName;
    }

    /**
     * Setzt an Hand Spiellage und weis Oben bzw. Schwarz Unten
     * das Phase Flag
     *
     */
    public void setNextMoveOrder() {
        // The opponent moves next when the last move in the list was made by the user's color:
        // white at the bottom with a white last move, or black at the bottom with a black last
        // move.
        if ((listData.isLastWhiteMove() && whitePlayerBottom) ||
            (!listData.isLastWhiteMove() && !whitePlayerBottom)) {
            isNextMoveOpponent = true;
        } else {
            isNextMoveOpponent = false;
        }
    }

    /**
     * Setzt Andere Gegner Namen
     *
     * @param gameData String
     */
    public void startNetGame(String gameData) {
	// Data longer than UNAME_LENGTH is a game header with player tags; otherwise it is only the
	// opponent's name and a fresh net game starts.
	if (gameData.length() > UNAME_LENGTH) {
	    // The user plays white when the white tag equals the padded playerName; changePlayerColor
	    // with noAsk true sets the side and starts the net game without asking.
	    if (GameTableModel.getGameTag(GameTableModel.PLAYER_WHITE_TAG, gameData).
		compareTo(playerName) == 0) {
		oponentName = GameTableModel.getGameTag(GameTableModel.PLAYER_BLACK_TAG, gameData);
		changePlayerColor(true, true);
	    } else {
		oponentName = GameTableModel.getGameTag(GameTableModel.PLAYER_WHITE_TAG, gameData);
		changePlayerColor(false, true);
	    }
	    timeNorth.setDescriptionText(oponentName);
	    timeSouth.setDescriptionText(playerName);
	    setNetButtonPain(true);
	    // Moves already played in a resumed game are loaded when the data reaches past
	    // HEADER_LENGTH.
	    if (gameData.length() > HEADER_LENGTH) listData.setPGNGame(GameTableModel.getGameTag(GameTableModel.GAME_MOVES,
							  gameData));
	} else {
	    newGame(true, true);
	    oponentName = gameData;
	    timeNorth.setDescriptionText(oponentName);
	    timeSouth.setDescriptionText(playerName);
	    setNetButtonPain(true);
	}
    }

    /**
     * Allgemeine Nachichten Zeile des GUI.
	 *
	 */
	public void setGameMessage(String p_text) {
		gameMessageLabel.setText(p_text);
	}

	/**
     * Fügt eine Komentar zeile hinzu
     * und schreibt in Auffallendere Farbe
     *
     * @param line Kommentar Position
     */
	public void setNewCommentLine(String line) {
        try {
            // commentTextPanePointer holds the length of the previous line plus its newline, so
            // removing that many characters from 0 clears the pane before the new line is inserted
            // in blue; after "abc" the pointer is 4 and the next call removes those 4 characters.
            commentText.remove(0, commentTextPanePointer);
            commentTextPanePointer = 0;
            commentText.insertString(commentTextPanePointer, new StringBuffer(line).
                                     append("\n").toString(),
                                     commentTextFont);
            commentTextPanePointer += line.length() + 1;
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlayingNetGame() {
	// Observers never count as playing, whatever playModeNet says.
	if (iamGameObserver == true) return false;
	else return playModeNet;
    }

	/**
     * Beendet das Spiel und hält die Schachuhr an.
     */
    public void gameStop()
    {
        // playModeNet is cleared before the server is notified, so a second call for the same game
        // sends gameFinished only once; observers and offline games only stop the clock.
        secCounter.stopCounter();
        if (!iamGameObserver && playModeNet) {
            playModeNet = false;
            setNetButtonPain(false);
            boardGameClient.gameFinished();
        }
    }
}
