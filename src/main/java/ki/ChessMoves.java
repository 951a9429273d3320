/*
 * Generates moves for the side whose pieces are stored as negative values on a board indexed 1 to
 * 8 in both dimensions, where positive values are the opposing pieces and 0 is an empty square.
 * Each piece routine appends candidate moves to the MovesList it is handed, so a generator creates
 * one list and lets every matching piece on the board add to it. Moves for the positive side come
 * from running the same routines on an inverted board and flipping each move's y back with 9-y.
 * isSchach reports whether a square is attacked by positive pieces; it sets the check flag and
 * guards castling.
 */
package ki;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implementing ChessStatics gives the piece values such as TURM and KOENIG unqualified; a square's
 * absolute value names the piece kind and its sign the side.
 */
public class ChessMoves implements ChessStatics {

	/**
	 * Each loop adds every empty square on one ray until an edge (index 0 or 9) or a piece stops
	 * it, and the test after it adds the blocking square only if it is positive, so negative
	 * pieces block without being captured. Example: from (1,1) with (1,2) empty and 10 on (1,3),
	 * the upward ray adds (1,2) and then (1,3). Returns the same list it was given.
	 */
	public static Collection turm(MovesList movesList, ChessBoard chessBoard, int x, int y) // rook
	{
		int n;
		
		for (n = y+1; n < 9 && chessBoard.boardArray[x][n]==0; n++)			// rauf
		{	
			movesList.add_and_ranking_Move(x, y, x, n);
		}
		// After the loop n is either the blocking square or 9, so the bound check must come before
		// reading the array.
		if (n < 9 && chessBoard.boardArray[x][n]>0)
			movesList.add_and_ranking_Move(x, y, x, n);
				
		for (n = y-1; n > 0 && chessBoard.boardArray[x][n]==0; n--)			// runter
		{	
			movesList.add_and_ranking_Move(x, y, x, n);
		}
		if (n > 0 && chessBoard.boardArray[x][n]>0)
			movesList.add_and_ranking_Move(x, y, x, n);
		
		
		for (n = x+1; n < 9 && chessBoard.boardArray[n][y]==0; n++)			// rechts
			movesList.add_and_ranking_Move(x, y, n, y);
		if (n < 9 && chessBoard.boardArray[n][y]>0)
			movesList.add_and_ranking_Move(x, y, n, y);
		
		for (n = x-1; n > 0 && chessBoard.boardArray[n][y]==0; n--)			// links
			movesList.add_and_ranking_Move(x, y, n, y);
		if (n > 0 && chessBoard.boardArray[n][y]>0)
			movesList.add_and_ranking_Move(x, y, n, y);
	
		return movesList;
	}
	
	/**
	 * Same ray scheme as turm along the four diagonals, with m and n stepping together; a ray ends
	 * as soon as either index leaves 1 to 8.
	 */
	public static Collection laufer(MovesList movesList, ChessBoard chessBoard, int x, int y) // bishop
	{
		int m,n;
		
		for (m = x+1, n = y+1; (m < 9 && n < 9) && chessBoard.boardArray[m][n] == 0; m++, n++)					// rechts hoch
			movesList.add_and_ranking_Move(x, y, m, n);
		if (m < 9 && n < 9 && chessBoard.boardArray[m][n]>0)
			movesList.add_and_ranking_Move(x, y, m, n);
	
		for (m = x+1, n = y-1; (m < 9 && n > 0) && chessBoard.boardArray[m][n] == 0; m++, n--)					// rechts runter
			movesList.add_and_ranking_Move(x, y, m, n);
		if (m < 9 && n > 0 && chessBoard.boardArray[m][n]>0)
			movesList.add_and_ranking_Move(x, y, m, n);
	
		for (m = x-1, n = y-1; (m > 0 && n > 0) && chessBoard.boardArray[m][n] == 0; m--, n--) 					// links runter
			movesList.add_and_ranking_Move(x, y, m, n);
		if (m > 0 && n > 0 && chessBoard.boardArray[m][n]>0)
			movesList.add_and_ranking_Move(x, y, m, n);
		
		for (m = x-1, n = y+1; (m > 0 && n < 9) && chessBoard.boardArray[m][n] == 0; m--, n++) 					// links hoch
			movesList.add_and_ranking_Move(x, y, m, n);
		if (m > 0 && n < 9 && chessBoard.boardArray[m][n]>0)
			movesList.add_and_ranking_Move(x, y, m, n);
		
		return movesList;
	}
	
