package tools;

import gui.Gui;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import net.MessageStatics;

/*****************************************************************************
 * Diese Klasse ermöglicht es 2 spielerbezogene Daten (Zugdaten)
 * in ein ListicItem einzutragnen (Erzeugung des ListItems bei Eintragung der
 * ersten spielerbezogenen Daten). Geeignet bei allen Listen,
 *  die synchron 2 spielerbezogene Daten in ein Element einbinden sollen.
 *************************************************************************** */
public class PGNableListModel extends DefaultListModel {

  /**
   * Row 0 is left to a begin item or the start position, so move rows start at index 1 and row n
   * sits at index n; an end item, if any, sits at moveRowCount + 1.
   */
  public PGNableListModel(Gui p_guiRef) {
    guiRef = p_guiRef;
  }
  public  final static String  RED           = "#FF0000" ;
  public  final static String  BLUE          = "#0000FF" ;
  public  final static String  BLACK         = "#000000" ;
  private String  PGNParam_event       ;
  private String  PGNParam_site        ;
  private String  PGNParam_date        ;
  private String  PGNParam_round       ;
  private String  PGNParam_white       ;
  private String  PGNParam_black       ;
  private String  PGNParam_whiteRating ;
  private String  PGNParam_blackRating ;
  private String  PGNParam_result      ;
  private String  PGNParam_ECOCode     ;
  private String  PGNParam_FEN         ;
  private String  PGNMoveText          ;
  private URL fileURL = null ;
  private InputStream  PGNInStream         = null;
  private BufferedReader         PGN_File           = null;
  private Gui guiRef = null ;
  /**
   * True means the current position is the one after the black half of activeListItem, so white is
   * to move next.
   */
  private boolean          isWhiteMove                = true;
  private MoveListItem        activeListItem             = null;
  private MoveListItem        lastListItem               = null;
  private int         currentPosition            = 0;
  private int         moveRowCount               = 0;
  private boolean existsEndItem = false;
  private boolean isLastBlackMove = true;
  private JList parentList = null ;
  public boolean listSelectFlag = false;
  /**
   * das ListItem wird auf Anfangsbedingungen zurueckgesetzt (fuer die initialisierte Liste)
   */
   public void initList() {
     // clear() also drops begin and end items, so a new begin item has to be added after this.
     isWhiteMove                = true;
     isLastBlackMove            = true;
     activeListItem             = null;
     lastListItem               = null;
     currentPosition            = 0;
     moveRowCount               = 0;
     existsEndItem              = false;
     this.clear();
   }

