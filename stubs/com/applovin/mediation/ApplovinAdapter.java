// Stand-in for the AppLovin mediation adapter's ApplovinAdapter: only names the AppLovin network whose extras
// an AdRequest carries.
package com.applovin.mediation;

public class ApplovinAdapter {
}
