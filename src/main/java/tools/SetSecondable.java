/*
 * Interface with one no-argument, no-result method, actualizeSecondCount, for implementers to
 * provide.
 */
package tools;

public interface SetSecondable
{
  public void actualizeSecondCount() ;
}
