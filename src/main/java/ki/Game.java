/*
 * Holds one chess position, the side to move and that side's legal moves, and turns moves from the
 * GUI, from algebraic notation or from the search thread into board changes. Accepted moves go
 * through setMove, which applies the move, flips nextMoveWhite and rebuilds allValidMoves.
 * Positions go in and out as a FEN-like string led by a status marker. Engine moves arrive
 * asynchronously through returnMove.
 */
package ki;

import gui.Gui;

public class Game implements ChessStatics
	{
	public ChessBoard chessBoard;
	private Gui guiRef;
	
	/**
	 * Legal moves of the side to move; setGuiMove, setPGNMove and getPGN4Move all validate against
	 * it, so it is rebuilt after every board change.
	 */
	private MovesList allValidMoves;
	private boolean nextMoveWhite = true;
	private StringBuffer fenPosition = new StringBuffer(100);
	private ManMove bestMove;
	
	public Game(Gui gui)
	{
		chessBoard = new ChessBoard(true);
		guiRef = gui;
			
		if (nextMoveWhite)
			{
			allValidMoves = ChessMoves.generateAllWhiteMoves(chessBoard);
			}
		else
			{
			allValidMoves = ChessMoves.generateAllBlackMoves(chessBoard);
			}
	}
	
	public boolean nextMoveIsWhite() {return nextMoveWhite;}
	
	/**
	 * The search object starts its own thread in its constructor, so this returns at once and the
	 * result comes later via returnMove. The search only generates black moves, so with white to
	 * move it gets the board from getNewInvField.
	 */
	public void getNextKiMove()
		{
		if (nextMoveWhite)
			{
			new KIAlgorithm(this, ChessBoard.getNewInvField(chessBoard), 4);
			}
		else
			{
			new KIAlgorithm(this, chessBoard, 4);
			}
		}
	
	/**
	 * Returns true only on mate: an empty list with the side to move in check sets that side's
	 * mate flag, and an empty list otherwise sets isRemie. This method only sets check flags and
	 * never clears them.
	 */
	public boolean setNextPosibleMovesList()
		{
		if (nextMoveWhite == false)
			{
			allValidMoves = ChessMoves.generateAllBlackMoves(chessBoard);
			if (allValidMoves.isSchach()) {chessBoard.blackSchach = true;}

			if (allValidMoves.isEmpty())
				{
				if (chessBoard.blackSchach)
					{
					chessBoard.isCheckMateBlack = true;
					return true;
					}
				
				chessBoard.isRemie = true;
				return false;
				}

			return false;
			}
		else
			{
			allValidMoves = ChessMoves.generateAllWhiteMoves(chessBoard);
			if (allValidMoves.isSchach()) {chessBoard.whiteSchach = true;}

			if (allValidMoves.isEmpty())
				{
				if (chessBoard.whiteSchach)
					{
					chessBoard.isCheckMateWhite = true;
					return true;
					}
				
				chessBoard.isRemie = true;
				return false;
				}
			
			return false;
			}
		}
	
	private void setMove(int fromX, int fromY, int toX, int toY)
		{
		chessBoard.setMove(fromX, fromY, toX, toY);

		if (nextMoveWhite)
			{nextMoveWhite = false;}
		else
			{nextMoveWhite = true;}
	 
		setNextPosibleMovesList();
		}
	
	/**
	 * Runs on the search thread. A null result is dropped without a GUI call. With white to move
	 * the move is mirrored back from the inverted board, e.g. y=2 becomes 9-2=7.
	 */
	protected void returnMove(ManMove p_bestMove)
		{
		if (p_bestMove != null)
			{
			if (nextMoveWhite)	{bestMove = ManMove.getInvertedMove(p_bestMove);}
			else				{bestMove = p_bestMove;}
			
			guiRef.setCheckedMove(bestMove.fromX, bestMove.fromY, bestMove.toX, bestMove.toY);
			}
		}
	
	public String getFEN_Emplacement()
		{
		fenPosition.delete(0, fenPosition.length());

		// setFEN_Emplacement starts reading at index 1, so it skips this leading status marker.
		if (chessBoard.isCheckMateWhite)		{fenPosition.append("*");}
		else if (chessBoard.whiteSchach)	{fenPosition.append("+");}
		else if (chessBoard.isCheckMateBlack)	{fenPosition.append("$");}
		else if (chessBoard.blackSchach)	{fenPosition.append("\u00a7");}
		else if (chessBoard.isRemie)		{fenPosition.append("%");}
		else								{fenPosition.append(" ");}

		for (int y = 8; y > 0; y--)
			{
			for (int x = 1; x < 9; x++)
				{
				switch (chessBoard.boardArray[x][y])
					{
					case -KOENIG: fenPosition.append("k");	break; //k
					case -DAME: fenPosition.append("q");	break; //q
					case -TURM: fenPosition.append("r");	break; //r
					case -SPRINGER: fenPosition.append("n");	break; //n
					case -LAUFER: fenPosition.append("b");	break; //b
					case -BAUER: fenPosition.append("p");	break; //p
																					
					// Counts the run of empty squares and moves x to its last square. E.g. a rank
					// holding only a king at x=5 gives "4" and then "K"; x=6 then runs to x2=9,
					// giving "3", so the rank reads "4K3".
					case 0: //empty space
						int x2 = x;
						do	{x2++;}
						while ((x2 < 9) && (chessBoard.boardArray[x2][y] == 0));
						fenPosition.append(Integer.toString(x2 - x));
						x = x2 - 1;
						break;
					
					case BAUER: fenPosition.append("P");	break;  //P
					case LAUFER: fenPosition.append("B");	break;  //B
					case SPRINGER: fenPosition.append("N");	break;  //N
					case TURM: fenPosition.append("R");	break;  //R
					case DAME: fenPosition.append("Q");	break;  //Q
					case KOENIG: fenPosition.append("K");break; //K		
					}
				}
			if (y > 1) {fenPosition.append("/");} else {fenPosition.append(" ");}
			}
	
		if (nextMoveWhite) {fenPosition.append("w ");} else {fenPosition.append("b ");}
		
		// Column 0 holds the castling flags, where 0 means allowed: [0][2] gates white, with
		// [0][1] for Q and [0][3] for K; [0][7] gates black, with [0][8] for q and [0][6] for k.
		if ((chessBoard.boardArray[0][2] == 1) && (chessBoard.boardArray[0][7] == 1))
			{fenPosition.append("-");}
		else
			{
			boolean merk = false;
			if (chessBoard.boardArray[0][2] == 0) 
				{
				if (chessBoard.boardArray[0][1] == 0) {fenPosition.append("Q"); merk = true;} //Q
				if (chessBoard.boardArray[0][3] == 0) {fenPosition.append("K"); merk = true;} //K
				}
				
			if (chessBoard.boardArray[0][7] == 0) 
				{
				if (chessBoard.boardArray[0][8] == 0) {fenPosition.append("q"); merk = true;} //q
				if (chessBoard.boardArray[0][6] == 0) {fenPosition.append("k"); merk = true;} //k
				}
				
			if (merk == false) {fenPosition.append("-");}
			}
		
		return fenPosition.toString();
		}
		
	
	/*
	P=pawn
	N=knight
	B=bishop
	R=rook
	Q=queen
	K=king
	*/
	public void setFEN_Emplacement(String epdString)
		{
		// row counts down from 8, and each '/' or space lowers it. After the space that closes the
		// placement field row is 0, so later characters are read as side and castling letters.
		// Unknown characters are skipped, and nextMoveWhite keeps its old value if no 'w' or 'b'
		// appears.
		int row = 8;
		int toX = 1;
		int toY;
		chessBoard = new ChessBoard();
		// Rochaden nur erlaubt, wenn die FEN sie nennt
		chessBoard.boardArray[0][1] = chessBoard.boardArray[0][2] = chessBoard.boardArray[0][3] = 1;
		chessBoard.boardArray[0][6] = chessBoard.boardArray[0][7] = chessBoard.boardArray[0][8] = 1;
		
		int l = epdString.length(); 
		for (int n = 1; n < l; n++)
			{
			char actSign = epdString.charAt(n);
			
			if (row < 1)
				{
				switch (actSign)
					{
					case 'w': //white
							nextMoveWhite = true;
							break;
									
					case 'b': //black
							nextMoveWhite = false;
							break;
							
					case 'Q': //Q
							chessBoard.boardArray[0][2] = 0;
							chessBoard.boardArray[0][1] = 0;
							break;
					case 'K': //K
							chessBoard.boardArray[0][2] = 0;
							chessBoard.boardArray[0][3] = 0;
							break;
								
					case 'q': //q
							chessBoard.boardArray[0][7] = 0;
							chessBoard.boardArray[0][8] = 0;
							break;
					case 'k': //k
							chessBoard.boardArray[0][7] = 0;
							chessBoard.boardArray[0][6] = 0;
							break;
								
					case '-': //no castling
							chessBoard.boardArray[0][2] = 1;
							chessBoard.boardArray[0][7] = 1;
					break;
					
					}									
				}
			else
				{
				switch (actSign)
					{
					case 'k': toY = row; chessBoard.boardArray[toX][toY] = -KOENIG; toX++; break; //k
					case 'q': toY = row; chessBoard.boardArray[toX][toY] = -DAME; toX++; break; //q
					case 'r': toY = row; chessBoard.boardArray[toX][toY] = -TURM; toX++; break; //r
					case 'n': toY = row; chessBoard.boardArray[toX][toY] = -SPRINGER; toX++; break; //n
					case 'b': toY = row; chessBoard.boardArray[toX][toY] = -LAUFER; toX++; break; //b
					case 'p': toY = row; chessBoard.boardArray[toX][toY] = -BAUER; toX++; break; //p
														
					// Digits fall through on purpose: '3' runs cases 3, 2 and 1, clearing three
					// squares and advancing toX by three.
					case '8': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '7': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '6': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '5': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '4': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '3': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '2': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					case '1': toY = row; chessBoard.boardArray[toX][toY] = 0; toX++;
					break;
					
					case 'P': toY = row; chessBoard.boardArray[toX][toY] = BAUER; toX++; break; //P
					case 'B': toY = row; chessBoard.boardArray[toX][toY] = LAUFER; toX++; break; //B
					case 'N': toY = row; chessBoard.boardArray[toX][toY] = SPRINGER; toX++; break; //N
					case 'R': toY = row; chessBoard.boardArray[toX][toY] = TURM; toX++; break; //R
					case 'Q': toY = row; chessBoard.boardArray[toX][toY] = DAME; toX++; break; //Q
					case 'K': toY = row; chessBoard.boardArray[toX][toY] = KOENIG; toX++; break; //K
					case '/': row--; toX = 1; break;
					case ' ': row--; toX = 1; break;
					}
				}
			}
		// Zuege erst aus der ganzen FEN (mit Rochaden) erzeugen
		if (nextMoveWhite)	{allValidMoves = ChessMoves.generateAllWhiteMoves(chessBoard);}
		else				{allValidMoves = ChessMoves.generateAllBlackMoves(chessBoard);}
		}

	/**
	 * Call this before applying the move, since the notation reads the piece on the from-square of
	 * the current board.
	 */
	public String getPGN4Move(ManMove p_manMove)
		{
		return allValidMoves.getPGN4ManMove(chessBoard, p_manMove);
		}
	
	/**
	 * Compares coordinates only; returns the new position string, or null with nothing changed.
	 */
	public String setGuiMove(int fromX, int fromY, int toX, int toY)
		{
		ManMove tmpMove = new ManMove(fromX, fromY, toX, toY, 0);
		if (allValidMoves.isinList(tmpMove))
			{
			setMove(fromX, fromY, toX, toY);
			return getFEN_Emplacement();
			}
		else
			{
			return null;
			}
		}
	
	public String setPGNMove(String pgnMove)
		{
		if (allValidMoves.isinList(chessBoard, pgnMove))
			{
			ManMove tmp = allValidMoves.getMemorizedMove();

			setMove(tmp.fromX, tmp.fromY, tmp.toX, tmp.toY);
			
			// The result looks like the position, then ':', then the coordinate move such as e2e4.
			return getFEN_Emplacement() + ":" + ManMove.movetoString(tmp);
			}
		else
			{
			return null;
			}
		}
	
	/**
	 * Matches against a list holding only the piece kind of the move and applies the match
	 * straight on the board. Unlike setMove, it leaves allValidMoves as that filtered list and
	 * only sets the check flag of the side now to move.
	 */
	public String set_onePGNMove_ofList(String pgnMove)
		{
		if (nextMoveWhite)
			{
			allValidMoves = ChessMoves.generateAllValidBMovesFor(chessBoard, MovesList.getPieceKindForPGNMove(pgnMove));
			}
		else
			{
			allValidMoves = ChessMoves.generateAllValidWMovesFor(chessBoard, MovesList.getPieceKindForPGNMove(pgnMove));
			}

		if (allValidMoves.isinList(chessBoard, pgnMove))
			{
			ManMove tmp = allValidMoves.getMemorizedMove();

			chessBoard.setMove(tmp.fromX, tmp.fromY, tmp.toX, tmp.toY);
			
			if (nextMoveWhite)
				{nextMoveWhite = false; if (ChessMoves.isSchachBlack(chessBoard.boardArray)) {chessBoard.blackSchach = true;}}
			else
				{nextMoveWhite = true; if (ChessMoves.isSchachWhite(chessBoard.boardArray)) {chessBoard.whiteSchach = true;}}
			
			return getFEN_Emplacement() + ":" + ManMove.movetoString(tmp);
			}
		else
			{
			return null;
			}
		}
	}
