package gui;

import java.awt.Image;

import javax.swing.ImageIcon;

/* 
 * Beschreibung: Klasse zur Darstellung von Schachbrett
 */

/**
 * Klasse zur Darstellung von Schachbrett.
 */
public class PaintBoard extends SelectablePaintBoard {
   /**
   * Konstante CHESS
   */
  private static final int CHESS=100;   
 /**
  * Konstante BLANK: Leeres Feld, wird nicht im Brett gespeichert
  */   
  private static final int BLANK=-1;    
  /**
  * Konstante FREEFIELD: Freies Feld
  */   
  private static final int FREEFIELD=0;    
  /**
  * Konstante MARKED: Feld aktiv (mark) zur weiteren Bewegung
  */   
  private static final int MARKED=1;
  /**
  * Konstante BKING: Schwarzer Konig
  */   
  public static final int BKING=10;   
  /**
  * Konstante BKINGMATT: Schwarzer Konig im Matt
  */   
  public static final int BKINGMATT=-BKING;   
  /**
  * Konstante BKINGSCHACH: Schwarzer Konig im Schach
  */   
  public static final int BKINGSCHACH=-5;    
  /**
  * Konstante BKINGREMIE: Schwarzer Konig im Remis
  */   
  public static final int BKINGREMIE=-41;    
  /**
  * Konstante BQUEEN: Schwarze Dame
  */   
  public static final int BQUEEN=11;
  /**
  * Konstante BROOK: Schwarzer Turm
  */   
  public static final int BROOK=12;
  /**
  * Konstante BKNIGHT: Schwarzer Springer
  */   
  public static final int BKNIGHT=13;
  /**
  * Konstante BBISHOP: Schwarzer Läufer
  */   
  public static final int BBISHOP=14;
  /**
  * Konstante BPAWN: Schwarzer Bauer
  */   
  public static final int BPAWN=15;
  /**
  * Konstante WKING: Weisser Konig
  */   
  public static final int WKING=20;
  /**
  * Konstante WKINGMATT: Weisser Konig im Matt
  */   
  public static final int WKINGMATT=-WKING;   
  /**
  * Konstante WKINGSCHACH: Weisser Konig im Schach
  */   
  public static final int WKINGSCHACH=-15;
  /**
  * Konstante WKINGREMIE: Weisser Konig im Remis
  */   
  public static final int WKINGREMIE=-40;    
  /**
  * Konstante WQUEEN: Weisse Dame
  */   
  public static final int WQUEEN=21;
  /**
  * Konstante WROOK: Weisser Turm
  */   
  public static final int WROOK=22;
  /**
  * Konstante WKNIGHT: Weisser Springer
  */   
  public static final int WKNIGHT=23;
  /**
  * Konstante WBISHOP: Weisser Läufer
  */   
  public static final int WBISHOP=24;
  /**
  * Konstante WPAWN: Weisser Bauer
  */   
  public static final int WPAWN=25;
  
