/*
 * Acts as an interceptor that runs one HTTP exchange from start to finish. It takes the exchange
 * and request from the chain, sends the request and any body, then builds a response from what the
 * exchange returns. An Expect: 100-continue header changes the order, because a response builder
 * may be read before the body goes out. A status of 100 causes a second read, and the flag a can
 * give 101 responses a fixed body. Every throwable, checked or not, leaves through rethrow.
 */
package fa;

import java.net.ProtocolException;

import na.o_2;

import r2.q_2;

import z9.a0_2;
import z9.b0_2;
import z9.c0_2;
import z9.v_2;
import z9.z_2;

public final class b_2 implements v_2 {

  /**
   * When true, a 101 response gets the fixed body aa.d_2.c instead of the body from exchange.o.
   */
  private final boolean a;

  public b_2(boolean a) {
    this.a = a;
  }

  //Implements interceptor to handle HTTP exchanges
  @Override
  public b0_2 intercept(v_2.a_2 chain) {
    try {
      q_2.e(chain, "chain");
      g_2 realChain = (g_2) chain;

      //Gets exchange and request
      ea.c_2 exchange = realChain.g();
      q_2.b(exchange);

      z_2 request = realChain.i();
      a0_2 requestBody = request.a();

      // This is taken before anything is sent and is passed to the builder's t() for the first
      // response and for any second one, so both carry the same send time.
      long sentRequestMillis = System.currentTimeMillis();

      exchange.t(request);
      // This makes exchange.r() run at most once, whether it is reached through the 100-continue
      // branch or the normal read.
      boolean invokeStartEvent = true;
      b0_2.a_2 responseBuilder = null;

      if (f_2.b(request.h()) && requestBody != null) {
        // With Expect: 100-continue, a response builder is requested before the body is written;
        // if p(true) returns one, the body is never written.
        if (y2.h_2.s("100-continue", request.d("Expect"), true)) {
          exchange.f();
          responseBuilder = exchange.p(true);
          exchange.r();
          invokeStartEvent = false;
        }

        if (responseBuilder == null) {
          // A duplex body is written without closing its sink, so it can keep streaming while the
          // response is read; a non-duplex body is closed right after writing.
          if (requestBody.isDuplex()) {
            exchange.f();
            requestBody.writeTo(o_2.c(exchange.c(request, true)));
          } else {
            na.d_2 bufferedRequestBody = o_2.c(exchange.c(request, false));
            requestBody.writeTo(bufferedRequestBody);
            bufferedRequestBody.close();
          }
        } else {
          exchange.n();
          if (!exchange.h().v()) {
            exchange.m();
          }
        }
      } else {
        exchange.n();
      }

      // exchange.e() is skipped only for a duplex body, which must stay open.
      if (requestBody == null || !requestBody.isDuplex()) {
        exchange.e();
      }

      if (responseBuilder == null) {
        responseBuilder = exchange.p(false);
        q_2.b(responseBuilder);
        if (invokeStartEvent) {
          exchange.r();
          invokeStartEvent = false;
        }
      }

      b0_2 response = responseBuilder.s(request).j(exchange.h().r()).t(sentRequestMillis).r(System.currentTimeMillis()).c();
      int code = response.l();

      // A 100 status is only informational, so the builder is read once more and that result
      // replaces the response; only one such 100 is skipped.
      if (code == 100) {
        responseBuilder = exchange.p(false);
        q_2.b(responseBuilder);
        if (invokeStartEvent) {
          exchange.r();
        }
        response = responseBuilder.s(request).j(exchange.h().r()).t(sentRequestMillis).r(System.currentTimeMillis()).c();
        code = response.l();
      }

      exchange.q(response);
      if (this.a && code == 101) {
        response = response.X().b(aa.d_2.c).c();
      } else {
        response = response.X().b(exchange.o(response)).c();
      }

      // If Connection: close appears in either header set checked here, exchange.m() is called.
      if (y2.h_2.s("close", response.q0().d("Connection"), true) || y2.h_2.s("close", b0_2.B(response, "Connection", null, 2, null), true)) {
        exchange.m();
      }

      // A 204 or 205 must carry no body. A contentLength of 12 ends in ProtocolException "HTTP 204
      // had non-zero Content-Length: 12", while a missing body counts as -1 and passes.
      if (code == 204 || code == 205) {
        c0_2 body = response.a();
        long contentLength = body != null ? body.contentLength() : -1L;
        if (contentLength > 0L) {
          StringBuilder message = (new StringBuilder(33)).append("HTTP ").append(code).append(" had non-zero Content-Length: ");
          c0_2 currentBody = response.a();
          throw new ProtocolException(message.append(currentBody != null ? currentBody.contentLength() : null).toString());
        }
      }
      return response;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions that intercept() does not declare
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged, and the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
