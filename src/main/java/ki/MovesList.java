/*
 * Collects candidate moves for one board as ManMove entries, dropping any that leave the -KOENIG
 * square attacked, and answers queries on them: best ranking, membership by coordinates, and
 * reading or producing algebraic notation. Legality testing plays each move on a private copy of
 * the board and restores the two touched squares from the original, so the copy matches the board
 * between calls. isinList(ChessBoard, String) leaves its single match for getMemorizedMove.
 */
package ki;

import java.util.LinkedList;

public class MovesList extends LinkedList implements ChessStatics
	{
	private ManMove memorizedMove;
	private ChessBoard fieldObj;
	private int[][] act_boardArray;
	private int kPosX, kPosY;

	private boolean isSchach;
	private boolean iamSchach;

	/**
	 * Scans y outer and x inner and stops at the first -KOENIG; if there is none, kPosX and kPosY
	 * stay 0.
	 */
	MovesList(ChessBoard p_fieldObj)
		{
		fieldObj = p_fieldObj;
		act_boardArray = fieldObj.getBoardCopy();

		for (int y = 1; y < 9; y++)
			{
			for (int x = 1; x < 9; x++)
				{
				if (act_boardArray[x][y] ==  -KOENIG)
					{
					kPosX = x;
					kPosY = y;
					return;
					}
				}
			}
		}

	public void setSchach() {iamSchach = true;}

	public boolean isSchach() {return iamSchach;}

	/**
	 * Plays the move on act_boardArray, tests the king square (following the king if it moved),
	 * then undoes the move. The king position is reset before the squares are restored, because
	 * that reset reads the moved piece at the target square.
	 */
	private boolean isSchach(int fx, int fy, int tx, int ty) //Movesimulation
		{
		act_boardArray[tx][ty] = act_boardArray[fx][fy];
		act_boardArray[fx][fy] = 0;
		if (act_boardArray[tx][ty] == -KOENIG) {kPosX = tx; kPosY = ty;} //the king was moved

		isSchach = ChessMoves.isSchach(act_boardArray, kPosX, kPosY); //can the king be taken?

		if (act_boardArray[tx][ty] == -KOENIG) {kPosX = fx; kPosY = fy;}
		// Restores from fieldObj rather than from saved values, so act_boardArray must equal the
		// board on these squares before the call.
		act_boardArray[fx][fy] = fieldObj.boardArray[fx][fy];
		act_boardArray[tx][ty] = fieldObj.boardArray[tx][ty];

		if (isSchach) {return true;}
		else	{return false;}
		}

	/**
	 * Lower ranking is better, since getBestMove takes the minimum, so moves ranked below the
	 * board's current ranking go to the front. Returns false both for a rejected move and for an
	 * added move ranked SCHACH, so false alone does not say whether the move was added.
	 */
	public boolean add_and_ranking_Move(int fx, int fy, int tx, int ty)
		{
		if (isSchach(fx, fy, tx, ty) == false)
			{
			int ranking = fieldObj.getRanking_forMove(fx, fy, tx, ty);

			if (ranking < fieldObj.getRanking()) {this.addFirst(new ManMove(fx, fy, tx, ty, ranking));}
			else										   {this.addLast(new ManMove(fx, fy, tx, ty, ranking));}

			if (ranking == SCHACH) {return false;} //we can take the king
			else {return true;}
			}
		else
			{
			return false;
			}
		}

	/**
	 * Returns the minimum ranking, with ties keeping the earliest entry; returns null on an empty
	 * list.
	 */
	public ManMove getBestMove()
		{
		ManMove bestMove;
		ManMove nextMove;

		if (isEmpty() == false)
			{
			bestMove = (ManMove) getFirst();

			for (int n = 1, nsz = size(); n < nsz; n++)
				{
				nextMove = (ManMove) get(n);
				if (nextMove.ranking < bestMove.ranking) {bestMove = nextMove;}
				}

			return bestMove;
			}
		else
			{
			return null;
			}
		}

	public boolean isinList(ManMove move)
		{
		int lsize = this.size();

		for (int n = 0; n < lsize; n++)
			{
			ManMove tmp = (ManMove) this.get(n);

			if ((tmp.fromX == move.fromX) && (tmp.fromY == move.fromY)
				&& (tmp.toX == move.toX) && (tmp.toY == move.toY))
				{
				return true;
				}
			}
		
		return false;
		}
	
	/**
	 * Reads only the first character: castling letters map to the king, and anything else, such as
	 * the file letter in "exd5", maps to the pawn. An empty string throws.
	 */
	public static int getPieceKindForPGNMove(String pgnMove)
		{
		switch (pgnMove.charAt(0))
			{
			case 'N': return SPRINGER; //Knight
			case 'B': return LAUFER; //Bishop
			case 'R': return TURM; //Rook
			case 'Q': return DAME; //Queen
			case 'K': case 'O': case '0': return KOENIG; //King, Rochade
			default: return  BAUER; //Pawn
			}
		}
	
	public boolean isinList(ChessBoard fieldObj, String pgnMove)
		{
		String boardColumn_orRow = "a";
		boolean columnSet = false;
		boolean rowSet = false;
		int movedPiece = 0;

		// Strips at most one of each suffix below, in the order written, so "e4!?" becomes "e4".
		if (pgnMove.substring(pgnMove.length() - 1, pgnMove.length()).equals("#")) {pgnMove = pgnMove.substring(0, pgnMove.length() - 1);}
		if (pgnMove.substring(pgnMove.length() - 1, pgnMove.length()).equals("+")) {pgnMove = pgnMove.substring(0, pgnMove.length() - 1);}
		if (pgnMove.substring(pgnMove.length() - 1, pgnMove.length()).equals("?")) {pgnMove = pgnMove.substring(0, pgnMove.length() - 1);}
		if (pgnMove.substring(pgnMove.length() - 1, pgnMove.length()).equals("!")) {pgnMove = pgnMove.substring(0, pgnMove.length() - 1);}
		if (pgnMove.substring(pgnMove.length() - 1, pgnMove.length()).equals("?")) {pgnMove = pgnMove.substring(0, pgnMove.length() - 1);}
		if (pgnMove.indexOf('=') > 0) {pgnMove = pgnMove.substring(0, pgnMove.indexOf('='));} //Bauernumwandlung (immer Dame)
		// Castling becomes a king move to the g or c file, e.g. "O-O" for white gives "Kg1". The
		// rank comes from the sign of the piece on the first listed move's from-square. Piece kind
		// is later compared by absolute value, so the list must hold only the moving side's moves.
		if (pgnMove.replace('0', 'O').startsWith("O-O") && !isEmpty()) //Rochade als Koenigszug, Reihe der ziehenden Farbe
			{
			ManMove anyMove = (ManMove) getFirst();
			pgnMove = (pgnMove.length() > 3 ? "Kc" : "Kg") + (fieldObj.boardArray[anyMove.fromX][anyMove.fromY] > 0 ? "1" : "8");
			}

		// Splits the move into a target square and an optional disambiguator: "exd5" gives column
		// e and target d5, "Nbd7" gives column b and d7, and "R1e2" gives row 1 and e2.
		if (pgnMove.length() == 2) {movedPiece = BAUER;}
		else if (pgnMove.length() > 2)
			{
			movedPiece = getPieceKindForPGNMove(pgnMove);
			
			if (movedPiece == BAUER)
				{
				boardColumn_orRow = pgnMove.substring(0, 1);
				columnSet = true;
				}

			pgnMove = pgnMove.substring(1, pgnMove.length());

			if (pgnMove.substring(0, 1).compareTo("x") == 0) {pgnMove = pgnMove.substring(1, pgnMove.length());}

			if (pgnMove.length() > 2)
				{
				boardColumn_orRow = pgnMove.substring(0, 1);

				if (Character.isDigit(boardColumn_orRow.charAt(0))) {rowSet = true;} else {columnSet = true;}
				pgnMove = pgnMove.substring(1, pgnMove.length());
				}

			if (pgnMove.substring(0, 1).compareTo("x") == 0) {pgnMove = pgnMove.substring(1, pgnMove.length());}

			if (pgnMove.length() != 2) {System.out.println("Is in List: Fehler");}
			}

		ManMove move;

		// strtoMove needs four characters, so the from part is padded; the loop below compares
		// only the part that was given.
		if (columnSet)
			{move = ManMove.strtoMove(boardColumn_orRow + "1" + pgnMove);}
		else if (rowSet)
			{move = ManMove.strtoMove("a" + boardColumn_orRow + pgnMove);}
		else
			{move = ManMove.strtoMove("a1" + pgnMove);}

		int foundCount = 0;
		int lsize = this.size();

		for (int n = 0; n < lsize; n++)
			{
			ManMove tmpMove = (ManMove) this.get(n);

			if (columnSet)
				{
				if (((tmpMove.fromX == move.fromX) && (tmpMove.toX == move.toX) && (tmpMove.toY == move.toY))
					&& (fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == movedPiece
					|| fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == -movedPiece))
					{
					memorizedMove = tmpMove;
					foundCount++;
					}
				}
			else if (rowSet)
				{
				if (((tmpMove.fromY == move.fromY) && (tmpMove.toX == move.toX) && (tmpMove.toY == move.toY))
					&& (fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == movedPiece
					|| fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == -movedPiece))
					{
					memorizedMove = tmpMove;
					foundCount++;
					}
				}
			else
				{
				if (((tmpMove.toX == move.toX) && (tmpMove.toY == move.toY))
					&& (fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == movedPiece
					|| fieldObj.boardArray[tmpMove.fromX][tmpMove.fromY] == -movedPiece))
					{
					memorizedMove = tmpMove;
					foundCount++;
					}
				}
			
			// A second match means the notation is ambiguous, and the answer is false;
			// memorizedMove holds the last match.
			if (foundCount > 1) {return false;}
			}
		
		if (foundCount == 1) {return true;}
		else	{return false;}
		}
	
	public ManMove getMemorizedMove() {return memorizedMove;}
	
	/**
	 * Builds notation from the piece on the from-square, then checks through isinList that it
	 * resolves to a single move. Pawns give "e4" or "exd5". Other pieces always carry the
	 * from-file, e.g. g1f3 becomes "Ngf3", falling back to the from-rank; the result is null when
	 * neither is unique.
	 */
	public String getPGN4ManMove(ChessBoard fieldObj, ManMove p_manMove)
		{
		StringBuffer pgnMove = new StringBuffer(6);
		String pgnTarget = ManMove.movetoString(p_manMove);
		
		String pgnCol = pgnTarget.substring(0, 1);
		String pgnRow = pgnTarget.substring(1, 2);
		pgnTarget = pgnTarget.substring(2, 4);

		switch (fieldObj.boardArray[p_manMove.fromX][p_manMove.fromY])
			{
			case KOENIG: case -KOENIG: //King
				pgnMove.append("K");
				break;
			case DAME: case -DAME: //Queen
				pgnMove.append("Q");
				break;
			case TURM: case -TURM: //Rook
				pgnMove.append("R");
				break;
			case SPRINGER: case -SPRINGER: //Knight
				pgnMove.append("N");
				break;
			case LAUFER: case -LAUFER: //Bishop
				pgnMove.append("B");
				break;
			case BAUER: case -BAUER: //Pawn
				if (isinList(fieldObj, pgnCol + pgnTarget))
					{
					if (fieldObj.boardArray[p_manMove.toX][p_manMove.toY] != 0)
						return pgnMove.append(pgnCol).append("x").append(pgnTarget).toString();
					else
						return pgnMove.append(pgnTarget).toString();
					}
				else { return null; }
			default: return null;
			}
					
			if (fieldObj.boardArray[p_manMove.toX][p_manMove.toY] != 0)
				{
				if (isinList(fieldObj, pgnMove.toString() + pgnCol + pgnTarget)) {return pgnMove.append(pgnCol).append("x").append(pgnTarget).toString();}
				else { if (isinList(fieldObj, pgnMove.toString() + pgnRow + pgnTarget)) {return pgnMove.append(pgnRow).append("x").append(pgnTarget).toString();}}
				}
			else
				{
				if (isinList(fieldObj, pgnMove.toString() + pgnCol + pgnTarget)) {return pgnMove.append(pgnCol).append(pgnTarget).toString();}
				else { if (isinList(fieldObj, pgnMove.toString() + pgnRow + pgnTarget)) {return pgnMove.append(pgnRow).append(pgnTarget).toString();}}
				}

			return null;
		}
	}
