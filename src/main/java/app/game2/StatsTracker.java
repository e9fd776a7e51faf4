/*
 * Keeps the pet's eight stat counters, exposes them under alias fields that point at the same
 * Counter objects, and turns them into and back from a JSON string. The constructor creates the
 * counters and then wires the aliases, including aliases to the owner's coin counters, so an
 * update through any name shows under all of them. load reads the eight keys, and for old save
 * versions also fills the per-game counts of the owner's game saves; toJson writes only the eight
 * keys.
 */
package app.game2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.games.GameSave;
import app.graphics.Counter;

public class StatsTracker {

	private PetState owner;
	
	public Counter nEFStat, 
					cleanStat, 
					cleanWaterStat, 
					happyPetStat, 
					eatFoodStat,
					eatFoodPetStat,
					weightStat,
					weightFoodStat;
	
	/**
	 * owner.coins must already exist, because linkNames reads its counters during construction.
	 */
	public StatsTracker(PetState owner)
	{
		this.owner = owner;
		
		nEFStat = new Counter();
		cleanStat = new Counter();
		cleanWaterStat = new Counter();
		happyPetStat = new Counter();
		eatFoodStat = new Counter();
		eatFoodPetStat = new Counter();
		weightStat = new Counter();
		weightFoodStat = new Counter();
		linkNames();
	}

	// The counters under the names the game reads them by: foods eaten, the two ways of
	// cleaning, sleeps and potions that filled health or energy, the own and the friend's plant
	// revived. The coins earned in games, by touching the pet and in the sports games go to the
	// coin store, where they count towards the balance.
	// The server sets the eight counters by their number, first to eighth.
	public Counter first, second, third, fourth, fifth, sixth, seventh, eighth;

	/**
	 * Each of these is another name for a counter above or in the owner's coin store, not a
	 * separate count, so adding to baths also adds to cleanStat and second.
	 */
	public Counter eaten, foodsEaten, items, baths, grooms, healthRestores, energyRestores,
			sleepsCompleted, selfRevivals, friendRevivals,
			coinsFromGames, gameCoins, rubs, petCount, scores, sportsPoints, coinsReceived;

	private void linkNames() {
		first = nEFStat;
		second = cleanStat;
		third = cleanWaterStat;
		fourth = happyPetStat;
		fifth = eatFoodStat;
		sixth = eatFoodPetStat;
		seventh = weightStat;
		eighth = weightFoodStat;
		eaten = foodsEaten = items = nEFStat;
		baths = cleanStat;
		grooms = cleanWaterStat;
		healthRestores = happyPetStat;
		energyRestores = eatFoodPetStat;
		sleepsCompleted = eatFoodStat;
		selfRevivals = weightStat;
		friendRevivals = weightFoodStat;
		// These four belong to the coin store, so toJson and load never touch them.
		coinsFromGames = gameCoins = owner.coins.leaves;
		rubs = petCount = owner.coins.fishes;
		scores = sportsPoints = owner.coins.fans;
		coinsReceived = owner.coins.coins;
	}

	/**
	 * How often the pet was cleaned.
	 */
	public int count() { return getLeftTotal(); }
	
	public int getLeftTotal() { return cleanStat.getValue() + cleanWaterStat.getValue(); }
	/**
	 * Sums the counters also named selfRevivals and friendRevivals; 3 and 2 give 5.
	 */
	public int getRightTotal() { return weightStat.getValue() + weightFoodStat.getValue(); }
	
	/**
	 * A missing key reads as 0 through optInt, while a string that is not a JSON object throws
	 * before any counter is set and so leaves them all unchanged.
	 */
	public void load(String s, int version) {
		try {
			JSONObject root = new JSONObject(s);
			
			nEFStat.setValue(root.optInt("nEF"));
			cleanStat.setValue(root.optInt("cS"));
			cleanWaterStat.setValue(root.optInt("cW"));
			happyPetStat.setValue(root.optInt("hFP"));
			eatFoodStat.setValue(root.optInt("eFS"));
			eatFoodPetStat.setValue(root.optInt("eFP"));
			weightStat.setValue(root.optInt("wF"));
			weightFoodStat.setValue(root.optInt("wFF"));
			
			// older saves also carried the per-game stats
			if (version < 4) {
				GameSave game1 = (GameSave) owner.coinMigrator.get(1);
				
				GameSave game2 = (GameSave) owner.coinMigrator.get(2);
				
				GameSave game3 = (GameSave) owner.coinMigrator.get(3);
				GameSave game4 = (GameSave) owner.coinMigrator.get(4);
				GameSave game5 = (GameSave) owner.coinMigrator.get(5);

				// Saves below version 3 name each game by letters, version 3 by its number 1 to 5;
				// both fill the same numPlayers and hintsSpent counters.
				if (version < 3) {
					game1.numPlayers.setValue(root.optInt("gFP"));
					game1.hintsSpent.setValue(root.optInt("gFS"));
					
					game2.numPlayers.setValue(root.optInt("gJP"));
					game2.hintsSpent.setValue(root.optInt("gJS"));
					
					game3.numPlayers.setValue(root.optInt("gFFP"));
					game3.hintsSpent.setValue(root.optInt("gFFS"));
					
					game4.numPlayers.setValue(root.optInt("gMP"));
					game4.hintsSpent.setValue(root.optInt("gMS"));
						
					game5.numPlayers.setValue(root.optInt("gSP"));
					game5.hintsSpent.setValue(root.optInt("gSS"));
				} else {
					game1.numPlayers.setValue(root.optInt("g1P"));
					game1.hintsSpent.setValue(root.optInt("g1S"));
										
					game2.numPlayers.setValue(root.optInt("g2P"));
					game2.hintsSpent.setValue(root.optInt("g2S"));
					
					game3.numPlayers.setValue(root.optInt("g3P"));
					game3.hintsSpent.setValue(root.optInt("g3S"));
					
					game4.numPlayers.setValue(root.optInt("g4P"));
					game4.hintsSpent.setValue(root.optInt("g4S"));
						
					game5.numPlayers.setValue(root.optInt("g5P"));
					game5.hintsSpent.setValue(root.optInt("g5S"));
				}
			}
			
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Loading this string with a version below 4 sets the five games' counts to 0, since their
	 * keys are not written here.
	 */
	public String toJson() {
		
		JSONStringer s = new JSONStringer();
		
		try {
			s.object()
				.key("nEF").value(nEFStat.getValue())
				.key("cS").value(cleanStat.getValue())
				.key("cW").value(cleanWaterStat.getValue())
				.key("hFP").value(happyPetStat.getValue())
				.key("eFS").value(eatFoodStat.getValue())
				.key("eFP").value(eatFoodPetStat.getValue())
				.key("wF").value(weightStat.getValue())
				.key("wFF").value(weightFoodStat.getValue())
				
			.endObject();
			
		} catch (JSONException e) {
		}
		
		return s.toString();
		
	}
	
}
