/*
 * A Swing window for a networked board game client: a chat tab with a user list and a context
 * button, plus tabs with tables of running, aborted and stored games. The constructor builds the
 * layout and registers the frame with the BoardGameClient, which then fills it through the public
 * callbacks that add users, change their states, insert chat lines and add or remove game rows.
 * Users are held twice, in a DefaultListModel for display and a HashMap keyed by name for lookup,
 * and each add, remove and clear touches both. Selecting a user sets cmdButtonState, which the
 * context button's handler later reads to decide what to send. updateServerData empties every view
 * and asks the client to request all lists again.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import net.BoardGameClient;
import net.MessageStatics;

import tools.GameTableModel;
import tools.SwingSynchronAction;
import tools.TableSorter;
import tools.UserListItem;
import tools.VarListCellRenderer;
import tools.VarTableCellRenderer;

/**
 * Implementing MessageStatics gives unqualified access to UNAME_LENGTH and the table codes
 * ABORT_GAME, RUNNING_GAME and DB_GAME used below.
 */
public class NetGui extends JFrame implements MessageStatics {
	
	// Columns date= 25, time = 20, result = 40
	
	private static final int COL_DATE_WIDTH   = 25;
	private static final int COL_TIME_WIDTH   = 20;
	/**
	 * The result width is also set as the result column's maximum, so that column can never grow
	 * past 40 pixels while the others share any extra space.
	 */
	private static final int COL_RESULT_WIDTH = 40;
	
	private Container  rootPain;
	private JPanel     connectPane;
	private JTabbedPane tabbedPane;
	private JLabel     connectLabel;
	
	/**
	 * The client receives this frame through setNetGui in the constructor, so both objects hold
	 * references to each other.
	 */
	BoardGameClient    boardGameClient;
	
	private DefaultStyledDocument  output_text = new DefaultStyledDocument();
	/**
	 * Document offset at which the next chat text is inserted; it stays equal to the document
	 * length as long as only insertNewChatMsg writes to output_text.
	 */
	private int                    text_pointer;
	private SimpleAttributeSet     userNameFont = new SimpleAttributeSet();
	private SimpleAttributeSet     standardChatMsg = new SimpleAttributeSet();
	/**
	 * Own messages are dark gray, other users' messages bold blue and name lines bold magenta.
	 */
	private SimpleAttributeSet     myChatMsg = new SimpleAttributeSet();
	
	// User List
	private DefaultListModel       userData = new DefaultListModel();
	/**
	 * Maps a user name, exactly as cut from the server line, to the same UserListItem object
	 * stored in userData.
	 */
	private HashMap                userDataHash = new HashMap();
	private JList                  userJList;
	
	private String[]               colNames   = {"Datum", "Zeit", "Spieler Weiss", "Spieler Schwarz" };
	/**
	 * The stored-games table has a fifth column, index 4, that the constructor narrows as the
	 * result column.
	 */
	private String[]               colNamesDb = {"Datum", "Zeit", "Spieler Weiss", "Spieler Schwarz", "Erg."};
	
	private GameTableModel         tableDataModelActive = new GameTableModel(colNames);
	private GameTableModel         tableDataModelAbort  = new GameTableModel(colNames);
	private GameTableModel         tableDataModelDB     = new GameTableModel(colNamesDb);
	
	/**
	 * The stored-games JTable reads from this sorter, not from tableDataModelDB, so a selected
	 * view row is resolved through dbGamesTableSorter.getRowAt.
	 */
	private TableSorter            dbGamesTableSorter;  
	/**
	 * Reused for each of the three tables in turn while they are built; after the constructor they
	 * refer to the stored-games table's columns.
	 */
	private TableColumn            dateCol;
	private TableColumn            timeCol;
	
	private JTextPane              outputText;
	private JTextField             inputText;
	private JButton                sendButton;
	private JButton                listCmdJButton;
	/**
	 * Holds the input text at the last send; the input field itself is not cleared.
	 */
	private String                 lastMsg;
	
	private ImageIcon              whiteKingIcon = null;
	private ImageIcon              blackKingIcon = null;
	private ImageIcon              greenDot      = null;
	private ImageIcon              redDot        = null;
	private ImageIcon              yellowDot     = null;
	
	/**
	 * Starts at 10, which listCmdJButtonAction treats as "do nothing", so selectedUser is never
	 * read before a user has been selected.
	 */
	private int                    cmdButtonState = 10;
	private UserListItem           selectedUser   = null;
	
