/*
 * Runnable whose run renames the current thread to a name formatted with Locale.US while execute
 * runs. A finally block restores the previous name, even when execute throws.
 */
package unnamed;

import java.util.Locale;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable
{
   public final String threadName;

   public NamedRunnable(String format, Object... args)
   {
      // Reading the field initializes Util.
      byte[] initTrigger = Util.EMPTY_BYTE_ARRAY;
      // A format string that does not match args throws IllegalFormatException here, at
      // construction time.
      this.threadName = String.format(Locale.US, format, args);
   }

   public abstract void execute();

   @Override
   public final void run()
   {
      String name = Thread.currentThread().getName();
      Thread.currentThread().setName(threadName);
      try
      {
         execute();
      }
      finally
      {
         Thread.currentThread().setName(name);
      }
   }
}
