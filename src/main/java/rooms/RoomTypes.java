/*
 * Steps through ten room name and tip string ids with wrap-around, and maps a name id to a room
 * index. When App.needsAgeGate is set, the last room is left out of name stepping.
 */
package rooms;

import me.pou.apq.App;
import me.pou.apq.R;

public abstract class RoomTypes {

    /**
     * As in HouseTypes, the tables are filled lazily and only by the name methods, so a name
     * method must run before either tip method.
     */
    private static void initTables () {
        names = new int [] {
        		R.string.kitchen,
        		R.string.food,
        		R.string.fat,
        		R.string.bathroom,
        		R.string.lab,
    			R.string.gameroom,
    			R.string.bedroom,
    			R.string.hall,
    			R.string.wallpapers,
    			R.string.friends
        };
        
        tips = new int [] {
        		R.string.kitchen_tip,
        		R.string.food_tip,
        		R.string.fat_tip,
        		R.string.bathroom_tip,
        		R.string.lab_tip,
    			R.string.gameroom_tip,
    			R.string.bedroom_tip,
    			R.string.hall_tip,
    			R.string.wallpapers_tip,
    			R.string.friends_tip
    	};

    }
    
    private static int [] names;

    private static int [] tips;
    
    /**
     * Tip stepping covers all ten entries, because needsAgeGate is not consulted here.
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
    		if (names[i] == c) {
    			// with needsAgeGate set, the last entry is skipped
    			if (i < names.length - (App.needsAgeGate ? 2 : 1))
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
    			if (i > 0)
    				return names[i - 1];
    			else
    				return names[names.length - (App.needsAgeGate ? 2 : 1)];
    		}
    	}
    	return names[0];
    }
	
	public static int toIndex (int nameIndex) {
		// Only six rooms have an index: kitchen 1, bathroom 2, lab 3, gameroom 4, bedroom 5, hall
		// 6. Food, fat, wallpapers, friends and unknown ids give 0.
		switch (nameIndex) {
		case R.string.bathroom:
			return 2;
		case R.string.bedroom:
			return 5;
		case R.string.kitchen:
			return 1;
		case R.string.gameroom:
			return 4;		
		case R.string.lab:
			return 3;
		case R.string.hall:
			return 6;
		}
		return 0;
	}
}
