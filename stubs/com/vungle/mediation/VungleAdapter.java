// Stand-in for the Vungle mediation adapter's VungleAdapter: only names the Vungle network whose extras an
// AdRequest carries.
package com.vungle.mediation;

public class VungleAdapter {
}
