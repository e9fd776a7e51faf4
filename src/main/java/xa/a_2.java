/*
 * Declares push and pop of untyped objects; implementations define the ordering.
 */
package xa;

public interface a_2
{
	Object pop();

	void push(Object pushedObject);
}