	/**
	 * Used to ask whether a network game is running and as the parent of warning dialogs.
	 */
	private Gui                    mainGuiRef = null;
	
	/**
	 * The client is bound and told about this frame first, then chat, user list, three game tables
	 * and tabs are built, listeners attached, and the frame sized.
	 */
	public NetGui(Gui guiRef, BoardGameClient client) {
		
		addWindowListener(new WindowCloseAdapter(this));
		
		mainGuiRef = guiRef;
		
		boardGameClient = client;
		boardGameClient.setNetGui(this);
		
		// load images
		whiteKingIcon = new ImageIcon(PaintBoard.class.getResource("images/swking.gif"));
		// Relative resource paths resolve against PaintBoard's package, gui, so the icons must sit
		// in gui/images on the classpath.
		blackKingIcon = new ImageIcon(PaintBoard.class.getResource("images/sbking.gif"));
		greenDot      = new ImageIcon(PaintBoard.class.getResource("images/dot_green.gif"));
		redDot        = new ImageIcon(PaintBoard.class.getResource("images/dot_red.gif"));
		yellowDot     = new ImageIcon(PaintBoard.class.getResource("images/dot_yellow.gif"));
		
		outputText = new JTextPane();
		
		JScrollPane scrollOutTextPane = new JScrollPane();
		scrollOutTextPane.getViewport().setView(outputText);
		
		StyleConstants.setForeground(myChatMsg, Color.darkGray);
		StyleConstants.setBold(standardChatMsg, true);
		StyleConstants.setForeground(standardChatMsg, Color.blue);
		StyleConstants.setBold(userNameFont, true);
		StyleConstants.setForeground(userNameFont, Color.magenta);
		
		outputText.setStyledDocument(output_text);
		// Read-only, so chat text enters only through insertNewChatMsg and text_pointer stays in
		// step with the document.
		outputText.setEditable(false);
		
		inputText = new JTextField();
		// Pressing Enter in the input field sends the message just as the send button does.
		inputText.addActionListener
		(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					sendMessage();
				}
			}
		);
		
		sendButton     = new JButton("Senden");
		listCmdJButton = new JButton("Spiel anbieten");
		
		rootPain = getContentPane();
		rootPain.setLayout(new BorderLayout(5, 5));
		JPanel rootPanel = new JPanel(new BorderLayout(5, 2));
		rootPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 3));
		
		userJList = new JList(userData);
		JScrollPane scrollUserListPane = new JScrollPane();
		scrollUserListPane.getViewport().setView(userJList);
		userJList.setCellRenderer(new VarListCellRenderer());
		
		JPanel panelTopLeft = new JPanel();
		panelTopLeft.setLayout(new BorderLayout(3, 3));
		panelTopLeft.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		// Legend that explains the three dot icons shown beside users in the list.
		Box topLeftDownBox = new Box(BoxLayout.Y_AXIS);
		topLeftDownBox.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel greenLabel  = new JLabel("Spiel wurde angeboten", greenDot, JLabel.LEFT);
		JLabel redLabel    = new JLabel("Spiel laueft", redDot, JLabel.LEFT);
		JLabel yellowLabel = new JLabel("habe Spiel angeboten", yellowDot, JLabel.LEFT);
		
		topLeftDownBox.add(greenLabel);
		topLeftDownBox.add(redLabel);
		topLeftDownBox.add(yellowLabel);
		
		panelTopLeft.setPreferredSize(new Dimension(180, 150));
		panelTopLeft.add(listCmdJButton, BorderLayout.NORTH);
		panelTopLeft.add(scrollUserListPane, BorderLayout.CENTER);
		panelTopLeft.add(topLeftDownBox, BorderLayout.SOUTH);
		
		Box boxRight = new Box(BoxLayout.Y_AXIS);
		boxRight.add(scrollOutTextPane);
		boxRight.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		JPanel panelTop = new JPanel();
		panelTop.setLayout(new BorderLayout(0, 5));
		panelTop.setBorder(BorderFactory.createRaisedBevelBorder());
		
		panelTop.add(panelTopLeft, BorderLayout.WEST);
		panelTop.add(boxRight, BorderLayout.CENTER);
		
		JPanel panelDown = new JPanel();
		panelDown.setLayout(new BorderLayout(3, 0));
		panelDown.add(inputText, BorderLayout.CENTER);
		panelDown.add(sendButton, BorderLayout.EAST);
		
		JPanel netPanel = new JPanel();
		netPanel.setLayout(new BorderLayout(2, 5));
		
		rootPanel.add(panelTop, BorderLayout.CENTER);
		rootPanel.add(panelDown, BorderLayout.SOUTH);
		
		netPanel.add(rootPanel, BorderLayout.CENTER);
		
		JPanel activeGamesPanel  = new JPanel();
		activeGamesPanel.setLayout(new BorderLayout(0, 0));
		
		// Final so the anonymous button listener below can read its selected row.
		final JTable activeGamesTableView = new JTable(tableDataModelActive);
		
		activeGamesTableView.getTableHeader().setReorderingAllowed(true);
		activeGamesTableView.setShowHorizontalLines(true);
		activeGamesTableView.setShowVerticalLines(false);
		activeGamesTableView.setRowSelectionAllowed(true);
		
		activeGamesTableView.setRowHeight(20);
		activeGamesTableView.setIntercellSpacing(new Dimension(1, 1));
		
		TableCellRenderer activeGamesTableRen = new VarTableCellRenderer();
		activeGamesTableView.setDefaultRenderer(Object.class, activeGamesTableRen);
		
		dateCol = activeGamesTableView.getColumnModel().getColumn(0);
		timeCol = activeGamesTableView.getColumnModel().getColumn(1);
		
		dateCol.setPreferredWidth(COL_DATE_WIDTH);
		timeCol.setPreferredWidth(COL_TIME_WIDTH);
		
		JScrollPane scrollActiveGameList = new JScrollPane();
		scrollActiveGameList.getViewport().setView(activeGamesTableView);
		
		JPanel buttonActivePanel = new JPanel();
		JButton showGameButton = new JButton("Spiel anschauen");
		buttonActivePanel.add(showGameButton);
		showGameButton.addActionListener 
		(
			new ActionListener () 
			{
				public void actionPerformed (ActionEvent e)
				{
					
					// getSelectedRow returns -1 when nothing is selected, in which case the click
					// is ignored.
					int selRow = activeGamesTableView.getSelectedRow();
					if(selRow != -1) {
						if(mainGuiRef.isPlayingNetGame() == false) {
							// This table has no sorter, so the view row is used directly as the
							// model row; the game is identified by its white player's name.
							boardGameClient.showGame(tableDataModelActive.getWhitePlayerAt(selRow));
						} else {
							String messageText = "Bitte beenden Sie zuerst das laufende Spiel";
							JOptionPane.showMessageDialog
							(
								mainGuiRef, messageText, "Error", JOptionPane.WARNING_MESSAGE
							);
						}
					}
				}
			} 
		); 
		activeGamesPanel.add(buttonActivePanel, BorderLayout.SOUTH);
		activeGamesPanel.add(scrollActiveGameList,  BorderLayout.CENTER);
		
		
		JPanel breakedGamesPanel  = new JPanel();
		breakedGamesPanel.setLayout(new BorderLayout(0, 0));
		
		final JTable breakedGamesTableView = new JTable(tableDataModelAbort);
		
		breakedGamesTableView.getTableHeader().setReorderingAllowed(true);
		breakedGamesTableView.setShowHorizontalLines(true);
		breakedGamesTableView.setShowVerticalLines(false);
		breakedGamesTableView.setRowSelectionAllowed(true);
		
		breakedGamesTableView.setRowHeight(20);
		breakedGamesTableView.setIntercellSpacing(new Dimension(1, 1));
		
		dateCol = breakedGamesTableView.getColumnModel().getColumn(0);
		timeCol = breakedGamesTableView.getColumnModel().getColumn(1);
		
		dateCol.setPreferredWidth(COL_DATE_WIDTH);
		timeCol.setPreferredWidth(COL_TIME_WIDTH);
		
		TableCellRenderer breakedGamesTableRen = new VarTableCellRenderer();
		breakedGamesTableView.setDefaultRenderer(Object.class, breakedGamesTableRen);
		
		JScrollPane scrollBreakedGameList = new JScrollPane();
		scrollBreakedGameList.getViewport().setView(breakedGamesTableView);
		
		JPanel buttonAbortPanel = new JPanel();
		JButton proceedGame = new JButton("Spiel fortsetzen");
		buttonAbortPanel.add(proceedGame);
		proceedGame.addActionListener 
		(
			new ActionListener () 
			{
				public void actionPerformed (ActionEvent e)
				{
					
					int selRow = breakedGamesTableView.getSelectedRow();
					if(selRow != -1) {
						// Unlike the view buttons this one does not check for a running net game
						// and passes the whole stored row to the client.
						boardGameClient.proceedGame(tableDataModelAbort.getRowAt(selRow));
					}
				}
			} 
		); 
		breakedGamesPanel.add(buttonAbortPanel, BorderLayout.SOUTH);
		breakedGamesPanel.add(scrollBreakedGameList,  BorderLayout.CENTER);
		
		JPanel dbGamesPanel  = new JPanel();
		dbGamesPanel.setLayout(new BorderLayout(2, 5));
		
		dbGamesTableSorter = new TableSorter(tableDataModelDB);
		
		final JTable dbGamesTableView = new JTable(dbGamesTableSorter);
		// Attaching the header to the sorter lets the sorter work with that header; the view must
		// be built on the sorter first so the header exists.
		dbGamesTableSorter.setTableHeader(dbGamesTableView.getTableHeader());
		
		dbGamesTableView.getTableHeader().setReorderingAllowed(true);
		dbGamesTableView.setShowHorizontalLines(true);
		dbGamesTableView.setShowVerticalLines(false);
		dbGamesTableView.setRowSelectionAllowed(true);
		
		dbGamesTableView.setRowHeight(20);
		dbGamesTableView.setIntercellSpacing(new Dimension(1, 1));
		
		dateCol = dbGamesTableView.getColumnModel().getColumn(0);
		timeCol = dbGamesTableView.getColumnModel().getColumn(1);
		TableColumn resultCol = dbGamesTableView.getColumnModel().getColumn(4);
		
		dateCol.setPreferredWidth(COL_DATE_WIDTH);
		timeCol.setPreferredWidth(COL_TIME_WIDTH);
		resultCol.setPreferredWidth(COL_RESULT_WIDTH);
		resultCol.setMaxWidth(COL_RESULT_WIDTH);
		
		TableCellRenderer dbGamesTableRen = new VarTableCellRenderer();
		dbGamesTableView.setDefaultRenderer(Object.class, dbGamesTableRen);
		
		JScrollPane scrollDbGameList = new JScrollPane();
		scrollDbGameList.getViewport().setView(dbGamesTableView);
		
		JPanel buttonDbPanel = new JPanel();
		JButton showGameButtonDb = new JButton("Spiel anschauen");
		buttonDbPanel.add(showGameButtonDb);
		showGameButtonDb.addActionListener 
		(
			new ActionListener () 
			{
				public void actionPerformed (ActionEvent e)
				{
					int selRow = dbGamesTableView.getSelectedRow();
					if(selRow != -1) {
						if(mainGuiRef.isPlayingNetGame() == false) {
							// getRowAt is asked of the sorter rather than the model, so the row
							// sent matches what the user sees in sorted order.
							boardGameClient.showDbGame(dbGamesTableSorter.getRowAt(selRow));
						} else {
							String messageText = "Bitte beenden Sie zuerst das laufende Spiel";
							JOptionPane.showMessageDialog
							(
								mainGuiRef, messageText, "Error", JOptionPane.WARNING_MESSAGE
							);
						}
					}
				}
			} 
		); 
		dbGamesPanel.add(buttonDbPanel, BorderLayout.SOUTH);
		dbGamesPanel.add(scrollDbGameList,  BorderLayout.CENTER);
		
		
		tabbedPane = new JTabbedPane();
		tabbedPane.add("Kommunikation", netPanel);
		tabbedPane.add("Laufende Spiele", activeGamesPanel);
		tabbedPane.add("Abgebrochene Spiele", breakedGamesPanel);
		tabbedPane.add("Datenbank", dbGamesPanel);
		
		userJList.addListSelectionListener
		(
			new ListSelectionListener() 
			{ 
				// Derives the button label and cmdButtonState from the selected item's state; for
				// example another user in state 2 shows "Spiel annehmen" and a click then runs the
				// accept case.
				public void valueChanged(ListSelectionEvent e) {
					
					int selectedListItem = userJList.getSelectedIndex();
					
					// Index -1 arises when the selection is cleared, for example after the list
					// model is emptied, and disables the button.
					if(selectedListItem != -1) {
						
						selectedUser   = (UserListItem)userData.get(selectedListItem);
						cmdButtonState = selectedUser.getItemState();
						
						// compareTo returning 0 means the names are exactly equal, so this branch
						// handles the user's own list entry.
						if(selectedUser.getListText().compareTo(boardGameClient.getUserName()) == 0) {                  // own entry selected
							// For the own entry only state 3 is actionable, and it is remapped to
							// 4 so a click aborts the game instead of watching it.
							if(cmdButtonState == 3) {
								listCmdJButton.setText("Spiel abbrechen");
								cmdButtonState = 4;
							} else {
								listCmdJButton.setText("Deaktiviert");
								cmdButtonState = 10;
							}
						} else {
							switch(cmdButtonState) {
								case 0:
									listCmdJButton.setText("Spiel anbieten");
									break;
								case 2:
									listCmdJButton.setText("Spiel annehmen");
									break;
								case 3:
									listCmdJButton.setText("Spiel anschauen");
									break;
								case 4:
									listCmdJButton.setText("Spiel abbrechen");
									break;
								default:
									listCmdJButton.setText("Deaktiviert");
									break;
							}
						}
					} else {
						listCmdJButton.setText("Deaktiviert");
						cmdButtonState = 10;
					}
				} 
			}
		);
		
		sendButton.addActionListener
		(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					sendMessage();
				}
			}
		);
		
		listCmdJButton.addActionListener
		(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					listCmdJButtonAction();
				}
			}
		);
		
		connectPane = new JPanel(new BorderLayout(2, 5));
		
		String labelTxt = "Verbindung l\u00e4uft..";
		connectLabel = new JLabel(labelTxt);
		connectPane.add(connectLabel, BorderLayout.NORTH);
		connectPane.add(new JButton("Ok"), BorderLayout.SOUTH);
		
		rootPain.add(tabbedPane, BorderLayout.CENTER);
		
		// setSize after pack replaces the packed size with a fixed 500 by 400 window; the x
		// position is shifted 300 pixels left of the centre computed from the current frame width.
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-getSize().width)/2-300, 2);
		pack();
		setSize(500, 400);
	}
	
	/**
	 * Acts on the state chosen by the list selection listener: 0 offers, 2 accepts, 3 watches and
	 * 4 aborts, with the selected user's name as target where one is needed.
	 */
	private void listCmdJButtonAction() {
		switch(cmdButtonState) {
			case 0:
				boardGameClient.offerGame(selectedUser.getListText());
				break;
			case 2:
				UserListItem ownListItem = (UserListItem)userDataHash.get(boardGameClient.getUserName());
				// A game is accepted only when the other player's colour differs from the own
				// entry's, otherwise the user is told to change colour and nothing is sent.
				if(selectedUser.isPlayerColorWhite() == ownListItem.isPlayerColorWhite()) {
					JOptionPane.showMessageDialog
					(
						this, 
						"Um mit diesem Spieler ein Spiel zu starten\n" +
						"m\u00fcssen Sie Ihre Spielfarbe \u00e4ndern", 
						"Info", 
						JOptionPane.INFORMATION_MESSAGE
					);
				} else {
					boardGameClient.acceptGame(selectedUser.getListText());
				}
				break;
			case 3:
				boardGameClient.showGame(selectedUser.getListText());
				break;
			case 4:
				boardGameClient.abortGame();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Empties both user structures together so list and hash stay consistent, and all three game
	 * tables.
	 */
	public void clearLists() {
		
		userData.removeAllElements();
		userDataHash.clear();
		
		tableDataModelActive.clearTable();
		tableDataModelAbort.clearTable();
		tableDataModelDB.clearTable();
	}
	
	/**
	 * Clearing first means the answers to the following requests fill empty lists instead of
	 * adding duplicates.
	 */
	public void updateServerData() {
		clearLists();
		boardGameClient.getUsers();
		boardGameClient.getActiveGameHeaders();
		boardGameClient.getAbortedGameHeaders();
		boardGameClient.getDbStoredGameHeaders();
	}
	
	/**
	 * userInfo holds the name in its first UNAME_LENGTH characters, skips one character, then
	 * takes two more; with UNAME_LENGTH 8 the name is characters 0 to 7 and the two-character
	 * field is characters 9 and 10. A repeated name replaces the hash entry but adds a second list
	 * entry.
	 */
	public void addNewUser(String userInfo) {
		
		UserListItem tmpItem = new UserListItem(
			userInfo.substring(0, UNAME_LENGTH), userInfo.substring(UNAME_LENGTH + 1, UNAME_LENGTH + 3), whiteKingIcon, blackKingIcon);
		userData.addElement(tmpItem);
		userDataHash.put(userInfo.substring(0, UNAME_LENGTH), tmpItem);
	}
	
	/**
	 * An unknown name yields null from the hash, and removing null from the list model removes
	 * nothing.
	 */
	public void removeUser(String userName) {

		UserListItem tmpItem = (UserListItem) userDataHash.get(userName);
		userData.removeElement(tmpItem);
		userDataHash.remove(userName);
	}
	
	/**
	 * Only forwards the text to the client; the chat window shows it when the server echoes it
	 * back through insertNewChatMsg.
	 */
	private void sendMessage() {
		lastMsg = inputText.getText();
		boardGameClient.sendMessage(lastMsg);
	}
	
	/**
	 * msg holds the sender's name in its first UNAME_LENGTH characters and the text after it. With
	 * an 8-character name and text "hi", the name goes in at 0, text_pointer moves to 9, the text
	 * goes in at 9 and text_pointer ends at 12, the new document length.
	 */
	public void insertNewChatMsg(String msg) {
		
		String userNameLine = msg.substring(0, UNAME_LENGTH);
		String chatMsgLine = msg.substring(UNAME_LENGTH, msg.length() );
		
		try {
			output_text.insertString(
				text_pointer, 
				userNameLine + "\n", 
				userNameFont
			);
			text_pointer = text_pointer + userNameLine.length() + "\n".length();
			
			// The sender name is compared with the own user name to pick the own-message style.
			if(userNameLine.compareTo(boardGameClient.getUserName()) == 0) {
				output_text.insertString(
					text_pointer, 
					chatMsgLine + "\n",
					myChatMsg
				);
			} else {
				output_text.insertString(
					text_pointer, 
					chatMsgLine + "\n", 
					standardChatMsg
				);
			}
		}
		catch (BadLocationException e) 
		{
			e.printStackTrace();
		}
		
		// Placed outside the try, so the pointer advances even when an insert failed.
		text_pointer = text_pointer + chatMsgLine.length() + 1;
	}
	
	/**
	 * The name must be present in userDataHash; an unknown name gives null and the call on it
	 * throws a NullPointerException.
	 */
	public int getUserStateForName(String userName) {
		
		UserListItem tmpItem = (UserListItem) userDataHash.get(userName);
		return tmpItem.getItemState();
	}
	
	/**
	 * The item changes in place without the list model being told, so repaint is needed to show
	 * the new state; unknown names are ignored.
	 */
	public void changeUserState(String userName, String state) {
		
		UserListItem tmpItem = (UserListItem) userDataHash.get(userName);
		if(tmpItem != null) {
			tmpItem.setUserState(state);
			userJList.repaint();
		}
	}
	
	/**
	 * line is a colon-separated list of user records; each token is handed to a new
	 * SwingSynchronAction with ADD_ROW rather than added here directly.
	 */
	public void updateUsers(String line) {
		
		StringTokenizer tokenizer = new StringTokenizer(line, ":");
		while(tokenizer.hasMoreTokens() == true) {
			String nextUser = tokenizer.nextToken(); 
			
			new SwingSynchronAction(this, SwingSynchronAction.ADD_ROW, nextUser);
		}
	}
	
	/**
	 * The code character picks the target table; any other code is ignored, and stored-game rows
	 * go into the model under the sorter.
	 */
	public void addRow(char targetTableCode, String gameDataLine) {
		
		switch(targetTableCode) {
			case ABORT_GAME:
				tableDataModelAbort.addRow(gameDataLine);
				break;
			case RUNNING_GAME:
				tableDataModelActive.addRow(gameDataLine);
				break;
			case DB_GAME:
				tableDataModelDB.addRow(gameDataLine);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Mirrors addRow; the row to remove is identified by its full data line within the table the
	 * code selects.
	 */
	public void removeRow(char targetTableCode, String gameDataLine) {
		
		switch(targetTableCode) {
			case ABORT_GAME:
				tableDataModelAbort.removeRow(gameDataLine);
				break;
			case RUNNING_GAME:
				tableDataModelActive.removeRow(gameDataLine);
				break;
			case DB_GAME:
				tableDataModelDB.removeRow(gameDataLine);
				break;
			default:
				break;
		}
	}
}
