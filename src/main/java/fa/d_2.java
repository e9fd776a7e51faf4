/*
 * Declares nine methods that take requests, responses or an expect-continue flag, with no state or
 * default behaviour of its own.
 */
package fa;

import na.a0_2;
import na.y_2;

import z9.b0_2;
import z9.z_2;

public interface d_2 {
  y_2 g(z_2 request, long contentLength);

  void b(z_2 request);

  void a();

  void f();

  b0_2.a_2 c(boolean expectContinue);

  a0_2 h(b0_2 response);

  long e(b0_2 response);

  void cancel();

  ea.f_2 d();
}