  /**
  * Bild vom "Schachbrett" Rand links, nicht invertiert
  */
  private Image boardrandl1 = null;
  /**
  * Bild vom "Schachbrett" Rand links, invertiert
  */
  private Image boardrandl2 = null;
  /**
  * Rand unten, nicht invertiert
  */
  private Image boardrandd = null;
  /**
  * Rand unten, invertiert
  */
  private Image boardrandd2 = null;
  /**
  * Bild vom Schachbrett: Leeres weisses Feld
  */
  private Image wBlank = null;
  /**
  * Bild vom Schachbrett: Leeres schwarzes Feld
  */
  private Image bBlank = null;
  /**
  * Bild vom Schachbrett: Aktives Feld zur Bewegung
  */
  private Image marked = null;
  /**
  * Bild vom Schachbrett: Schwarzer Bauer
  */
  private Image bPawn = null;
  /**
  * Bild vom Schachbrett: Schwarzer Turm
  */
  private Image bRook = null;
  /**
  * Bild vom Schachbrett: Schwarzer Springer
  */  
  private Image bKnight = null;
  /**  
  * Bild vom Schachbrett: Schwarzer Laufer
  */
  private Image bBishop = null;
  /**
  * Bild vom Schachbrett: Schwarze Dame
  */
  private Image bQueen = null;
  /**
  * Bild vom Schachbrett: Schwarzer Konig
  */
  private Image bKing = null;
  /**
  * Bild vom Schachbrett: Weisser Bauer
  */
  private Image wPawn = null;
  /**
  * Bild vom Schachbrett: Weisser Turm
  */
  private Image wRook = null;
  /**
  * Bild vom Schachbrett: Weisser Springer
  */
  private Image wKnight = null;
  /**  
  * Bild vom Schachbrett: Weisser Laufer
  */
  private Image wBishop = null;
  /**
  * Bild vom Schachbrett: Weisse Dame
  */
  private Image wQueen = null;
  /**
  * Bild vom Schachbrett: Weisser Konig
  */
  private Image wKing = null;
  /**
  * Bild vom Schachbrett: Schwarzer Konig im Matt
  */
  private Image bKingMatt = null;
  /**
  * Bild vom Schachbrett: Weisser Konig im Matt
  */
  private Image wKingMatt = null;
  /**
  * Bild vom Schachbrett: Schwarzer Konig im Schach
  */
  private Image bKingSchach = null;
  /**
  * Bild vom Schachbrett: Weisser Konig im Schach
  */
  private Image wKingSchach = null;
  /**
  * Bild vom Schachbrett: Schwarzer Konig im Remis
  */
  private Image bKingRemie = null;
  /**
  * Bild vom Schachbrett: Weisser Konig im Remis
  */
  private Image wKingRemie = null;

  /**
  * Interne Referenz auf die Gui in dessen PaintPanel sich das Schachbrett befindet
  */
  private Gui guiRef;
  /**
  * True wenn Feld selektiert
  */
  private boolean some_Field_marked;
  /**
  * X von Markierter Figur
  */
  private int fromX;
  /**
  * Y von Markierter Figur
  */
  private int fromY;
  /**
  * X von Bewegungsziel der Markierten (aktiven) Figur
  */
  private int toX;
  /**
  * Y von Bewegungsziel der Markierten (aktiven) Figur
  */
  private int toY;
  /**
  * int Array diese Repraesentiert das Anzuzeigende Schachbrett.
  */  
  private int[][] paintBoard;
  /**
  * True, wenn Brett um 180 Grad gedreht, "schwarze Figuren unten".
  */
  private boolean fieldInverted = false;
  
  /**
  * True, wenn Bewegung erlaubt ist
  */
  private boolean selectionAllowed = true;
  

  /**
   * Erzeugt eine neue Instanz der Klasse, setzt gui-Referenz und das dazugehoerige paintBoard  
   * @param gui Gui in deren PaintPanel der Schachbrett gezeichnet wird.
   */   
  PaintBoard(Gui gui){
  	guiRef = gui;
  	// Index 0 is never used for a square, so rows and columns run 1 to 8 and a fromX of 0 is read
  	// as no selection.
  	paintBoard = new int[9][9];
  }
   
  /**
   * Erlaubt Bewegung anderenfalls darf keine Interaktion stattfinden <br>
   * parameter selectionAllowed bestimmt ob markierte figuren aktiv sind oder nicht (true: ja, false:nein)
   * @param selectionAllowed siehe Beschreibung oben
   */
  public void setSelectionAllowed(boolean selectionAllowed){
  	this.selectionAllowed = selectionAllowed;
  	// The mark is removed only from the picture; paintBoard is unchanged and the stored piece is
  	// redrawn.
  	if (!this.selectionAllowed && fromX != 0){ // nur ein markiertes Feld zuruecksetzen
  		some_Field_marked = false;
  		setBoardPiece(fromX,fromY,BLANK);
  		setBoardPiece( fromX,fromY,paintBoard[fromX][fromY]);
  	}
  }
  
  /**
  * Liefert status von fieldInverted (true: "Schwarze Figuren unten")
  * @return rueckgabe siehe Beschreibung oben
  */
  public boolean isInverted(){
  	return this.fieldInverted;
  }        
  
