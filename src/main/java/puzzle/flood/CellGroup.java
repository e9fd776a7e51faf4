/*
 * Holds one straight run of same-label cells from a flood pass.
 */
package puzzle.flood;

import java.util.ArrayList;

public class CellGroup {
    public int label;
    public ArrayList cells = new ArrayList();
}
