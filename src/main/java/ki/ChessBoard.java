package ki;

/**
 * Squares are boardArray[x][y] with x and y 1..8; positive codes are white, negative black, 0
 * empty. The piece codes also serve as material values for the ranking.
 */
public class ChessBoard implements ChessStatics {
	
	/**
	 * Column 0 holds flags: [0][2]/[0][7] white/black king moved, [0][4]/[0][5] castled, [0][1],
	 * [0][3], [0][8], [0][6] corner rook moved or taken.
	 */
	public int[][] boardArray;
	
	/**
	 * A capture subtracts the captured code, so taking a black piece raises the ranking.
	 */
	private int ranking;
	
	public boolean isRemie;
	public boolean isCheckMateWhite;
	public boolean isCheckMateBlack;
	
	/**
	 * File x of a pawn that just moved two squares; 0 means none.
	 */
	public int enPassant;
	
	public boolean blackSchach;
	public boolean whiteSchach;
	
	/**
	 * Empty board with all flags clear; inversion fills it.
	 */
	public ChessBoard() {
		boardArray = new int[9][9];
		
		// Boolesche Sonderregeln beim Start immer auf false setzen
		isCheckMateWhite=false;
		isCheckMateBlack=false;
		isRemie=false;
		enPassant=0;
	}

	public ChessBoard(boolean playerWhite) {
		// Boolesche Sonderregeln beim Start immer auf false setzen
		isCheckMateWhite = false;
		isCheckMateBlack = false;
		enPassant = 0;
		
		// Schachbrettarray initialisieren
		boardArray = new int[9][9];
		
		// beim weissen Spieler bei 1 anfangen (x-Achse in Matrix),
		// beim schwarzen Spieler bei 8 anfangen
		int tmpNumber;
		// playerWhite picks which colour starts on rows 1 and 2; kings stay on x = 5 either way.
		if (playerWhite) tmpNumber=1;
		else tmpNumber=8;
		
		for (int n=1; n<9; n++) {
			if (playerWhite) {
				boardArray[n][7]=-BAUER;
				boardArray[n][2]=BAUER;
			} else {
				boardArray[n][2]=-BAUER;
				boardArray[n][7]=BAUER;
			}
		}
		
		// schwarze Offiziere
		boardArray[1][9-tmpNumber]=-TURM;
		boardArray[2][9-tmpNumber]=-SPRINGER;
		boardArray[3][9-tmpNumber]=-LAUFER;
		boardArray[4][9-tmpNumber]=-DAME;
		boardArray[5][9-tmpNumber]=-KOENIG;
		boardArray[6][9-tmpNumber]=-LAUFER;
		boardArray[7][9-tmpNumber]=-SPRINGER;
		boardArray[8][9-tmpNumber]=-TURM;
		
		// weisse Offiziere
		boardArray[1][tmpNumber]=TURM;
		boardArray[2][tmpNumber]=SPRINGER;
		boardArray[3][tmpNumber]=LAUFER;
		boardArray[4][tmpNumber]=DAME;
		boardArray[5][tmpNumber]=KOENIG;
		boardArray[6][tmpNumber]=LAUFER;
		boardArray[7][tmpNumber]=SPRINGER;
		boardArray[8][tmpNumber]=TURM;		
	}
	
	// Spielstand fuer den Zug bestimmen
	public int getRanking_forMove(int fx, int fy, int tx, int ty) {
		// Spielstandveraenderung fuer Stein attraktiv?
		if (boardArray[tx][ty]==0) {
			// Rochade
			if ((fx==5) && (boardArray[fx][fy]==-KOENIG) && ((tx==7) || (tx==3))) return ranking-ROCHADE;
			// Bauernumwandlung (ohne Geschlagenwerden!)
			else if ((boardArray[fx][fy]==-BAUER) && (ty==1)) return ranking-DAME+BAUER;
			// normale Bewegung, ohne Geschlagenwerden
			else return ranking;
		}
		// Schwarz schlaegt den weissen Koenig
		else if (boardArray[tx][ty]==KOENIG) return SCHACH;
		else {
			// Bauernumwandlung (mit Geschlagenwerden)?
			if ((boardArray[fx][fy]==-BAUER) && (ty==1)) return ranking-DAME+BAUER-boardArray[tx][ty];
			// Predicts the ranking after a black move without touching the board; taking the white
			// king returns SCHACH instead.
			return ranking-boardArray[tx][ty];
		}
	}

	// Spielfeld kopieren
	public int[][] getBoardCopy() {
		// neues Arrayobjekt anlegen für das Ergebnis
		int[][] l_boardArray = new int[9][9];

		// Alle Felder des alten Spielfelds in das neue Feld kopieren
		for (int y=1; y<9; y++) {
			// Only squares 1..8 are copied; the flag column stays zero in the copy.
			for (int x=1; x<9; x++) {
				l_boardArray[x][y]=boardArray[x][y];
			}
		}

		return l_boardArray;
	}

	// Spielfeldstatus fliessend wechseln
	public static ChessBoard getNewInvField(ChessBoard fieldObj) {
		// Invertiertes Spielfeld vorbereiten
		ChessBoard invField = new ChessBoard();

		// Ranking für invertiertes Spielfeld setzen
		invField.setRanking(-fieldObj.getRanking());
		// gleiche Koordinate für Bauernsprung fortschreiben
		invField.enPassant=fieldObj.enPassant;

		// Aktuelles Schachbrett invertieren
		for (int y=1; y<9; y++) {
			// x starts at 0, so flags are mirrored and negated too: white's [0][2] becomes -1 in
			// black's slot [0][7]. The checks test only for 0, so it still counts as set.
			for (int x=0; x<9; x++) {
				invField.boardArray[x][9-y]=-fieldObj.boardArray[x][y];
			}
		}
		
		return invField;
	}
		