	/**
	 * Tests the eight knight jumps; each guard keeps the target inside 1 to 8 (x < 8 for x+1, y <
	 * 7 for y+2, and so on), and >= 0 admits an empty square or a positive piece.
	 */
	public static Collection springer(MovesList movesList, ChessBoard chessBoard, int x, int y) // knight
	{
		if (x < 8 && y < 7 && chessBoard.boardArray[x+1][y+2] >= 0) 	movesList.add_and_ranking_Move(x, y, x+1, y+2);
		if (x < 8 && y > 2 && chessBoard.boardArray[x+1][y-2] >= 0) 	movesList.add_and_ranking_Move(x, y, x+1, y-2);
		if (x > 1 && y < 7 && chessBoard.boardArray[x-1][y+2] >= 0) 	movesList.add_and_ranking_Move(x, y, x-1, y+2);
		if (x > 1 && y > 2 && chessBoard.boardArray[x-1][y-2] >= 0) 	movesList.add_and_ranking_Move(x, y, x-1, y-2);
		if (x > 2 && y > 1 && chessBoard.boardArray[x-2][y-1] >= 0)	 	movesList.add_and_ranking_Move(x, y, x-2, y-1);
		if (x > 2 && y < 8 && chessBoard.boardArray[x-2][y+1] >= 0) 	movesList.add_and_ranking_Move(x, y, x-2, y+1);
		if (x < 7 && y < 8 && chessBoard.boardArray[x+2][y+1] >= 0) 	movesList.add_and_ranking_Move(x, y, x+2, y+1);
		if (x < 7 && y > 1 && chessBoard.boardArray[x+2][y-1] >= 0) 	movesList.add_and_ranking_Move(x, y, x+2, y-1);
		
		return movesList;
	}
	
	/**
	 * Negative pawns move toward smaller y. Unlike the other piece routines it returns nothing and
	 * only adds to movesList.
	 */
	public static void bauer(MovesList movesList, ChessBoard chessBoard, int x, int y) // pawn
	{
		if (y > 1)									// a pawn on the last row has no moves left
		{
			if (chessBoard.boardArray[x][y-1] == 0)
			{
				movesList.add_and_ranking_Move(x, y, x, y-1);

				// The two-square step is offered only from row 7, and sits inside this branch so
				// that the square in between is already known to be empty.
				if (y == 7 && chessBoard.boardArray[x][y-2] == 0)
					movesList.add_and_ranking_Move(x, y, x, y-2);
			}
			
			if (x < 8)
			{
				// A diagonal step needs a positive piece on the target, or, from row 4,
				// chessBoard.enPassant equal to the target column, which lets an en passant
				// capture land on an empty square.
				if (chessBoard.boardArray[x+1][y-1] > 0)
					movesList.add_and_ranking_Move(x, y, x+1, y-1);
				else if (y == 4 && chessBoard.enPassant == x+1)
					movesList.add_and_ranking_Move(x, y, x+1, y-1);
			}
				
			if (x > 1)
			{
				if (chessBoard.boardArray[x-1][y-1] > 0)
					movesList.add_and_ranking_Move(x, y, x-1, y-1);
				else if (y == 4 && chessBoard.enPassant == x-1)
					movesList.add_and_ranking_Move(x, y, x-1, y-1);
			}
		}
	}
	
	/**
	 * The queen's moves are the rook rays followed by the bishop rays, both added to the same
	 * list.
	 */
	public static Collection dame(MovesList movesList, ChessBoard chessBoard, int x, int y) // queen
	{
		turm(movesList, chessBoard, x, y);
		laufer(movesList, chessBoard, x, y);
	
		return movesList;
	}

