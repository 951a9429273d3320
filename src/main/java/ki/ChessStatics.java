package ki;

/**
 * constants that are needed by
 * all chess-intelligent classes.
 */
public interface ChessStatics {

	/** extreme values for scoring */
	int 	SCHACH	= -10000;
	int		MATT	= -9000;
	byte ROCHADE = 5;

	/** ranking values for chess pieces */
	byte	TURM	= 50;
	byte	SPRINGER= 35;
	byte	LAUFER	= 30;
	byte	DAME	= 90;
	byte	KOENIG	= 100;
	byte	BAUER	= 10;	

}