	// Zug durchführen (ohne Nachfrage und Omnipotenz)
	public void setMove(int fx, int fy, int tx, int ty) {
		// Ranking bei Geschlagenwerden anpassen
		if (boardArray[tx][ty]!=0) setRanking(ranking-boardArray[tx][ty]);
		// Zug des weissen Koenigs vermerken
		if ((fx==5) && (boardArray[fx][fy]==KOENIG)) {
			// Tested before the piece moves, since it reads the origin square.
			boardArray[0][2] = 1;
			// Rochade (Koenig zieht auf 7 oder 3)?
			if ((tx==7) || (tx==3)) {
				// The recursive call moves the rook and repeats the en passant reset and the rook
				// flag checks.
				boardArray[0][4] = 1;
				setRanking(ranking+ROCHADE);
				// Turm mitziehen
				if (tx==7) setMove(8,fy,6,ty);
				// oder Rochade auf der anderen Seite
				else if (tx==3) setMove(1,fy,4,ty);
			}
		} else if ((fx==5) && (boardArray[fx][fy]==-KOENIG)) {
			boardArray[0][7] = 1;
			// Rochade (Koenig zieht auf 7 oder 3)?
			if ((tx==7) || (tx==3)) {
				boardArray[0][5] = 1;
				setRanking(ranking-ROCHADE);
				// Turm mitziehen
				if (tx==7) setMove(8,fy,6,ty);
				// oder Rochade auf der anderen Seite
				else if (tx==3) setMove(1,fy,4,ty);
			}
		} else if ((enPassant!=0) && (enPassant==tx) && (tx!=fx)) {
			// Bauer en Passant?
			// weisse Pawn?
			if ((fy==5) && (boardArray[fx][fy]==BAUER)) {
				// The captured pawn stands on the origin row beside the target square.
				boardArray[tx][fy]=0;
				setRanking(ranking+BAUER);
			}
			// sonst schwarze Pawn?
			else if ((fy==4) && (boardArray[fx][fy]==-BAUER)) {
				boardArray[tx][fy]=0;
				setRanking(ranking-BAUER);
			}
		}
		// enPassant Koordinate immer wieder zuruecksetzen
		if (enPassant != 0) enPassant=0;
		// Stein ziehen
		boardArray[tx][ty]=boardArray[fx][fy];
		boardArray[fx][fy]=0;
		// Bauer-Umwandlung Weiss?
		if ((boardArray[tx][ty]==BAUER) && (ty==8)) {
			// Promotion is always to a queen; the ranking gains the difference.
			boardArray[tx][ty]=DAME;
			setRanking(ranking+DAME-BAUER);
		}
		// Bauer-Umwandlung Schwarz?
		else if ((boardArray[tx][ty]==-BAUER) && (ty==1)) {
			boardArray[tx][ty]=-DAME;
			setRanking(ranking-DAME+BAUER);
		}
		// En-Passant Koordinate setzen?
		else if (((boardArray[tx][ty]==-BAUER) && (fy==7) && (ty==5)) || ((boardArray[tx][ty]==BAUER) && (fy==2) && (ty==4))) {
			// Only a double step from the start row sets this; the reset above cleared it for
			// every other move.
			enPassant=fx;
		}
		
		// Rochade durchführbar?
		if ((boardArray[0][1]==0) && (boardArray[1][1]!=TURM)) boardArray[0][1]=1;
		else if ((boardArray[0][3]==0) && (boardArray[8][1]!=TURM)) boardArray[0][3]=1;
		else if ((boardArray[0][8]==0) && (boardArray[1][8]!=-TURM)) boardArray[0][8]=1;
		else if ((boardArray[0][6]==0) && (boardArray[8][8]!=-TURM)) boardArray[0][6]=1;

		// Check flags are cleared and not recomputed here.
		blackSchach = false;
		whiteSchach = false;
	}

	// Moves hinter Spielstatus zeitlich abwickeln
	public static ChessBoard getNewActInvField(ChessBoard fieldObj, ManMove move) {
		// Spielfeld invertieren
		ChessBoard invField = getNewInvField(fieldObj);

		// Koordinaten des ManMove-Objekts in das invertierte Spielfeld umtragen
		invField.setMove(move.fromX,9-move.fromY,move.toX,9-move.toY);

		// Only y is mirrored: a move (5,2) to (5,4) is applied as (5,7) to (5,5).
		return invField;
	}
	
	public int getRanking() { return ranking; }	
	public void setRanking(int p_ranking) { ranking=p_ranking; }

	// Rochade erlaubt?
	public boolean rochadeAllowed(boolean right) {
		// Black castling only: needs [0][7] clear; left also needs [0][8] clear and x = 2, 3 on
		// row 8 empty, right needs [0][6] clear and x = 7 empty.
		if (boardArray[0][7]==0) {
			if (!right) {
				if ((boardArray[0][8]==0) && (boardArray[2][8]==0) && (boardArray[3][8]==0)) return true;
			} else {
				if ((boardArray[0][6]==0) && (boardArray[7][8]==0)) return true;
			}
		}
		return false;
	}
}