   public void setPGNGame(String pgnDataString)
   {
       PGNMoveText = pgnDataString ;
       parsePGNMoves();      // start Parse-Process
   }
   /**
    * eine Datei in einem PGN Format wird eingelesen und analysiert
    *
    * Die PGN Stellungs-Formate werden eingelesen und vorerst nicht analysiert
    *
    *               <br>        param:String <i>Event:</i>          Turniername<br>
    *                           param:String <i>Site:</i>           Spielort,Austragungsort<br>
    *                           param:String <i>Date:</i>           Datum<br>
    *                           param:String <i>Round:</i>          Runde<br>
    *                           param:String <i>White:</i>          Weisser Spielername<br>
    *                           param:String <i>Black:</i>          Schwarzer Spielername<br>
    *                           param:String <i>WhiteElo:</i>       Weisse Spielerwertung<br>
    *                           param:String <i>BlackElo:</i>       Schwarze Spielerwertung<br>
    *                           param:String <i>Result:</i>	   Endergebnis<b>(0-1,1-0),(1/2-1/2),(*)</b><br>
    *                           param:String <i>ECO:</i>	       ECO Code<br>
    *      	                param:String <i>FEN:</i>           Stellungsdaten<br>
    *     <br>  		<i><b>returns:</i></b>           PGNMoveText (String) (PGN Moves Text ohne Headerdaten)
    */
     public String openPGNFile(File pgnFile)
     {  // ***********************************************************************
        try {
             fileURL = pgnFile.toURL() ;
             PGNInStream = fileURL.openStream() ;
             PGN_File = new BufferedReader(new InputStreamReader(PGNInStream));

                // A header or move text that fails the check returns null before any move is
                // parsed.
                if( !readPGNFile() )
                {
                  PGN_File.close() ;
                  return null ;
                }
                parsePGNMoves();      // start Parse-Process
             
            PGN_File.close();
         } catch( MalformedURLException err ) { err.printStackTrace(); return null; }
           catch( Exception err ) { err.printStackTrace(); return null; }
       
     return PGNMoveText ;
     }
     /**
      * Einlesen und Analysieren einer PGN Partie aus einem Stream
      *
      *  @return String PGNMoveText (null bei fehlerhaftem PGN Header)
      */
     public String readPGNStream(InputStream inStream )
     {  // ***********************************************************************

        // Unlike openPGNFile, an IOException here is only printed, and the text gathered so far is
        // still returned.
        PGN_File = new BufferedReader(new InputStreamReader(inStream));
          try {
                if( !readPGNFile() )
                {
                  PGN_File.close() ;
                  return null ;
                }
                parsePGNMoves();      // start Parse-Process
             
            PGN_File.close();
      } catch( IOException err ) { err.printStackTrace(); }
       
     return PGNMoveText ;
     }
     /**
      * Einlesen aller PGN spezifischen Eintraege 
      *
      *  @return boolean (true:Fehlerfrei false:Fehler aufgetreten)
      * @throws IOException
      */
     private boolean readPGNFile() throws IOException
     {  // ***********************************************************************
        boolean PGN_Header_ok = false ;
        String param;
        String value;
     
              
        // WhiteElo, BlackElo, ECO and FEN are not reset here and keep whatever an earlier read
        // stored.
        PGNParam_event =
        PGNParam_site  =
        PGNParam_date  =
        PGNParam_round =
        PGNParam_white =
        PGNParam_black =
        PGNParam_result = null ;
        
        String lineOfText = null ;
        boolean readingMoveText = false ; // Switch 

        PGNMoveText = "" ;

        while ((lineOfText = PGN_File.readLine()) != null) 
        {
          lineOfText = lineOfText.trim() ;    // cut leading and trailing spaces

          if(lineOfText.length() == 0)
            continue;     // Leerzeile

          // Once all seven required tags are present, the first line not starting with '['
          // switches to move text for the rest of the input, even for later lines that start with
          // '['.
          if (readingMoveText ||
            (lineOfText.charAt(0) != '[' && PGN_Header_ok))
          {
            readingMoveText = true ;
            PGNMoveText +=  lineOfText + '\n' ;     // Moves....
            // A line ending in a result token ends the read with success; input that ends without
            // one returns false below.
            if(lineOfText.endsWith("1-0")    ||
               lineOfText.endsWith("0-1")    ||
               lineOfText.endsWith("1/2-1/2")||
               lineOfText.endsWith("*"))
            return true ;     // Ende des Partietexts erreicht
          }
          else
          { // read Header Entries
            if (lineOfText.charAt(0) == '[')
            {
              // A header line is read as [Name "value"], e.g. [White "A"] gives param White and
              // value A.
              param = lineOfText.substring(lineOfText.indexOf('[') + 1,
                                    lineOfText.indexOf('"') );
              value = lineOfText.substring(lineOfText.indexOf('"') + 1,
                                    lineOfText.lastIndexOf('"') );
              param = param.trim() ;
              value = value.trim() ;

              if( param.equals("Event") )
                   PGNParam_event = value ;
              else if( param.equals("Site") )
                   PGNParam_site = value ;
              else if( param.equals("Date") )
                   PGNParam_date = value ;
              else if( param.equals("Round") )
                   PGNParam_round = value ;
              else if( param.equals("White") )
                   PGNParam_white = value ;
              else if( param.equals("Black") )
                   PGNParam_black = value ;
              else if( param.equals("WhiteElo") )
                   PGNParam_whiteRating = value ;
              else if( param.equals("BlackElo") )
                   PGNParam_blackRating = value ;
              else if( param.equals("Result") )
                   PGNParam_result = value ;
              else if( param.equals("ECO") )
                   PGNParam_ECOCode = value ;
              else if( param.equals("FEN") )
                   PGNParam_FEN = value ;
    
              // The header counts as complete only when Event, Site, Date, Round, White, Black and
              // Result have all been seen.
              if( PGNParam_event  != null 
                     && PGNParam_site   != null
                     && PGNParam_date   != null
                     && PGNParam_round  != null
                     && PGNParam_white  != null
                     && PGNParam_black  != null
                     && PGNParam_result != null)
                PGN_Header_ok = true ;
             
              }   // end if CASE Metaparameter
            else 
            {
              // A line not starting with '[' before the required tags are complete rejects the
              // whole input.
              return false ;  // error foo PGN file
            }

          } // end else
          
          
        } // end while
        
return false ;   // Dateiende ohne Partieende erreicht
}
     /**
      * Die PGN-File Zug-Daten werden in einer vollchronologischen Weise
      *  dem Schachbrett UND Liste angefuegt
      */
     private void parsePGNMoves()
     {
       boolean readCommentText = false ;
       int     variationDepth = 0 ;        // Tiefe der Nebenvarianten ( ... )
       String  commentText = "" ;
       String  gameToken = "";
       String  ret = "" ;
       String  fullMove = "" ;
       String  fenPosition = "" ;
       boolean white_black_Flag = true ;   // for king castle classification
       // The trailing space makes the whitespace branch run once more, so the last token is
       // flushed.
       PGNMoveText = PGNMoveText.trim() + " " ;      // add space for all single digit moves
       
       for(int i = 0 ; i < PGNMoveText.length() ; i++)
       {
         if(!Character.isWhitespace(PGNMoveText.charAt(i)))
         {
           // Text in braces is gathered and then dropped at the closing brace, so comments never
           // reach the board.
           if (PGNMoveText.charAt(i) == '{')
             readCommentText = true ;
           else if (PGNMoveText.charAt(i) == '}')
           {
             commentText = "" ; 
             readCommentText = false ;
           }
           else if (readCommentText)
           {
             commentText += PGNMoveText.charAt(i) ;
           }               
           else if (PGNMoveText.charAt(i) == '(' || PGNMoveText.charAt(i) == ')')
             variationDepth += (PGNMoveText.charAt(i) == '(') ? 1 : -1 ;
           else if (variationDepth > 0)
             continue ;        // Zuege einer Nebenvariante gehoeren nicht zur Partie
           else // no comment
             {
             // A dot empties the token, so "12.e4" yields "e4" and "12...Nf6" yields "Nf6".
             if( PGNMoveText.charAt(i) == '.' )
             {           // remove possible prefix1.e4 or prefix2... Text or leading Zahlen
               gameToken = "" ;
               continue ;
             }
             else 
               gameToken += PGNMoveText.charAt(i) ;
             }
          }
          else
          { 
            if( gameToken.length() > 0 &&
                gameToken.indexOf('}') == -1 &&
                gameToken.indexOf(')') == -1 &&
                          !readCommentText && 
                        (Character.isLetter(gameToken.charAt(0))  ||
                         gameToken.equals("0-0")    ||
                         gameToken.equals("0-0-0")  ||
                         gameToken.equals("1-0")    ||
                         gameToken.equals("0-1")    ||
                         gameToken.equals("1/2-1/2")||
                         gameToken.equals("*")))
            {
              // Any result token ends parsing, and moves after it are ignored.
              if(gameToken.equals("1-0"))
              {
                showPositionAfterLastMove();
                return ;
                }
              else if(gameToken.equals("0-1"))
              {
                showPositionAfterLastMove();
                return ;
                }
              else if(gameToken.equals("1/2-1/2") || gameToken.equals("*"))
              {
                showPositionAfterLastMove();
                return ;
                }
              else if(gameToken.equals("O-O") && white_black_Flag == true)
                gameToken = "Kg1" ;
              else if(gameToken.equals("O-O") && white_black_Flag == false)
                gameToken = "Kg8" ;
              else if(gameToken.equals("O-O-O") && white_black_Flag == true)
                gameToken = "Kc1" ;
              else if(gameToken.equals("O-O-O") && white_black_Flag == false)
                gameToken = "Kc8" ;
              
              // The reply holds the position and the move joined by ':'; null means the move was
              // refused, and parsing stops with the earlier moves still in place.
              ret = guiRef.game.set_onePGNMove_ofList(gameToken) ;
              white_black_Flag = !white_black_Flag ;
              if(ret == null)
              {
                guiRef.showMessage(MessageStatics.ERROR_MSG,"Unerlaubter Zug " + gameToken +
                                                                    "\n in der PGN Datei") ;
                return ;
                }
              else
              {
                // Split at the first ':', e.g. "X:Y" gives fenPosition "X" and fullMove "Y".
                fullMove = ret.substring(ret.indexOf(":")+1,ret.length()) ;
              fenPosition = ret.substring(0,ret.indexOf(":")) ;  // pre parts for fen presentation
                new SwingSynchronAction(guiRef,fullMove,gameToken,fenPosition) ;
                }
            gameToken = "" ;
            } // end if(gameToken.length() > 0 ....
          } // end else 
         } // end for statement
      // Move text that ends without a result token still shows the final position.
      showPositionAfterLastMove();
   }