  /** 
   * Stellt ein FEN-Schachbrett dar.<br>
   * Reihenfolge der Figuren muss als Spielerinternes FEN vorliegen.<br>
   * Kann nur nach initGraphic() benutzt werden!
   * @param epdString FEN-Emplacement die dargestellt werden sollen
   *        Besondere Zeichen für eval-tagline:
   *        <ul>
   *        <li>$ Schwarzer Konig im Matt</li>
   *        <li>§ Schwarzer Konig im Schach</li>
   *        <li>* Weisser Konig im Matt</li>
   *        <li>+ Weisser Konig im Schach</li>
   *        <li>% Remis</li>
   *        </ul>
   */  
  public void setFEN_Emplacement(String epdString){
  	int x=1, y=8;
  	boolean WhiteMatt = false;
  	boolean BlackMatt = false;
  	boolean WhiteSchach = false;
  	boolean BlackSchach = false;
  	boolean Remi = false;
  	
  	// The first character is always taken as a status flag and never parsed as a piece; any other
  	// character there just means no flag. An empty string throws here.
  	char actSign = epdString.charAt(0);
    switch (actSign){
    case '$' : BlackMatt = true;
    			break;
    case '*' : WhiteMatt = true;
    			break;
    case '+' : WhiteSchach = true;
    			break;
    case '§' : BlackSchach = true;
    			break;
  	case '%' : Remi = true;
    			break;  		
    }
    //Brettrand darstellen   
    drawBoardBorder();	
  	
  	int length=epdString.length();
  	for (int i=1;i<length;i++){
  		actSign = epdString.charAt(i);
  		// A space after the eighth rank drops y to 0 and ends parsing, so side to move and the
  		// later FEN fields are ignored.
  		if (y<1) break;
  		switch (actSign){
  		case '/' : 
  		case ' ' :  --y;
  					x = 1;
  					break;
  		case '1' :  
  		case '2' :  
  		case '3' :
  		case '4' :    
  		case '5' :
  		case '6' :    
  		case '7' :
  		// x is advanced first and the loop then fills the skipped squares: '3' at x=2 draws free
  		// squares 2, 3 and 4 and leaves x at 5.
  		case '8' :  x += (actSign - '0');
  					for (int a=x-(actSign - '0');a<x;a++) drawMove(BLANK,FREEFIELD,a,y);
  					break;
  		case 'r' : drawMove(BLANK,BROOK,x,y); x++;
  					break;
  		case 'p' : drawMove(BLANK,BPAWN,x,y); x++;
  					break;
  		case 'n' : drawMove(BLANK,BKNIGHT,x,y); x++;
  					break;
  		// With the remis flag both kings get the remis image, while mate and check mark only the
  		// king named by the flag.
  		case 'k' : if (BlackMatt) drawMove(BLANK,BKINGMATT,x,y);
  					else if (BlackSchach) drawMove(BLANK,BKINGSCHACH,x,y);
  					else if (Remi) drawMove(BLANK,BKINGREMIE,x,y);
  						else drawMove(BLANK,BKING,x,y);
  					x++;
  					break;
  		case 'b' : drawMove(BLANK,BBISHOP,x,y); x++;
  					break;
  		case 'q' : drawMove(BLANK,BQUEEN,x,y); x++;
  					break;
  		case 'R' : drawMove(BLANK,WROOK,x,y); x++;
  					break;
  		case 'P' : drawMove(BLANK,WPAWN,x,y); x++;
  					break;
  		case 'N' : drawMove(BLANK,WKNIGHT,x,y); x++;
  					break;
  		case 'K' : if (WhiteMatt) drawMove(BLANK,WKINGMATT,x,y);
  					else if (WhiteSchach) drawMove(BLANK,WKINGSCHACH,x,y);
  					else if (Remi) drawMove(BLANK,WKINGREMIE,x,y);
  						else drawMove(BLANK,WKING,x,y);
  					x++;
  					break;
  		case 'B' : drawMove(BLANK,WBISHOP,x,y); x++;
  					break;
  		case 'Q' : drawMove(BLANK,WQUEEN,x,y); x++;
  					break;
  		}
  	}
  	// Markierung der aktiven Figur wiederherstellen
  	if (fromX!=0 && fromY!=0 && some_Field_marked)
		setBoardPiece( fromX,fromY,MARKED);

  	repaint();
  }
  
