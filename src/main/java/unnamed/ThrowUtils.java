/*
 * Helper that throws a checked IOException from code that does not declare it.
 */
package unnamed;

import java.io.IOException;

public final class ThrowUtils
{
   public static void throwIoException(final Object suffix, final String message)
   {
      // append(Object) uses String.valueOf, so a null suffix adds the text null.
      StringBuilder sb = new StringBuilder(message);
      sb.append(suffix);
      final String msg = sb.toString();
      throw ThrowUtils.<RuntimeException>sneakyThrow(new IOException(msg));
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // Generic casts are erased at run time, so this cast never fails and the original
      // IOException propagates unchanged.
      throw (T) thrown;
   }
}