     public void showPositionAfterLastMove()
     {
       if(isEmpty())
          return ;
       
       // The update runs later on the event dispatch thread, after moves already queued there.
       EventQueue.invokeLater(new Runnable()
          {
            public void run()   // public hier erforderlich
            {
              String retV = null ;
              // When this returns true, the last stored position is rewritten as checkmate and its
              // first character goes to setLimitElement. Otherwise retV stays null.
              if( guiRef.game.setNextPosibleMovesList() == true )
                retV = changeFENPastLastInsertedMoveToCheckMate();
                if( retV != null )
                  guiRef.setLimitElement(retV.charAt(0));
              guiRef.setNextMoveOrder();
              guiRef.setFENEmplacement(getFENPastLastInsertedMove());
            }
          });
     }

     public void addLimitElement(int limitTagState) 
     { 
       LimitTagItem limitTagItem ;
       // Both branches build the same item; only an end item sets existsEndItem, which
       // removeLastMove needs to find it at moveRowCount + 1.
       if(limitTagState == LimitTagItem.BEGIN_ELEMENT)// TagItem remaining: 1 == StartTyp 
         limitTagItem = new LimitTagItem(limitTagState) ;   // for StartTyp without  Moves!!!
       else 
       {  // TagItem remaining: != 1 == EndTyp
         limitTagItem = new LimitTagItem(limitTagState) ;
         existsEndItem = true ;
        }
       addElement(limitTagItem) ;
    }