  /**
   * Zeichnet den Rand des Schachbrettes neu
   */  
  private void drawBoardBorder(){
      // The border images sit in column 0 and screen row 9, outside squares 1 to 8, with a
      // separate pair for each view.
      if (fieldInverted){
    	  setImage(this.boardrandd2,0,9);  //Chessranddown
    	  setImage(this.boardrandl2,0,0);       
      }
      else{
    	  setImage(this.boardrandd,0,9);  //Chessranddown
    	  setImage(this.boardrandl1,0,0);          
      }
  }
  
  /** 
  * Stellt ein Schachbrett um "fieldColorStandard"gedreht dar. True : "Weisse" Figuren unten false : "Schwarze" Figuren unten<br>
  * (auch nach initGraphic() möglich)
  * @param fieldColorStandard siehe beschreibung oben
  */
  public void setBoardView(boolean fieldColorStandard){
  	// turn is true only when the requested view differs from the current one; calling twice with
  	// the same value leaves the pieces in place.
  	boolean turn = (fieldInverted == fieldColorStandard); // nur bei Wechsel der Sicht drehen
  	fieldInverted = !fieldColorStandard;
  	int hold1, hold2;
      
      //Chessranddown
    drawBoardBorder();    

  	// Only rows 1 to 4 are walked so each pair, e.g. (1,1) and (8,8), is swapped once; walking all
  	// eight rows would swap every pair back.
  	for (int y=1;turn && y<5;y++){ // um 180 Grad drehen: Reihen und Spalten
  		for (int x=1;x<9;x++){
  			// Both values are read before either setBoardPiece call, because each call overwrites
  			// paintBoard.
  			hold1 = paintBoard[x][y];
  			hold2 = paintBoard[9-x][9-y];
  			setBoardPiece(9-x,9-y,hold1);
  			setBoardPiece(x,y,hold2);
  		}
  	}
  	repaint();
  }

  /** 
   * Stellt ein Anfangsspiel dar<br>
   * (auch nach initGraphic() möglich)
   * @param fieldColorStandard false : "Schwarze" Figuren unten.<br>
   * 		Wenn "fieldColorStandard" true,  "Weisse" Figuren unten
   */  
  public void drawInitBoard(boolean fieldColorStandard){
  	fieldInverted = !fieldColorStandard;
  	int tmpNumber;
      
      //Chessranddown
    drawBoardBorder();    
  	
  	// All 64 squares are cleared first so pieces of an earlier position do not remain.
  	for (int y=1;y<9;y++)
  		for (int x=1;x<9;x++) setBoardPiece(x,y,FREEFIELD);
  
  	
  	// paintBoard holds the shown layout, so the inverted setup is written already mirrored: Black
  	// pawns on row 2 and king and queen on swapped columns.
  	if (fieldColorStandard){	 //Standardfarben
  		tmpNumber=1;  		
  		for (int x=1;x<9;x++){ //Bauern
  		  	setBoardPiece(x,7,BPAWN);
  		  	setBoardPiece(x,2,WPAWN);
  		}
  		//Dame und Koenig
  		setBoardPiece(4,tmpNumber,WQUEEN);
  		setBoardPiece(5,tmpNumber,WKING);
  		setBoardPiece(4,9-tmpNumber,BQUEEN);
  		setBoardPiece(5,9-tmpNumber,BKING);
  	}
  	else{  		 
  		// tmpNumber is White's back row, 1 when White is at the bottom and 8 when inverted;
  		// Black's back row is always 9 - tmpNumber.
  		tmpNumber=8;  		
  		for (int x=1;x<9;x++){ //Bauern
  		  	setBoardPiece(x,2,BPAWN);
  		  	setBoardPiece(x,7,WPAWN);
  		}
  		//Dame und Koenig
  	  	setBoardPiece(5,tmpNumber,WQUEEN);
  		setBoardPiece(4,tmpNumber,WKING);
  		setBoardPiece(5,9-tmpNumber,BQUEEN);
  		setBoardPiece(4,9-tmpNumber,BKING);

  	}
  		setBoardPiece(1,9-tmpNumber,BROOK); //schwarz
  		setBoardPiece(8,9-tmpNumber,BROOK);
  		setBoardPiece(2,9-tmpNumber,BKNIGHT);
  		setBoardPiece(7,9-tmpNumber,BKNIGHT);
  		setBoardPiece(3,9-tmpNumber,BBISHOP);
  		setBoardPiece(6,9-tmpNumber,BBISHOP);

  		setBoardPiece(1,tmpNumber,WROOK); //white
  		setBoardPiece(8,tmpNumber,WROOK);
  		setBoardPiece(2,tmpNumber,WKNIGHT);
  		setBoardPiece(7,tmpNumber,WKNIGHT);
  		setBoardPiece(3,tmpNumber,WBISHOP);
  		setBoardPiece(6,tmpNumber,WBISHOP);

	repaint();

  }
  
