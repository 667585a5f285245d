package unnamed;

import java.io.IOException;

/**
 * When a request to the primary host and port fails with an IOException, it is retried once. The
 * retry uses the fallback's scheme, host and port, with the rest of the original URL kept.
 */
public final class FallbackUrlInterceptor implements RequestInterceptor {
   public final sa0 primaryUrl;
   public final sa0 fallbackUrl;

   /**
    * A trailing slash is added to a non-empty base. A URL that fails to parse leaves primaryUrl
    * null, which disables the retry.
    */
   public FallbackUrlInterceptor(String baseUrl) {
      String url = StringUtils.trim(baseUrl).toString();
      String url2;
      if (url.length() != 0 && !url.endsWith("/")) {
         url2 = url.concat("/");
      } else {
         url2 = url;
      }

      sa0 primary = null;
      try {
         primary = sa0.g(url2);
      } catch (IllegalArgumentException e) {
      }

      this.primaryUrl = primary;
      String fallbackBase = StringUtils.trim("http://203.0.113.10:19000/").toString();
      String fallbackBase2;
      if (fallbackBase.length() != 0 && !fallbackBase.endsWith("/")) {
         fallbackBase2 = fallbackBase.concat("/");
      } else {
         fallbackBase2 = fallbackBase;
      }

      sa0 fallback = null;
      try {
         fallback = sa0.g(fallbackBase2);
      } catch (IllegalArgumentException e) {
      }

      // A null fallbackUrl also disables the retry; the original error is thrown.
      this.fallbackUrl = fallback;
   }

   @Override
   public final HttpResponse intercept(InterceptorChain chain) {
      try {
         OutboundRequest request = ((ChainImpl)chain).request;

         try {
            // lets the IOException handler compile against members declared without a throws clause
            if (false) {
               throw (IOException)null;
            }

            return ((ChainImpl)chain).proceed(request);
         } catch (IOException e) {
            sa0 primary = this.primaryUrl;
            if (primary == null) {
               throw e;
            }

            int primaryPort = primary.e;
            String primaryHost = primary.d;
            sa0 fallback = this.fallbackUrl;
            if (fallback == null) {
               throw e;
            }

            int fallbackPort = fallback.e;
            String fallbackHost = fallback.d;
            // Requests to any other host or port rethrow the original error unchanged.
            if (!StringUtils.textEquals(request.url.d, primaryHost) || request.url.e != primaryPort) {
               throw e;
            }

            // If both addresses are the same, retrying would repeat the failed call, so the
            // original error is thrown.
            if (StringUtils.textEquals(primaryHost, fallbackHost) && primaryPort == fallbackPort) {
               throw e;
            }

            HttpUrlBuilder urlBuilder = request.url.i();
            urlBuilder.scheme(fallback.a);
            urlBuilder.host(fallbackHost);
            urlBuilder.port(fallbackPort);
            sa0 retryUrl = urlBuilder.build();

            HttpResponse response;
            try {
               if (false) {
                  throw (IOException)null;
               }

               RequestBuilder requestBuilder = new RequestBuilder(request);
               requestBuilder.url = retryUrl;
               OutboundRequest retryRequest = requestBuilder.build();
               response = ((ChainImpl)chain).proceed(retryRequest);
            } catch (IOException retryError) {
               // If the retry also fails, its error is thrown with the first error passed to
               // addSuppressed.
               ImageTintHelper.addSuppressed(retryError, e);
               throw retryError;
            }

            return response;
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }
}
