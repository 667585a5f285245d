/*
 * A single shared instance is available through INSTANCE. select gives a one-element immutable
 * list.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Always connects directly and ignores connection failures. A null URI throws
 * IllegalArgumentException.
 */
public final class NoProxySelector extends ProxySelector {
   public static final NoProxySelector INSTANCE = new NoProxySelector();

   @Override
   public final void connectFailed(URI uri, SocketAddress socketAddress, IOException ioException) {
   }

   @Override
   public final List select(URI uri) {
      if (uri != null) {
         // Because connectFailed ignores failures, there is no other proxy to fall back on.
         return Collections.singletonList(Proxy.NO_PROXY);
      } else {
         ErrorReporter.illegalArgument("uri must not be null");
         return null;
      }
   }
}