  /** 
   * Zeichnet einen Spielzug auf das Schachbrett<br>
   * @param fromCol => x-Position Anfang, if fromCol < 0 nur neuzeichnen
   * @param fromRow => y-Position Anfang, if fromCol < 0 => Figur wird
   * 				in "fromRow" abgelegt
   * @param toCol => x-Position Ende
   * @param toRow => y-Position Ende
   */
  private void drawMove(int fromCol,int fromRow,int toCol,int toRow){
  	
  	// Callers pass coordinates with White at the bottom, but paintBoard holds the layout as shown,
  	// so an inverted view mirrors each coordinate to 9-c, e.g. (1,1) becomes (8,8).
  	if (fieldInverted){
  		//Figur direkt setzen
  		if (fromCol<0){
  			// With fromCol < 0, fromRow carries the piece code instead of a row, and no source
  			// square is cleared.
  			setBoardPiece(9-toCol,9-toRow,BLANK);
  			setBoardPiece(9-toCol,9-toRow,fromRow);
  		}
  		else{
  			// The target is first redrawn empty, then given the piece from the source square, and
  			// the source is left as a free field.
  			setBoardPiece(9-toCol,9-toRow,BLANK);
  			setBoardPiece(9-toCol,9-toRow,paintBoard[9-fromCol][9-fromRow]);
  			//Loch
			setBoardPiece(9-fromCol,9-fromRow,FREEFIELD);
  		}
  	}
  	else{
  		//Figur direkt setzen
  		if (fromCol<0){
  			setBoardPiece(toCol,toRow,BLANK);
  			setBoardPiece(toCol,toRow,fromRow);
  		}
  		else {
  			setBoardPiece(toCol,toRow,BLANK);
  			setBoardPiece(toCol,toRow,paintBoard[fromCol][fromRow]);
  			//Loch
  			setBoardPiece(fromCol,fromRow,FREEFIELD);
  		}
	}
  }
  
