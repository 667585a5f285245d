/*
 * Callback that receives an item together with its integer position.
 */
package unnamed;

public interface IndexedConsumer
{
   void accept(int index, Object item);
}
