/*
 * Retries a request on a fallback endpoint when the first attempt fails with IOException. The
 * constructor appends a trailing slash to both base URLs and parses them; a value that fails to
 * parse becomes null, which disables the retry. Only requests aimed at the primary host and port
 * are retried, and only when the fallback endpoint differs. The retry keeps the path and query and
 * swaps in the fallback's scheme, host and port.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class FallbackUrlInterceptor implements Interceptor {
   public final HttpUrl primaryUrl;
   public final HttpUrl fallbackUrl;

   public FallbackUrlInterceptor(String baseUrl) {
      String url = baseUrl.trim();
      String url2;
      if (url.length() != 0 && !url.endsWith("/")) {
         url2 = url.concat("/");
      } else {
         url2 = url;
      }

      HttpUrl primary = null;
      try {
         primary = HttpUrl.get(url2);
      } catch (IllegalArgumentException e) {
      }

      this.primaryUrl = primary;
      // The fallback is a setting too, so runs and tests point it at this machine.
      String fallbackBase = System.getProperty(AppUrls.FALLBACK_URL, "http://203.0.113.10:19000/").trim();
      String fallbackBase2;
      if (fallbackBase.length() != 0 && !fallbackBase.endsWith("/")) {
         fallbackBase2 = fallbackBase.concat("/");
      } else {
         fallbackBase2 = fallbackBase;
      }

      HttpUrl fallback = null;
      try {
         fallback = HttpUrl.get(fallbackBase2);
      } catch (IllegalArgumentException e) {
      }

      this.fallbackUrl = fallback;
   }

   @Override
   public final Response intercept(Chain chain) {
      try {
         Request request = chain.request();

         try {
            // lets the IOException handler compile against members declared without a throws clause
            if (false) {
               throw (IOException)null;
            }

            // Requests that succeed on the first attempt never touch the fallback.
            return chain.proceed(request);
         } catch (IOException e) {
            HttpUrl primary = this.primaryUrl;
            if (primary == null) {
               throw e;
            }

            int primaryPort = primary.port();
            String primaryHost = primary.host();
            HttpUrl fallback = this.fallbackUrl;
            if (fallback == null) {
               throw e;
            }

            int fallbackPort = fallback.port();
            String fallbackHost = fallback.host();
            // Requests to any other host or port get the original error unchanged.
            if (!Objects.equals(request.url().host(), primaryHost) || request.url().port() != primaryPort) {
               throw e;
            }

            // Skips a retry that would hit the same endpoint again.
            if (Objects.equals(primaryHost, fallbackHost) && primaryPort == fallbackPort) {
               throw e;
            }

            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.scheme(fallback.scheme());
            urlBuilder.host(fallbackHost);
            urlBuilder.port(fallbackPort);
            HttpUrl retryUrl = urlBuilder.build();

            Response response;
            try {
               if (false) {
                  throw (IOException)null;
               }

               Request.Builder requestBuilder = request.newBuilder();
               requestBuilder.url(retryUrl);
               Request retryRequest = requestBuilder.build();
               response = chain.proceed(retryRequest);
            } catch (IOException retryError) {
               // A failed retry reports its own error and carries the first failure as suppressed.
               retryError.addSuppressed(e);
               throw retryError;
            }

            return response;
         }
      } catch (Throwable throwable) {
         // Rethrows without wrapping, so checked errors from the chain reach OkHttp as they were
         // thrown.
         throw rethrow(throwable);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }
}