   /**
   * Stellt an (x,y) eine Spielfigur bzw. leeres (BLANK) Feld dar.<br>
   * ACHTUNG (x,y) positionen beziehen sich auf "Weisse" Figuren als Anfang <br>
   * Eine Invertierung regelt intern der PaintBoard selber.<br>
   * Konstanten:  z.B. BKING (Schwarzer Konig), WPAWN (Weisser Bauer) etc. siehe oben<br>
   * @param boardPieceType Figur bzw. Feldzustand an der Stelle (x, y).
   */
  public void setBoardPiece(int x, int y,int boardPieceType) {
    Image tmpImage=null;
  /** 
   * Zeichnet eine Spielfigur "weiss"
   * 
  */
  
  switch (boardPieceType){
  case WKING : tmpImage = this.wKing; break;
  case WQUEEN : tmpImage = this.wQueen; break;
  case WROOK : tmpImage = this.wRook; break;
  case WKNIGHT : tmpImage = this.wKnight; break;
  case WBISHOP : tmpImage = this.wBishop; break;
  case WPAWN : tmpImage = this.wPawn; break;
  case WKINGMATT : tmpImage = this.wKingMatt; break;
  case WKINGSCHACH : tmpImage = this.wKingSchach; break;
  case WKINGREMIE : tmpImage = this.wKingRemie; break;
 /** 
   * Zeichnet eine Spielfigur "schwarz"
   * 
  */
  case BKING : tmpImage = this.bKing; break;
  case BQUEEN : tmpImage = this.bQueen; break;
  case BROOK : tmpImage = this.bRook; break;
  case BKNIGHT : tmpImage = this.bKnight; break;
  case BBISHOP : tmpImage = this.bBishop; break;
  case BPAWN : tmpImage = this.bPawn; break;
  case BKINGMATT : tmpImage = this.bKingMatt; break;
  case BKINGSCHACH : tmpImage = this.bKingSchach; break;
  case BKINGREMIE : tmpImage = this.bKingRemie; break;
  
  case FREEFIELD :
  	  // Board row y is shown on screen row 9-y, so the square colour is taken from the screen
  	  // position; FREEFIELD and BLANK share this choice.
  	  if ((x+9-y)%2==0) tmpImage = this.bBlank;
  	  else tmpImage = this.wBlank;
  	  break;
  case MARKED : tmpImage = this.marked; break;
  case BLANK :
  	  if ((x+9-y)%2==0) tmpImage = this.bBlank;
  	  else tmpImage = this.wBlank;
  break;
  }
  
  // Until initGraphic() has loaded the images every lookup is null, so nothing is drawn, yet
  // paintBoard is still updated below.
  if (tmpImage != null){
  	setImage(tmpImage,x,9-y);
  }
  
  	// MARKED and BLANK only change the picture and never reach paintBoard, so the array keeps the
  	// piece under a mark; removing a mark therefore means redrawing the stored value.
  	if (boardPieceType!=MARKED && boardPieceType!=BLANK)
  	paintBoard[x][y] = boardPieceType;
  }   

  
  /**
  * Instanziert die Bilder für das Schachbrett.
  */
  private void readImages() {
    /** Rand des unvertiertens Brettes*/
  	boardrandl1 = new ImageIcon(PaintBoard.class.getResource("images/brettrand.bin")).getImage();
  	/** Rand des invertierten Brettes*/
  	boardrandl2 = new ImageIcon(PaintBoard.class.getResource("images/brettrandi.bin")).getImage();
  	/** Rand des unverierten Brettes unten oben*/
  	boardrandd = new ImageIcon(PaintBoard.class.getResource("images/brettrandu.bin")).getImage();
  	/** Rand invertierten Brettes unten oben*/
  	boardrandd2 = new ImageIcon(PaintBoard.class.getResource("images/brettrandu2.bin")).getImage();
  	/** Figurenbilder */
  	marked = new ImageIcon(PaintBoard.class.getResource("images/mark.bin")).getImage();
  	wBlank = new ImageIcon(PaintBoard.class.getResource("images/wleer.bin")).getImage();
  	bBlank = new ImageIcon(PaintBoard.class.getResource("images/sleer.bin")).getImage();
  	wPawn = new ImageIcon(PaintBoard.class.getResource("images/wbauer.bin")).getImage();
  	wRook = new ImageIcon(PaintBoard.class.getResource("images/wturm.bin")).getImage();
  	wKnight = new ImageIcon(PaintBoard.class.getResource("images/wspringer.bin")).getImage();
  	wBishop = new ImageIcon(PaintBoard.class.getResource("images/wlaufer.bin")).getImage();
  	wQueen = new ImageIcon(PaintBoard.class.getResource("images/wdame.bin")).getImage();
  	wKing = new ImageIcon(PaintBoard.class.getResource("images/wkoenig.bin")).getImage();
  	bPawn = new ImageIcon(PaintBoard.class.getResource("images/sbauer.bin")).getImage();
  	bRook = new ImageIcon(PaintBoard.class.getResource("images/sturm.bin")).getImage();
  	bKnight = new ImageIcon(PaintBoard.class.getResource("images/sspringer.bin")).getImage();
  	bBishop = new ImageIcon(PaintBoard.class.getResource("images/slaufer.bin")).getImage();
  	bQueen = new ImageIcon(PaintBoard.class.getResource("images/sdame.bin")).getImage();
  	bKing = new ImageIcon(PaintBoard.class.getResource("images/skoenig.bin")).getImage();
  	bKingMatt = new ImageIcon(PaintBoard.class.getResource("images/sk_matt.bin")).getImage();
  	wKingMatt = new ImageIcon(PaintBoard.class.getResource("images/wk_matt.bin")).getImage();
  	bKingSchach = new ImageIcon(PaintBoard.class.getResource("images/sk_schach.bin")).getImage();
  	wKingSchach = new ImageIcon(PaintBoard.class.getResource("images/wk_schach.bin")).getImage();
  	bKingRemie = new ImageIcon(PaintBoard.class.getResource("images/sk_remie.bin")).getImage();
  	wKingRemie = new ImageIcon(PaintBoard.class.getResource("images/wk_remie.bin")).getImage();     
  }

