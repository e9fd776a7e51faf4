/*
 * Declares getters returning a_2, qa and ta objects, plus five void methods and one array getter
 * taking an int.
 */
package xa;

import qa.d_2;

import ta.c_2;
import ta.f_2;
import ta.k_2;
import ta.l_2;

public interface b_2
{
	void a(int i);

	void b(int i);

	a_2 c();

	a_2 d();

	f_2 e();

	a_2 f();

	void g(int i);

	k_2 h();

	qa.b_2 i();

	l_2 j();

	a_2 k();

	a_2 l();

	c_2 m();

	d_2 n();

	a_2 o();

	qa.l_2 p();

	a_2 q();

	void r(int i);

	k_2[] s(int i);

	ta.b_2 t();

	void u(int i);
}