	/**
	 * Check is flagged on the list first because the castling tests below read
	 * movesList.isSchach(). Each neighbouring square is taken when it is empty or holds a positive
	 * piece.
	 */
	public static Collection koenig(MovesList movesList, ChessBoard chessBoard, int x, int y) // king
	{	
		if (isSchach(chessBoard.boardArray, x, y))
			movesList.setSchach();
		
		if (x < 8)
		{
			if (chessBoard.boardArray[x+1][y] == 0) 										// nach rechts
			{
				movesList.add_and_ranking_Move(x, y, x+1, y);
				
				// Castling to x+2 is offered only from (5,8), only when the king is not in check,
				// the passed square x+1 is empty and not attacked, and
				// chessBoard.rochadeAllowed(true) agrees; the left side uses false and x-2.
				if (x == 5 && y == 8 && !movesList.isSchach() && !isSchach(chessBoard.boardArray, x+1, y) && chessBoard.rochadeAllowed(true))
					movesList.add_and_ranking_Move(x, y, x+2, y);
			}
			else if (chessBoard.boardArray[x+1][y] >  0)
				movesList.add_and_ranking_Move(x, y, x+1, y);
			
			if (y > 1 && chessBoard.boardArray[x+1][y-1]>= 0) 								// nach rechts unten
				movesList.add_and_ranking_Move(x, y, x+1, y-1);
		}
		
		if (x>  1)
		{
			if (chessBoard.boardArray[x-1][y] == 0) 										// nach links
			{
				movesList.add_and_ranking_Move(x, y, x-1, y);
			
				if (x == 5 && y == 8 && !movesList.isSchach() && !isSchach(chessBoard.boardArray, x-1, y) && chessBoard.rochadeAllowed(false))
					movesList.add_and_ranking_Move(x, y, x-2, y);
			}
			else if (chessBoard.boardArray[x-1][y] >  0)
				movesList.add_and_ranking_Move(x, y, x-1, y);
					
			if (y >  1 && chessBoard.boardArray[x-1][y-1]>=0) 								// nach links unten
				movesList.add_and_ranking_Move(x, y, x-1, y-1);
		}	
		
		if (y >  1 && chessBoard.boardArray[x][y-1]>= 0) 			 						// nach unten
			movesList.add_and_ranking_Move(x, y, x, y-1);
	
		if (y < 8)
		{
			if (chessBoard.boardArray[x][y+1]>=0)	 					 					// nach oben
				movesList.add_and_ranking_Move(x, y, x, y+1);
			if (x >  1 && chessBoard.boardArray[x-1][y+1]>=0) 								// nach links oben
				movesList.add_and_ranking_Move(x, y, x-1, y+1);
			if (x <  8 && chessBoard.boardArray[x+1][y+1]>=0) 								// nach rechts oben
				movesList.add_and_ranking_Move(x, y, x+1, y+1);
		}
	
		return movesList;
	}
	
	
	/**
	 * Builds a copy mirrored by row (y becomes 9-y) with every sign swapped, so the positive king
	 * turns into a negative king and isSchachBlack can be reused. Example: 100 at (5,1) becomes
	 * -100 at (5,8). Column 0 is copied as well, and row 0 stays zero.
	 */
	public static boolean isSchachWhite(int[][] board)
	{
		int x, y;
		int invBoard[][] = new int[9][9];
		
		for (y = 1; y < 9; y++)
			for (x = 0; x < 9; x++)
				invBoard[x][9-y] = -board[x][y];
	
		return isSchachBlack(invBoard);
	}
	
	/**
	 * Scans for the first negative king and returns whether its square is attacked; a board
	 * without one gives false.
	 */
	public static boolean isSchachBlack(int[][] board)
	{
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 9; y++)
				if (board[x][y] == -KOENIG)
					return isSchach(board, x, y);
	