 /** 
  * Implementiert initGraphic() des PaintPanels<br>
  * Laedt die Bilder und initialisiert ein 8x8 Schachbrett.
  */
  public void initGraphic() {
  	// Reset so a reinitialised board starts with nothing selected and clicks enabled.
  	selectionAllowed = true;
	some_Field_marked=false;

	// Images must be loaded before the board is drawn, or setBoardPiece finds only null images.
	readImages();
	init(8,8,8,0,0,12);
  }
  
  /**
  * Implementiert selectAction() des PaintPanels.
  * Wenn selectionAllowed==true, 
  * dann wird bei Auswahl eines nicht leeren Feldes x,y auf dem PaintBoard ein mark.bin auf dem
  * Schachbrett erzeugt.<br>
  * Beim Klick auf ein anderes Feld x,y wird anschieSSend das Quell-/ und Zielfeld auf Richtigkeit der Bewegung gepruft.
  * Im Falle einer korrekten Bewegung wird dieser ausgefuehrt.
  */
  protected void selectAction(int x,int y){
    //Coords Out of Range
  	if ((x<1) || (x>8) || (y<1) || (y>8)) return;
    //Coords Out of Range End
  	if (selectionAllowed){
    	// The panel row counts from the top, so 9-y turns it into the paintBoard row. Clicking the
    	// selected square again cancels the selection.
    	if ((some_Field_marked==true) && (fromX == x) && (fromY == 9-y)){
    		some_Field_marked=false;
    		fromX=0;
    		fromY=0;
            //Löschen
    		setBoardPiece(x,9-y,BLANK);
    		setBoardPiece(x,9-y,paintBoard[x][9-y]);
    		repaint();
    	}
    	else if (some_Field_marked==false){ //First Coordinate
    			// A free square is ignored as first choice, so only occupied squares can be
    			// selected; pieces of either colour are accepted here.
    			if (paintBoard[x][9-y]!=FREEFIELD){
    				some_Field_marked=true;
    				fromX=x;fromY=9-y;
    				//loeschen mark
    				setBoardPiece(fromX,fromY,paintBoard[fromX][fromY]);
    				setBoardPiece(fromX,fromY,MARKED);
    				repaint();
    			}
    		}
    		else{ //second Coordinate
    			toX=x;
    			toY=9-y;
    			// The selection is dropped before asking the Gui, so it ends whether or not the
    			// move is accepted; fromX and fromY keep their values.
    			some_Field_marked=false;
    			if (fieldInverted){
    				// The Gui gets coordinates with White at the bottom, as drawMove uses them, so
    				// an inverted view mirrors all four values back.
    				if (!guiRef.setCheckedMove(9-fromX,9-fromY,9-toX,9-toY)){
    	                //Löschen
    					setBoardPiece(fromX,fromY,BLANK);
    					// After a rejected move only the mark is removed; on acceptance this
    					// method draws nothing itself.
    					setBoardPiece(fromX,fromY,paintBoard[fromX][fromY]);
    				    repaint();
    				}
    			}
    			else{
    				if (!guiRef.setCheckedMove(fromX,fromY,toX,toY)){
    	                //Löschen
    					setBoardPiece(fromX,fromY,BLANK);
    					setBoardPiece(fromX,fromY,paintBoard[fromX][fromY]);
    				    repaint();
    				}	
    			}
        	}
	}
  }
}
