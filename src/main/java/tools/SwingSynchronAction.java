package tools;

import gui.Gui;
import gui.NetGui;
import gui.PaintBoard;

import java.awt.EventQueue;

/** Eine Objekt gebundene Klasse die einen **invokeLater(Runnable)**-Mechanismus  
    bei komplexen Swing Benutzeroberflaechen-Bibliotheken (Desktop und Netzwerk)
    ermoeglicht damit die Benutzeroberflaeche eindeutig eine Serialisierung erfaehrt.
    Eingearbeitet sind hier Methoden die in den 
    *){@link gui.Gui} *) und
    *){@link gui.NetGui} *)
    ablaufen 
    */
public class SwingSynchronAction 
{
  private Gui guiRef ;
  private NetGui netGuiRef ;
  
  private String move ;
  private String pgnMove ;
  private String fenPosition ;
  
  private String rowLine ;
  private char destTable ;
  
  private String messageText ;
  private PaintBoard paintBoard ;
  private char messageType ;
   public static final int ADD_ROW = 1 ;
   public static final int RMV_ROW = 2 ;
  /**
   * Uebergibt einen Zug an die Gui zum Speichern.
   *
   * @param p_move        eigentlicher Zug
   * @param p_pgnMove     Zug im PGN Format
   * @param p_fenPosition FEN Position nach dem eigentlichen Zug
   */
  public SwingSynchronAction(Gui p_guiRef,String p_move,String p_pgnMove,String p_fenPosition)
  {
    guiRef = p_guiRef ;
    move   = p_move ;
    pgnMove   = p_pgnMove ;
    fenPosition = p_fenPosition;
    EventQueue.invokeLater(new Runnable()
    {
      public void run()   // public hier erforderlich
        {
          guiRef.saveMove(move,pgnMove,fenPosition);
        }
      } );
  }
  /**
   * Zeigt eine Meldung in der Gui an.
   */
  public SwingSynchronAction(Gui p_guiRef,char p_msgType,String p_message)
  {
    guiRef      = p_guiRef ;
    messageText = p_message ;
    messageType = p_msgType ;
    EventQueue.invokeLater(new Runnable()
    {
      public void run()   
        {
          guiRef.showMessage(messageType,messageText);
        }
      } );
  }

  /**
   * Aendert den Status eines Benutzers in der NetGui.
   */
  public SwingSynchronAction(NetGui p_guiRef,String p_userName,String p_userState)
  {
    netGuiRef   = p_guiRef ;
    messageText = p_userName ;
    rowLine     = p_userState ;
    EventQueue.invokeLater(new Runnable()
    {
      public void run()   
        {
          netGuiRef.changeUserState(messageText,rowLine);
        }
      } );
  }
  
/**
 * Fuegt einen Benutzer in der NetGui hinzu oder entfernt ihn.
 */
public SwingSynchronAction(final NetGui p_guiRef,final int actionProcedure, final String p_newUser )
{
  netGuiRef     = p_guiRef ;
  rowLine       = p_newUser ;

  if( actionProcedure == ADD_ROW)        // Call fuer Hinzufuegen einer neuen Zeile
  {
    EventQueue.invokeLater(
        new Runnable()
    {
      public void run()   
        {
          netGuiRef.addNewUser(rowLine);
        }
      } );
  }
  else if( actionProcedure == RMV_ROW)    // Call fuer Entfernen einer Zeile
  {
    EventQueue.invokeLater(
        new Runnable()
    {
      public void run()   
        {
          netGuiRef.removeUser(rowLine);
        }
      } );
  }
}
/**
 * Fuegt eine Zeile in einer Tabelle der NetGui hinzu oder entfernt sie.
 */
  public SwingSynchronAction(final NetGui p_guiRef,final int actionProcedure, final char targetTableCode, final String gameDataLine )
  {
    netGuiRef     = p_guiRef ;
    destTable     = targetTableCode ;
    rowLine       = gameDataLine ;

    if( actionProcedure == ADD_ROW)        // Call fuer Hinzufuegen einer neuen Zeile
    {
      EventQueue.invokeLater(
          new Runnable()
      {
        public void run()   
          {
            netGuiRef.addRow(destTable,rowLine);
          }
        } );
    }
    else if( actionProcedure == RMV_ROW)    // Call fuer Entfernen einer Zeile
    {
      EventQueue.invokeLater(
          new Runnable()
      {
        public void run()   
          {
            netGuiRef.removeRow(destTable,rowLine);
          }
        } );
  }
}
   
  
}