		return false;
	}
	
	
	/**
	 * Returns true when (x,y) is attacked by a positive piece. Each empty for-loop only walks past
	 * empty squares, and the next test checks the first piece hit: only a positive queen or rook
	 * on a straight ray, or queen or bishop on a diagonal, counts, so any other piece shields the
	 * square. Knights use the same eight offsets as springer, positive pawns attack from (x±1,
	 * y-1), and a positive king attacks from any neighbouring square.
	 */
	public static  boolean isSchach(int[][] board, int x, int y)
	{
		int n;
		
		// senkrecht
		
		for(n = y+1; n < 9 && board[x][n] == 0; n++); // nach oben
		if (n < 9 && (board[x][n] == DAME || board[x][n] == TURM)) return true;
		
		for(n = y-1; n > 0 && board[x][n] == 0; n--); // nach unten
		if (n > 0 && (board[x][n] == DAME || board[x][n] == TURM)) return true;
		
		// waagerecht
		
		for(n = x+1; n < 9 && board[n][y] == 0; n++); // nach rechts
		if (n < 9 && (board[n][y] == DAME || board[n][y] == TURM)) return true;
	
		for(n = x-1; n > 0 && board[n][y] == 0; n--); // nach links
		if (n > 0 && (board[n][y] == DAME || board[n][y] == TURM)) return true;
	
		// diagonale von links unten nach rechts oben
		
		int m = x + 1;
		n = y + 1;
		
		for (; m < 9 && n < 9 && board[m][n] == 0; m++, n++); 
		if (m < 9 && n < 9 && (board[m][n] == DAME || board[m][n] == LAUFER))	return true;
	
		// diagonale von links oben nach rechts unten
		
		m = x + 1;
		n = y - 1;
		
		for (; m < 9 && n > 0 && board[m][n] == 0; m++, n--); 
		if (m < 9 && n > 0 && (board[m][n] == DAME || board[m][n] == LAUFER))	return true;
	
		// diagonale von rechts oben nach links unten
		
		m = x - 1;
		n = y - 1;
		
		for (; m > 0 && n > 0 && board[m][n] == 0; m--, n--); 
		if (m > 0 && n > 0 && (board[m][n] == DAME || board[m][n] == LAUFER)) return true;
	
		// diagonale von rechts unten nach links oben
		
		m = x - 1;
		n = y + 1;
		
		for (; m > 0 && n < 9 && board[m][n] == 0; m--, n++); 
		if (m > 0 && n < 9 && (board[m][n] == DAME || board[m][n] == LAUFER)) return true;
	
		// Nun die Springerzüge
		
		if ((x < 8 && y < 7 && board[x+1][y+2] ==  SPRINGER) ||
			(x < 8 && y > 2 && board[x+1][y-2] ==  SPRINGER) ||
			(x > 1 && y < 7 && board[x-1][y+2] ==  SPRINGER) ||
			(x > 1 && y > 2 && board[x-1][y-2] ==  SPRINGER) ||
			(x > 2 && y > 1 && board[x-2][y-1] ==  SPRINGER) ||
			(x > 2 && y < 8 && board[x-2][y+1] ==  SPRINGER) ||
			(x < 7 && y < 8 && board[x+2][y+1] ==  SPRINGER) ||
			(x < 7 && y > 1 && board[x+2][y-1] ==  SPRINGER))
		{
			return true;
		}					   
		
		// Nun die Bauerzüge an den Seiten
		
		if (y > 2 && ((x < 8 && board[x+1][y-1] == BAUER) || (x > 1 && board[x-1][y-1] == BAUER)))
			return true;
	
		// Nun die Königszüge --> 1 Feld in alle Richtungen
	
		if ((y > 1 && ((x < 8 && board[x+1][y-1] == KOENIG) || (x > 1 && board[x-1][y-1] == KOENIG) || (board[x][y-1] ==KOENIG))) || // runter 
			(y < 8 && ((x < 8 && board[x+1][y+1] == KOENIG) || (x > 1 && board[x-1][y+1] == KOENIG) || (board[x][y+1] ==KOENIG))) || // hoch
			(x < 8 && board[x+1][y] == KOENIG) || (x > 1 && board[x-1][y] == KOENIG))									  			  // rechts & links
		{
			return true;
		}	
		
		return false;
	}
	
	/**
	 * One list serves the whole board; each negative piece is dispatched by its value to its
	 * routine, while empty squares and positive pieces match no case.
	 */
	public static MovesList generateAllBlackMoves(ChessBoard chessBoard)
	{
		MovesList movesList = new MovesList(chessBoard);
		
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 9; y++)
				switch (chessBoard.boardArray[x][y])
				{
					case  -BAUER: 	bauer(movesList, 	chessBoard, x, y); 		break;
					
					case -SPRINGER:	springer(movesList, chessBoard, x, y);		break;
					case   -TURM:	turm(movesList, 	chessBoard, x, y); 		break;
					case -LAUFER:	laufer(movesList, 	chessBoard, x, y);		break;
					
					case -DAME:		dame(movesList, 	chessBoard, x, y);		break;
					case -KOENIG:	koenig(movesList, 	chessBoard, x, y);		break;
				}	
			
		return movesList;
	}

	/**
	 * Runs the negative-side generator on ChessBoard.getNewInvField and rewrites each ManMove with
	 * y = 9-y. Example: a pawn at (3,2) seen at (3,7) on the inverted board yields a move to
	 * (3,5), which maps back to (3,2) to (3,4).
	 */
	public static MovesList generateAllWhiteMoves(ChessBoard chessBoard)
	{
		MovesList tmpList = generateAllBlackMoves(ChessBoard.getNewInvField(chessBoard));
		ManMove tmpMove;
		Iterator it = tmpList.iterator();
		
		while (it.hasNext()) {
			tmpMove = (ManMove) it.next();			// map moves back from the inverted field
			// The ManMove objects are changed in place, so the returned list itself holds
			// real-board coordinates.
			tmpMove.fromY = 9-tmpMove.fromY;
			tmpMove.toY = 9-tmpMove.toY;
		}
	
		return tmpList;
	}
	
	/**
	 * Collects moves only for negative pieces whose value is -pieceKind, using the same routines
	 * as generateAllBlackMoves; pieceKind must be one of the positive constants, otherwise the
	 * switch adds nothing.
	 */
	public static MovesList generateAllValidWMovesFor(ChessBoard chessBoard, int pieceKind)
	{
		MovesList movesList = new MovesList(chessBoard);
		
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 9; y++)
				if (chessBoard.boardArray[x][y] == -pieceKind)
					switch (pieceKind)
					{
						case  BAUER: 	bauer(movesList, 	chessBoard, x, y); 		break;
						
						case SPRINGER:	springer(movesList, chessBoard, x, y);		break;
						case   TURM:	turm(movesList, 	chessBoard, x, y); 		break;
						case LAUFER:	laufer(movesList, 	chessBoard, x, y);		break;
						
						case DAME:		dame(movesList, 	chessBoard, x, y);		break;
						case KOENIG:	koenig(movesList, 	chessBoard, x, y);		break;
					}	
			
		return movesList;
	}

	/**
	 * Same per-kind collection for the positive side, by way of the inverted board and the 9-y
	 * flip used in generateAllWhiteMoves.
	 */
	public static MovesList generateAllValidBMovesFor(ChessBoard chessBoard, int pieceKind)
	{
		MovesList tmpList = generateAllValidWMovesFor(ChessBoard.getNewInvField(chessBoard), pieceKind);
		ManMove tmpMove;
		Iterator it = tmpList.iterator();
		
		while (it.hasNext()) {
			tmpMove = (ManMove) it.next();			// map moves back from the inverted field
			tmpMove.fromY = 9-tmpMove.fromY;
			tmpMove.toY = 9-tmpMove.toY;
		}
	
		return tmpList;
	}

}
