/*
 * Maps country ids 1 to 89 to a flag name that serves both as the flag asset's file name and as
 * the name of its string resource. A fixed ordering of 87 of those ids is the draw list.
 * getPotTeams returns that list, optionally cut down to given ids, and getPot and getPotIndex
 * split it by position into three equal pots of 29.
 */
package app.graphics;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.pou.apq.App;

public abstract class Countries {
	public static List getPotTeams(List excludes) {
		// The order here decides the pots: positions 0 to 28 are pot 0, 29 to 57 pot 1 and 58 to
		// 86 pot 2. Ids 86 and 87 have flag names but are not listed.
		Integer[] potTeams = new Integer[] {
				50, 30, 79, 22, 37, 55, 11, 75, 53, 89, 44, 7, 59, 83, 25, 31, 35, 27,
				49, 82, 26, 66, 84, 14, 28, 76, 56, 1, 45, 21, 4, 6, 65, 19, 62, 78, 12, 41, 39, 81, 17, 5, 60, 20, 85,
				47, 67, 36, 48, 43, 46, 23, 54, 38, 13, 80, 88, 52, 61, 77, 64, 57, 72, 32, 10, 3, 69, 15, 18, 33, 16,
				34, 58, 71, 2, 40, 24, 73, 29, 63, 8, 74, 42, 9, 70, 51, 68
		};
		
		// The ids are copied into an ArrayList because Arrays.asList is fixed size and the loop
		// below removes entries.
		List pot = new ArrayList(Arrays.asList(potTeams));
		
		// Ids not contained in excludes are removed, so the result keeps only the given ids in
		// this fixed order. Null keeps all 87, and an empty list removes all of them. Walking
		// backwards keeps each removal from shifting entries not yet visited.
		if (excludes != null)
			for (int i = pot.size() - 1; i >= 0; i--) {
				// contains compares with equals on Integer, so the list must hold Integer values;
				// a Long 7 would not match 7.
				if (!excludes.contains(pot.get(i)))
					pot.remove(i);
			}
		
		return pot;
	}
	
	// splits the team list into three consecutive pots
	public static List getPot(int potNum) {
		List pot = getPotTeams(null);
		
		// With 87 teams mod is 29: pot 0 is indexes 0 to 28, pot 1 is 29 to 57, and pot
		// 2 is 58 to 86. Any other potNum returns pot 0's range.
		int start = 0;
		int mod = pot.size() / 3;
		int end = mod - 1;
		
		switch (potNum) {
		case 1:
			start = mod;
			end = mod * 2 - 1;
			break;
		case 2:
			start = mod * 2;
			end = pot.size() - 1;
			break;
		}
		
		// subList takes an exclusive end, hence end + 1. The result is a view of a freshly built
		// list, so changes to it don't affect later calls.
		return pot.subList(start, end + 1);
	}
	
	/**
	 * Finds the id's position in the draw list and maps it to a pot: id 50 at position 0 is pot 0,
	 * and id 21 at position 29 is pot 1. An id not in the list leaves i at 87, so ids 86, 87 and
	 * any unknown id land in pot 2.
	 */
	public static int getPotIndex(int id) {
		List pot = getPotTeams(null);
		
		int mod = pot.size() / 3;
		
		int i = 0;
		for (; i < pot.size(); i++) {
			// Unboxing the Integer before == compares values rather than object identity.
			if ((Integer) pot.get(i) == id)
				break;
		}
		
		if (i < mod)
			return 0;
		if (i < mod * 2)
			return 1;
		return 2;
	}
	
	/**
	 * An unknown id gives an empty name, so the path becomes flags/.png.
	 */
	public static Bitmap getFlagBitmap(int flagNum) {
		return MiscUtils.loadAssetBitmap("flags/" + Countries.getFlagName(flagNum) + ".png");
	}
	
	/**
	 * Reads the app string named by the flag name, so id 33 reads saudi_arabia.
	 */
	public static String getCountryName(int country) {
		return App.getStringByName(getFlagName(country));
	}

	public static String getFlagName(int flagNum) {
        switch (flagNum) {
            case 1:
                return "england";
            case 2:
                return "spain";
            case 3:
                return "portugal";
            case 4:
                return "france";
            case 5:
                return "italy";
            case 6:
                return "germany";
            case 7:
                return "brazil";
            case 8:
                return "uk";
            case 9:
                return "usa";
            case 10:
                return "poland";
            case 11:
                return "austria";
            case 12:
                return "hungary";
            case 13:
                return "netherlands";
            case 14:
                return "czechia";
            case 15:
                return "romania";
            case 16:
                return "scotland";
            case 17:
                return "ireland";
            case 18:
                return "russia";
            case 19:
                return "greece";
            case 20:
                return "japan";
            case 21:
                return "finland";
            case 22:
                return "argentina";
            case 23:
                return "mexico";
            case 24:
                return "switzerland";
            case 25:
                return "canada";
            case 26:
                return "croatia";
            case 27:
                return "colombia";
            case 28:
                return "denmark";
            case 29:
                return "turkey";
            case 30:
                return "albania";
            case 31:
                return "chile";
            case 32:
                return "philippines";
            case 33:
                return "saudi_arabia";
            case 34:
                return "serbia";
            case 35:
                return "china";
            case 36:
                return "lebanon";
            case 37:
                return "armenia";
            case 38:
                return "morocco";
            case 39:
                return "indonesia";
            case 40:
                return "sweden";
            case 41:
                return "india";
            case 42:
                return "uruguay";
            case 43:
                return "macedonia";
            case 44:
                return "bosnia";
            case 45:
                return "estonia";
            case 46:
                return "malaysia";
            case 47:
                return "korea";
            case 48:
                return "lithuania";
            case 49:
                return "costa_rica";
            case 50:
                return "afghanistan";
            case 51:
                return "vietnam";
            case 52:
                return "nigeria";
            case 53:
                return "belgium";
            case 54:
                return "monaco";
            case 55:
                return "australia";
            case 56:
                return "egypt";
            case 57:
                return "paraguay";
            case 58:
                return "slovakia";
            case 59:
                return "bulgaria";
            case 60:
                return "jamaica";
            case 61:
                return "norway";
            case 62:
                return "haiti";
            case 63:
                return "uae";
            case 64:
                return "panama";
            case 65:
                return "ghana";
            case 66:
                return "cuba";
            case 67:
                return "latvia";
            case 68:
                return "wales";
            case 69:
                return "qatar";
            case 70:
                return "venezuela";
            case 71:
                return "south_africa";
            case 72:
                return "peru";
            case 73:
                return "thailand";
            case 74:
                return "ukraine";
            case 75:
                return "bahrain";
            case 76:
                return "ecuador";
            case 77:
                return "pakistan";
            case 78:
                return "honduras";
            case 79:
                return "algeria";
            case 80:
                return "new_zealand";
            case 81:
                return "iran";
            case 82:
                return "cote_divoire";
            case 83:
                return "cameroon";
            case 84:
                return "cyprus";
            case 85:
                return "jordan";
            case 86:
                return "palestine";
            case 87:
                return "israel";
            case 88:
                return "nicaragua";
            case 89:
                return "bolivia";
        }
        // Ids outside 1 to 89 give the empty string, which getFlagBitmap and getCountryName pass
        // on unchanged.
        return "";
    }
}
