/*
 * Runs a background thread, started by the constructor, that calls actualizeSecondCount on the
 * registered object about once per second. stopCounter and startCounter pause and resume the ticks
 * without ending the thread, and setNewObj swaps the receiver.
 */
package tools;

/*****************************************************************************/
/* start a thread to make a tick per second                                  */
/*****************************************************************************/
public class SecondCounter extends Thread
{
  private SetSecondable obj_referenz ;
  /**
   * Volatile so that flag changes made on other threads are seen by the loop in run.
   */
  private volatile boolean isStopped = false ;
  public SecondCounter()
  {
    obj_referenz = null ;
    start() ;
  }
  public void setNewObj(SetSecondable setSecondableObj)
  {
    obj_referenz = setSecondableObj ;
  }
  public void stopCounter()
  {
    isStopped = true ;    
  }
  public void startCounter()
  {
    isStopped = false ;    
  }
  // Thread-Funktion
  public void run()
  {
    while(true)
    {
      try 
      { 
        if( isStopped == false)
        {
          sleep(999) ;
          if(obj_referenz != null)      
                 obj_referenz.actualizeSecondCount() ;
          }
          else {
            sleep(1000) ; 
          }
      }
      catch (InterruptedException e) 
               { e.printStackTrace() ; }
    }
  }
}