     public void addMove(String p_move, String pgnMove, String fenPosition)
     {
       // paint currently valid Move with black color
       markCurrentMove(BLACK) ;
       // When the white move after a previous black move, insert a new MoveListItem
       if( isLastBlackMove )
       {
         moveRowCount++ ;
         currentPosition = moveRowCount ;      // ideally synchro to the Element in the list 
         lastListItem = new MoveListItem(p_move,pgnMove,fenPosition,moveRowCount) ;
         addElement(lastListItem) ;
         // listSelectFlag is true only while the selection is set from inside this model.
         listSelectFlag = true ;
         if ( parentList != null )
           parentList.setSelectedIndex(currentPosition) ;
         listSelectFlag = false ;
         isLastBlackMove = false ;
       }
       else {
         // A black move with no row to hold it is dropped, but the side still flips.
         if ( lastListItem != null)
           lastListItem.setBlackMove(p_move,pgnMove,fenPosition) ;
       isLastBlackMove = true ;      // the next move is a white move
       }
       activeListItem = lastListItem ;
       // After adding, the current position is always the last inserted half-move.
       isWhiteMove = isLastBlackMove ;
   }
     
   /** will modify the FEN last position with a checkmate position.*/ 
   public String changeFENPastLastInsertedMoveToCheckMate() 
   { 
     // Only the position of the side that moved last is rewritten.
     if( isLastBlackMove && lastListItem != null)
       {
         lastListItem.changeBlackFEN_ToCheckMate() ;
         return lastListItem.getFEN_pastBlackMove();
         }
     else if( lastListItem != null )
       {
       lastListItem.changeWhiteFEN_ToCheckMate() ;
         return lastListItem.getFEN_pastWhiteMove();
         }
      return null;
   }

   /** returns the FEN last position */ 
   public String getFENPastLastInsertedMove() 
   { 
     if( isLastBlackMove && lastListItem != null)
         return lastListItem.getFEN_pastBlackMove();
     else if( lastListItem != null )
       return lastListItem.getFEN_pastWhiteMove();
      return null;
   }

   /** returns the last inserted PGN move */ 
   public String getLastInsertedPGNMove() 
   { 
     if( isLastBlackMove && lastListItem != null)
       return lastListItem.getBlackPGNMove();
     else if( lastListItem != null )
       return lastListItem.getWhitePGNMove();
      return null;
   }

     public void markCurrentMove(String definedColor)
     {
       // With isWhiteMove true the black half is current, otherwise the white half.
       if(activeListItem != null)
         if(isWhiteMove)
           activeListItem.setBlackMoveColor(definedColor) ;
         else
           activeListItem.setWhiteMoveColor(definedColor) ;
   }
     
/**
 * Ermoeglicht die Bereitstellung der Folgestellung, bezogen auf die aktuelle
 * Schachstellung.
 *
 * @return String fen-position (returns null when no next position)
 */
   public String getNextFENPosition()
   {
     if(activeListItem != null) 
     {
       if(isWhiteMove)
       {
         // Forward steps stop at the last move row and never reach the end item.
         if(currentPosition < moveRowCount)
         {
           currentPosition++ ;
           activeListItem = (MoveListItem)getElementAt(currentPosition) ;
           listSelectFlag = true ;
           if ( parentList != null )
             parentList.setSelectedIndex(currentPosition) ;
           listSelectFlag = false ;
           isWhiteMove = false ;
           return activeListItem.getFEN_pastWhiteMove() ;
         }
       else
            return null ;
         }
       else
         if(activeListItem.existsBlackMove() == true)
         {
           isWhiteMove = true ;
           return activeListItem.getFEN_pastBlackMove() ;
            }
          else
            return null ;
         }
   else
      return null ;
   }

