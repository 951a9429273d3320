package ki;

public class ManMove
	{
	public int fromX, fromY;
	public int toX, toY;
	public int ranking;

	public ManMove() {}

	public ManMove(int from_x, int from_y, int to_x, int to_y, int p_ranking)
		{
		fromX = from_x;
		fromY = from_y;
		toX = to_x;
		toY = to_y;
		ranking = p_ranking;
		}

	/**
	 * Mirror the move vertically and negate its ranking.
	 */
	public static ManMove getInvertedMove(ManMove obj)
		{
		// Rank y maps to 9 - y (1↔8, 4↔5); files are unchanged.
		if (obj != null) {return new ManMove(obj.fromX, 9 - obj.fromY, obj.toX, 9 - obj.toY, -obj.ranking);}
		else			{return null;}
		}

	/**
	 * Convert an move as a String to an own move
	 * 
	 * @param move move as String
	 * @return converted move
	 */
	public static ManMove strtoMove(String move)
		{
		if (move.length() == 4)
			{
			// 97 is 'a' and 48 is '0', so "e2e4" becomes (5,2,5,4).
			int fromX = move.charAt(0) - 97 + 1;
			int fromY = move.charAt(1) - 48;
			int toX = move.charAt(2) - 97 + 1;
			int toY = move.charAt(3) - 48;

			return new ManMove(fromX, fromY, toX, toY, 0);
			}
		else
			{
			return null;
			}
		}

	/**
	 * Return the move as a String in coordinate notation
	 *
	 * @param boardMove move
	 * @return move as a String in coordinate notation
	 */
	public static String movetoString(ManMove boardMove)
		{
		char x1 = 'a', x2 = 'a';
		x1 += boardMove.fromX - 1;
		x2 += boardMove.toX - 1;

		return (String.valueOf(x1) +
			Integer.toString(boardMove.fromY) +
			x2 +
			Integer.toString(boardMove.toY));
		}

	}
