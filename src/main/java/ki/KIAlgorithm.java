package ki;

/**
 * One search per instance. The constructor starts the thread, and run hands the result to
 * Game.returnMove.
 */
public class KIAlgorithm extends Thread implements ChessStatics
	{
	private ChessBoard fieldObj;
	private int depth;
	private Game game;

	/**
	 * Calculate the best move with minimax algorithm
	 */
	private static ManMove bestMove(ChessBoard fieldObj, int depth, int alpha, int beta)
		{
		ManMove bestMove = null;

		// Always black's moves; getBestMove picks the lowest ranking, so lower is better for the
		// mover.
		MovesList movesLst = ChessMoves.generateAllBlackMoves(fieldObj);
		bestMove = movesLst.getBestMove(); //Max-Ply

		if (bestMove != null)
			{
			if (bestMove.ranking == SCHACH) //the king can be taken
				{
				return bestMove;
				}

			if (depth > 0)
				{
				int lsize = movesLst.size();
				for (int n = 0; n < lsize; n++)
					{
					ManMove nextMove = (ManMove) movesLst.get(n); // next move of the list
					ChessBoard actInvField = ChessBoard.getNewActInvField(fieldObj, nextMove); //Spielfeld mit Zug und Wechsel
					// Negamax step: the window is swapped and negated for the opponent's ply.
					ManMove tmpMove = bestMove(actInvField, depth - 1, -beta, -alpha); //Recursive

					if (tmpMove != null) //nicht Pattstellung
						{
						nextMove.ranking = -tmpMove.ranking; //Min-Ply

						// Lower is better, so a ranking below beta ends this node early.
						if (nextMove.ranking < beta) //Beta cut
							{
							return nextMove;
							}

						if (nextMove.ranking < alpha) {alpha = nextMove.ranking;}
						}
					else if (ChessMoves.isSchachBlack(actInvField.boardArray)) //Schachmatt
						{
						nextMove.ranking = MATT;
						return nextMove;
						}
					else
						{
						nextMove.ranking = 0; //Pattstellung: Remis
						}
					}
				}

			bestMove = movesLst.getBestMove(); //best Rank in the BestMovesList
			return bestMove;
			}
		// Null means no legal move. The caller tells mate from stalemate by testing check.
		return null;
		}

	public KIAlgorithm(Game p_game, ChessBoard p_fieldObj, int p_depth)
		{
		fieldObj = p_fieldObj;
		game = p_game;
		depth = p_depth;
		this.start();
		}

	public void run()
		{
		// The window runs from 300 down to -300 because lower rankings win.
		ManMove bestMove = bestMove(fieldObj, depth, 300, -300);
		game.returnMove(bestMove);
		}
	}