   /**
    * Bestimmung der vorhergehenden Position, bezogen auf die aktuelle
    * Position. Die Bestimmung einer vorhergehenden Position
    * funktioniert nur, wenn die aktuelle Position eine vorhergehende Position hat.
    *
    * @return String fen-position (returns null when no previous position)
    */
        public String getPreviousFENPosition()
        {
          if(activeListItem != null) 
          {
            // From a black half, step back to the white half of the same row. From a white half,
            // step to the black half of the row before. Row 1's white half has no predecessor, so
            // this returns null.
            if(isWhiteMove)
            {
              isWhiteMove = false ;
              return activeListItem.getFEN_pastWhiteMove() ;
            }
            if(currentPosition > 1)
            {
              currentPosition-- ;
              activeListItem = (MoveListItem)getElementAt(currentPosition) ;
              listSelectFlag = true ;
              if ( parentList != null )
                parentList.setSelectedIndex(currentPosition) ;
              listSelectFlag = false ;
              isWhiteMove = true ;
              return activeListItem.getFEN_pastBlackMove() ;
            }
            else
              return null ;
            }
            else
              return null ;
            }

   public void removeLastMove()
   {
     String fenTmp = null;
     if( existsEndItem == true)
     {
       // The end item must go first so that the last move row is again the last element.
       removeElementAt(moveRowCount + 1) ;          // remove last Item with info about game ending
       existsEndItem = false ;
     }
     // Two half-moves are always taken back. If the last move is black in row 5, row 5 is removed
     // and the position after black in row 4 is shown. If it is white in row 5, row 5 and black in
     // row 4 are removed and the position after white in row 4 is shown. With a single move row,
     // nothing but the end item is removed.
     if(moveRowCount > 1)
     {
       activeListItem  = lastListItem ;
       currentPosition = moveRowCount ;
       isWhiteMove     = isLastBlackMove  ;
       getPreviousFENPosition(); 
       fenTmp = getPreviousFENPosition();
       removeElementAt(moveRowCount) ;
       // Zuweisung ist ausserhalb des removeElementAt weil moveList Element verstaendlicherweise auf
       // die Entfernung reagiert, denn nach dem removeElementItem wird ueber ein anderes
       // Item gegangen
       lastListItem    = activeListItem ;
       moveRowCount    = currentPosition ;
       if(isLastBlackMove == false)
         lastListItem.removeBlackMove() ;
       isLastBlackMove = isWhiteMove ;
       if(fenTmp != null)
         guiRef.setFENEmplacement(fenTmp) ;
       }        
     }
     public boolean isLastWhiteMove()
     {
     return !isLastBlackMove ;
     }

     public boolean isLasteqCurrent()
     {
     // True only when navigation stands on the last inserted half-move.
     if(lastListItem == activeListItem &&
           moveRowCount == currentPosition &&
                            isLastBlackMove == isWhiteMove)
               return true ;
     return false ;
     }


     public String getFEN4SelectedItem(int selectedRowNr)
     {
       if(selectedRowNr == 0)
         return " rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w QKqk" ;
       if( selectedRowNr < size())
       {
         // Rows that are not moves, such as begin or end items, return null and leave the
         // navigation state unchanged.
         if(!(getElementAt(selectedRowNr) instanceof MoveListItem))
           return null ;       // Gui "Fehlerresistenz"
         MoveListItem selectedListItem = (MoveListItem)getElementAt(selectedRowNr) ;
         String FENString = selectedListItem.getFEN_pastBlackMove() ;
         markCurrentMove(BLACK) ;
         currentPosition = selectedRowNr ;
         activeListItem = selectedListItem ;
         // A selected row always becomes current on its black half. If that half is empty, the
         // white position is returned instead.
         isWhiteMove    = true ;
         markCurrentMove(BLUE) ;
         if(FENString == null)
           return selectedListItem.getFEN_pastWhiteMove() ;
         else
           return FENString ;
         }    
       else
         return null ;
       }
     /** Referenz auf eine Liste um die aktuelle Zeile zu selektieren. */
     public void setParentList(JList p_parentList)
     {
       parentList = p_parentList ;
     }

}
