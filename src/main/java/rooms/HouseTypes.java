/*
 * Steps through the five house areas' name and tip string ids with wrap-around in both directions.
 * It also maps a name id to an area index or to a capacity.
 */
package rooms;

import me.pou.apq.App;
import me.pou.apq.R;

public abstract class HouseTypes {

    /**
     * The tables are filled lazily, and only nextName and previousName call this. One of them must
     * run before either tip method, which read tips directly.
     */
    private static void initTables () {
    	names = new int [] {
    			R.string.house,
    			R.string.pet,
    			R.string.garden,
    			R.string.playground,
    			R.string.garage, 
    			};
    	
    	tips = new int [] {
    			R.string.house_tip,
    			R.string.pet_tip,
    			R.string.garden_tip,
    			R.string.playground_tip,
    			R.string.garage_tip
		};
    }
    
    private static int [] names;

    private static int [] tips;
    
    /**
     * Returns the tip after c, wrapping from the last tip to the first; a c not in the table also
     * gives the first tip.
     */
    public static int nextTip (int c) {
    	for (int i = 0; i < tips.length; i++) {
    		if (tips[i] == c) {
    			if (i < tips.length - 1)
    				return tips[i + 1];
    			else
    				return tips[0];
    		}
    	}
    	return tips[0];
    }
    


    public static int nextName (int c) {
    	if (names == null) {
    		initTables();
    	}
    	for (int i = 0; i < names.length; i++) {
    		// For example, garage, the last entry, wraps to house, and an id not in the table
    		// returns house.
    		if (names[i] == c) {
    			if (i < names.length - 1)
    				return names[i + 1];
    			else
    				return names[0];
    		}
    	}
    	return names[0];
    }
    
    
    public static int previousTip (int c) {
    	for (int i = 0; i < tips.length; i++) {
    		if (tips[i] == c) {
    			if (i > 0)
    				return tips[i - 1];
    			else
    				return tips[tips.length - 1];
    		}
    	}
    	return tips[0];
    }
    
    public static int previousName (int c) {
    	if (names == null) {
    		initTables();
    	}
    	for (int i = 0; i < names.length; i++) {
    		if (names[i] == c) {
    			// At index 0 the previous entry is the last one, so house steps back to garage.
    			if (i > 0)
    				return names[i - 1];
    			else
    				return names[names.length - 1];
    		}
    	}
    	return names[0];
    }
	
	public static int toIndex (int nameIndex) {
		// The result is the name's table position plus one: 1 for house through 5 for garage. Any
		// other id gives 0.
		switch (nameIndex) {
		case R.string.house:
			return 1;
		case R.string.pet:
			return 2;
		case R.string.garage:
			return 5;
		case R.string.garden:
			return 3;
		case R.string.playground:
			return 4;
		}
		return 0;
	}
	

	public static int getCapacity (int r) {
		// Only playground and garage have a capacity, read from the app's last player slot and
		// last game slot; other ids give 0.
		switch (r) {
		case R.string.playground:
			return App.getInstance().lastPlayerSlot;
		case R.string.garage:
			return App.getInstance().lastGameSlot;
		}
		return 0;
	}



}
