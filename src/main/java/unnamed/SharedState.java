/*
 * Static holder for a registry map, a message handler, a cache and an initialized flag. Only the
 * handler has a setter here.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class SharedState {
   public static final LinkedHashMap registry = new LinkedHashMap();
   public static MessageHandler handler;
   public static SharedCache cache;
   public static boolean initialized;

   public static final void setHandler(MessageHandler onMessageHandler) {
      handler = onMessageHandler;
   }
}
