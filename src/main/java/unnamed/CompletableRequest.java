/*
 * Request wrapper that picks a priority from the wrapped request's type and notifies its callbacks
 * once, on the first completion.
 */
package unnamed;

import java.util.ArrayList;

public class CompletableRequest extends BaseRequest
{
   public int retryCount;

   public CompletableRequest(Request request)
   {
      super(request);
      // RetryRequest instances get priority 2 and every other request gets 3.
      this.priority = request instanceof RetryRequest ? 2 : 3;
   }

   @Override
   public final void complete(int i)
   {
      // Guarding on completed turns later calls into no-ops, so the first result code wins.
      if (!this.completed)
      {
         this.completed = true;
         this.resultCode = i;
         ArrayList<Callback> callbacks = this.callbacks;
         // The size is read once, so callbacks appended during notification are not called in this
         // pass.
         int size = callbacks.size();
         for (int j = 0; j < size; j++)
         {
            Callback callback = callbacks.get(j);
            callback.onComplete(this);
         }
      }
   }
}
