/*
 * Holds one pet's needs (fullness, obesity, health, energy, fun, cleanliness, size), its level and
 * experience, and the item stores the rest of the game reads, and moves all of them forward
 * through time and player actions. advanceTo turns a wall-clock timestamp into an elapsed amount
 * and passes it to update, which decays the needs, flips the hungry, low-health, sleep, dirty and
 * withered flags and fires the matching callbacks on the room's sprite. Action methods such as
 * eat, bathe and addEnergy raise needs and call addXp, which levels up, pays coins and unlocks
 * items through refreshItems. toJson and fromJson write and read the same keys. A snapshot made by
 * copy has no stores of its own and shares the cosmetic ones with its source.
 */
package app.game2;

import app.bodycolor.BodyColorManager;
import app.coins.CoinStore;
import app.eyecolors.EyeColorsStore;
import app.eyeglasses.EyeglassesData;
import app.elrorix.ZalmerexManager;
import app.eyeshadow2.EyeshadowManager;
import app.expression.CharacterSprite;
import app.food.FoodGameState;
import app.food.FoodItem;
import app.food.FoodRoom;
import app.fridge.FridgeItemList;
import app.games.GameState;
import app.graphics.Counter;
import app.headwear.state.HeadwearSlot;
import app.lamps.LampData;
import app.daltavan.DaltavanState;
import app.outfits.RingStore;
import app.pet.PetManager;
import app.phone.PhoneManager;
import app.pillow.PillowManager;
import app.potions.PotionSaveData;
import app.scene.SceneManager;
import app.server.api.IconRequest;
import app.shelf.ShelfItemList;
import app.shop.ShopItemList;
import app.shop2.ItemCollection;
import app.shop2.ShopItem2;
import app.shower.ShowerManager;
import app.wallpaper.WallpaperSettings;
import app.lorvolio.WigState;
import app.windows.WindowsManager;
import app.stickers.OutfitStore;
import app.ball.BallSaveData;
import app.deck.DeckManager;
import app.room.soap.SoapStore;
import app.shoes.ShoeSaveData;
import app.flowers.FlowerGarden;
import app.headwear.ui.HatManager;
import lanvidex.LipstickInventory;
import evlevo.EvlevoSaveData;
import clouds.CloudInventory;
import cars.CarData;
import doors.DoorsManager;
import veltaza.EyelinerData;
import floaters.FloaterManager;
import alvazo.HeadbandSave;
import masks.MaskSet;
import roofs.RoofSaveData;
import mustache.MustacheStore;
import galdaLor.UpgradeList;
import app.goals2.GoalStore;
import app.pool.PoolStore;
import app.levelup.LevelUpEvent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.FriendOutsideView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

import org.json.JSONObject;

public class PetState implements Serializable {

	private static final long serialVersionUID = -5580100793481018411L;

	/**
	 * True for an instance built by copy: the constructor then skips creating stores, fromJson
	 * stops after the plain needs, and update skips the stats and achievements on waking.
	 */
	private boolean snapshot;
	
	/**
	 * Shared by every instance and created by the first constructor call; setLevel and addXp use
	 * it as the highest reachable level.
	 */
	public static Counter levelTable;
	/**
	 * Current level, kept between 1 and the levelTable cap by setLevel.
	 */
	private Counter level;
	/**
	 * Multiplier in getXpForLevel: reaching level n+1 from level n takes (n+1) times this value.
	 */
	private Counter xpPerLevel;
	
	/**
	 * Seconds since the Unix epoch, as reset and toJson compute it from
	 * System.currentTimeMillis()/1000.0; advanceTo measures elapsed time from it.
	 */
	public double lastUpdate;//UnixTime
	
	public int saveVersion;
	public float size;
	
	/**
	 * Kept between 0 and 100; update sets hungry once it drops below 30.
	 */
	public double fullness;
	
	public boolean hungry;
	/**
	 * Caches the result of evaluateHunger until eat or finishHungerCheck clears it, so repeated
	 * checks do not reroll the random draw.
	 */
	private boolean checked;
	private boolean wantsFood;
	
	/**
	 * Kept between 0 and 100; eat adds fullness that would go past 100 here, and update and
	 * tickDecay slowly lower it.
	 */
	public double obesity;
	
	/**
	 * Counts down by 16 per unit in update; reaching zero makes the pet dirty and restarts it at
	 * 21,600,000.
	 */
	public int dirtyTimer;
	public boolean dirty;
	
	public double health;//sogliq
	
	public boolean lowHealth;
	
	public boolean light;
	public double energy;//uyqu
	public boolean sleeping;
	public boolean wantsSleep;
	
	public double fun;//o'yin-kulgi xoholi
	
	/**
	 * Counts down like dirtyTimer; reaching zero sets both withered flags and restarts it at
	 * 21,600,000.
	 */
	public int witheredTimer;
	public boolean withered;
	public boolean witheredFriend;
	
	/**
	 * Experience still needed for the next level, not experience earned: addXp subtracts from it
	 * and levels up when it reaches 0.
	 */
	public int xp;
	public int poops;
	/**
	 * Weighted mood from update: fun counts 0.4 and fullness, energy and health 0.2 each, so all
	 * four at 50 give 50.
	 */
	public double overall;//holat indikatori
	
	/**
	 * Set by addXp on each level-up; this class never clears it.
	 */
	public boolean levelUpPending; //daraja oshishi kuzatilayotgan
	public boolean stateFlag;
	public IconRequest listener;
	
	public CoinStore coins;
	public WallpaperSettings wallpapers;
	
	public FoodGameState foods;
	public PotionSaveData potions;
	public ShowerManager showers;
	public SoapStore soaps;
	public BallSaveData cosmetics;
	public GameState coinMigrator;
	
	public LampData lamps;
	public PhoneManager phones;
	
	public BodyColorManager hairstyles;
	public EyeColorsStore hats;
	public ZalmerexManager elrorix;
	public EyelinerData shirts;
	public EyeshadowManager pants;
	public EyeglassesData glasses;
	public MaskSet jewelry;

	
	public MustacheStore mustaches;
	public EvlevoSaveData tattoos;
	public LipstickInventory lanvidex;

	
	public RingStore necklaces;
	public WigState rings;
	public HeadbandSave toys;
	public HatManager books;
	public OutfitStore outfits;
	public DaltavanState bedsheets;
	
	public SceneManager scenes;
	public RoofSaveData roofs;
	public DoorsManager caps;
	public WindowsManager scarves;
	public FlowerGarden flowers;
	public GoalStore goals;
	public CloudInventory clouds;
	public PoolStore pools;
	public FloaterManager floaters;
	public CarData decorations;
	public PetManager frames;
	public ShoeSaveData tubs;
	public PillowManager mirrors;
	public DeckManager rugs;
	public HeadwearSlot curtains;
	public FridgeItemList medicines;
	public ShelfItemList cleaners;
	
	public StatsTracker stats;
	public UpgradeList achievements;
	
	// Set when the look changed, so the thumbnail is uploaded with the next save.
	public boolean active;

	// The same stores under the names other classes read them by; set by linkStoreNames.
	public CoinStore wallet;
	public BodyColorManager bodyColors;
	public EyeColorsStore eyeColors;
	public ZalmerexManager wardrobe;
	public EyelinerData veltaza;
	public EyeshadowManager eyeshadows;
	public EyeglassesData eyeglasses;
	public MaskSet masks;
	public MustacheStore ears;
	public EvlevoSaveData evlevo;
	public LipstickInventory lips;
	public WigState wigs;
	public HeadbandSave alvazo;
	public OutfitStore stickers;
	public DaltavanState daltavan;
	public ShoeSaveData shoes;
	public HeadwearSlot skateboardWheels;
	public StatsTracker progress;

	// The level table under the names the potions and the wheels read it by.
	public static Counter MAX_LEVEL, levels;

	/**
	 * Points each alias field at its store; must run after the stores are assigned, so both the
	 * constructor and copy call it last, otherwise the aliases would stay null or point at old
	 * stores.
	 */
	private void linkStoreNames(){
		progress=stats;
		wallet=coins;
		bodyColors=hairstyles;
		eyeColors=hats;
		wardrobe=elrorix;
		veltaza=shirts;
		eyeshadows=pants;
		eyeglasses=glasses;
		masks=jewelry;
		ears=mustaches;
		evlevo=tattoos;
		lips=lanvidex;
		wigs=rings;
		alvazo=toys;
		stickers=outfits;
		daltavan=bedsheets;
		shoes=tubs;
		skateboardWheels=curtains;
	}
	
	/**
	 * Builds the per-pet counters and, unless isCopy, one instance of each store; several stores
	 * get this pet so they can reach its other state. Values stay at Java defaults until reset or
	 * fromJson fills them.
	 */
	public PetState(boolean isCopy){
		this.snapshot=isCopy;
		// The static level table is created once for the process and shared by MAX_LEVEL and
		// levels.
		if(levelTable==null){
			levelTable=new Counter(270);
			MAX_LEVEL=levels=levelTable;
		}
		level=new Counter();
		xpPerLevel=new Counter(55);
		if(!isCopy){
			coins=new CoinStore(this);
			wallpapers=new WallpaperSettings(this);
			foods=new FoodGameState();
			potions=new PotionSaveData(this);
			showers=new ShowerManager(this);
			soaps=new SoapStore(this);
			cosmetics=new BallSaveData();
			coinMigrator=new GameState();
			lamps=new LampData(this);
			phones=new PhoneManager(this);	
			hairstyles=new BodyColorManager();
			hats=new EyeColorsStore(null);
			elrorix=new ZalmerexManager(null);
			shirts=new EyelinerData(null);
			pants=new EyeshadowManager(null);
			glasses=new EyeglassesData(null);
			jewelry=new MaskSet(null);
			mustaches=new MustacheStore(this);
			tattoos=new EvlevoSaveData();
			lanvidex=new LipstickInventory(this);
			necklaces=new RingStore();
			rings=new WigState();
			toys=new HeadbandSave();
			books=new HatManager();
			outfits=new OutfitStore();
			bedsheets=new DaltavanState();
			scenes=new SceneManager(this);
			roofs=new RoofSaveData(this);
			caps=new DoorsManager();
			scarves=new WindowsManager();
			flowers=new FlowerGarden(this);
			goals=new GoalStore(this);
			clouds=new CloudInventory(this);
			pools=new PoolStore(this);
			floaters=new FloaterManager(this);
			decorations=new CarData();
			frames=new PetManager();
			tubs=new ShoeSaveData();
			mirrors=new PillowManager();
			rugs=new DeckManager();
			curtains=new HeadwearSlot();
			// Built over foods and potions, so fromJson and reset refill these two only after
			// those stores are loaded or reset.
			medicines=new FridgeItemList(foods);
			cleaners=new ShelfItemList(potions);
			stats=new StatsTracker(this);
			achievements=new UpgradeList(this);
		}
		linkStoreNames();
	}
	
	/**
	 * Unlocks each locked item whose level requirement is at or below the current level; items
	 * already unlocked or still above the level are left alone. With level 12, a locked item
	 * needing 12 opens and one needing 13 stays locked.
	 */
	private void clearExpired(ShopItemList shopItemList){
		int level=this.getLevel();
		for(ShopItem2 shopItem2:(Iterable<ShopItem2>)shopItemList){
			if(shopItem2.locked&&shopItem2.levelRequirement.get()<=level){
				shopItem2.locked=false;
			}
		}
	}

	/**
	 * Writes the collection's own JSON as a string under the key its game gives; a null result
	 * writes nothing, and any exception is swallowed so one store cannot stop the rest of the
	 * save.
	 */
	private void putNested(JSONObject json,ItemCollection inventory){
		try{
			JSONObject o = inventory.toJson();
			if(o!=null) json.put(inventory.game.getKey(),o.toString());
		}catch(Exception e){}
	}
	/**
	 * Stores whatever inventory.getKey() returns under the fixed key given; failures are swallowed
	 * like putNested.
	 */
	private void putInventory(JSONObject json,ShopItemList inventory,String key){
		try{
			json.put(key,inventory.getKey());
		}catch(Exception e){}
	}
	/**
	 * Reads under the key the game picks for this saveVersion and resetId; optString gives an
	 * empty string when the key is absent, and any exception only skips this one store.
	 */
	private void loadNested(JSONObject json,ItemCollection inventory,int saveVersion, int resetId){
		try{
			inventory.loadItem(json.optString(inventory.game.getSaveKey(saveVersion,resetId)),saveVersion,resetId);
		}catch(Exception e){}
	}
	private void loadInventory(JSONObject json,ShopItemList inventory,String key,int saveVersion, int resetId){
		try{
			inventory.load(json.optString(key),saveVersion,resetId);
		}catch(Exception e){}
	}

	/**
	 * Does nothing unless the timestamp is later than lastUpdate, so an older or equal time never
	 * runs update or moves lastUpdate back.
	 */
	public void advanceTo(double timestampSeconds, AppView ref){
		if(timestampSeconds>this.lastUpdate){
			Calendar lastUpdateDate=Calendar.getInstance();
			lastUpdateDate.setTime(new Date((long) (this.lastUpdate*1000)));

			Calendar now = Calendar.getInstance();
			now.setTime(new Date((long) (timestampSeconds*1000)));

			// elapsed time spanning another day or the early morning hours counts a third
			boolean isNight = lastUpdateDate.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)
					|| lastUpdateDate.get(Calendar.MONTH) != now.get(Calendar.MONTH)
					|| (!(
					(lastUpdateDate.get(Calendar.HOUR_OF_DAY) >= 3 || now.get(Calendar.HOUR_OF_DAY) < 6)));

			double passedMinutes = (timestampSeconds-this.lastUpdate)*60;
			if(isNight){
				passedMinutes /= 3;
			}
			// lastUpdate moves forward before update runs, so a callback fired from update sees
			// the new time.
			this.lastUpdate = timestampSeconds;

			this.update(passedMinutes,ref);
		}
	}

	/**
	 * Copies only the plain needs and shares, not clones, the cosmetic stores, so a change to a
	 * store through the copy also shows on this pet. The copy has no coins, stats or other stores.
	 */
	public PetState copy(){
		PetState copy=new PetState(true);

		copy.lastUpdate=lastUpdate;
		copy.size = size;
		copy.fullness = fullness;
		copy.obesity = obesity;
		copy.hungry = hungry;
		copy.light = light;
		copy.energy = energy;
		copy.sleeping = sleeping;
		copy.health = health;
		copy.dirtyTimer = dirtyTimer;
		copy.dirty = dirty;
		copy.fun = fun;

		copy.hairstyles=hairstyles;
		copy.hats=hats;
		copy.elrorix=elrorix;
		copy.shirts=shirts;
		copy.pants=pants;
		copy.glasses=glasses;
		copy.jewelry=jewelry;

		copy.mustaches=mustaches;
		copy.tattoos=tattoos;
		copy.lanvidex=lanvidex;

		copy.necklaces=necklaces;
		copy.rings=rings;
		copy.toys=toys;
		copy.books=books;
		copy.outfits=outfits;
		copy.bedsheets=bedsheets;
		copy.tubs=tubs;

		copy.linkStoreNames();
		return copy;
	}

	/**
	 * Raising energy above 30 clears wantsSleep; it wakes a sleeping pet only when energy lands
	 * exactly on 100.0 before clamping, otherwise the sprite just hears that the wish to sleep is
	 * gone.
	 */
	public void addEnergy(int amount,CharacterSprite avatar,AppView room){
		double previousEnergy=this.energy;
		this.energy+=amount;
		if(this.energy>30){
			if(this.wantsSleep){
				this.wantsSleep=false;
				if(this.sleeping&&this.energy==100.0){
					this.sleeping=false;
					if(avatar!=null){
						avatar.onWakeUp();
					}
				} else if(avatar!=null){
					avatar.onWantsSleepCleared();
				}
			}
			// Counts as a restore only when energy went from below 90 to above 99 in this call: 85
			// plus 15 gives 100 and counts, while 92 plus 10 is clamped to 100 without counting.
			if(this.energy>99){
				if(this.energy>100.0){
					this.energy=100.0;
				}
				if(previousEnergy<90.0){
					this.stats.energyRestores.increment();
					this.achievements.unlockGroup(400,room);
				}
			}
		}
	}

	public void addFullness(int amount,CharacterSprite avatar,AppView room){
		this.fullness+=amount;
		if(this.fullness>=100){
			this.fullness=100;
		}
	}

	public void addFun(int amount,CharacterSprite avatar,AppView room){
		this.fun+=amount;
		if(fun>=100){
			fun=100;
		}
	}

	/**
	 * Mirrors addEnergy with 50 as the low-health line: crossing above it clears lowHealth and
	 * tells the sprite, and going from below 90 to above 99 counts a restore and unlocks group
	 * 300.
	 */
	public void addHealth(int amount,CharacterSprite avatar,AppView room){
		double previousHealth=this.health;
		this.health+=amount;
		if(this.health>50.0){
			if(lowHealth){
				lowHealth=false;
				if(avatar!=null){
					avatar.onHealthRestored();
				}
			}
			if(this.health>99){
				if(this.health>100.0){
					this.health=100.0;
				}
				if(previousHealth<90.0){
					this.stats.healthRestores.increment();
					this.achievements.unlockGroup(300,room);
				}
			}
		}
	}

	/**
	 * wither true clears witheredFriend and counts a friend revival; false clears withered and
	 * counts a self revival. Either way it grants 15 experience and 5 stars and unlocks group 800.
	 */
	public void applyCare(AppView room, boolean wither){
		if(wither){
			this.witheredFriend=false;
		} else{
			this.withered=false;
		}
		this.addXp(15,room);
		this.coins.stars.add(5);
		if(wither){
			this.stats.friendRevivals.increment();
		} else{
			this.stats.selfRevivals.increment();
		}
		this.achievements.unlockGroup(800,room);
	}

	/**
	 * Same reward as groom (15 experience, 5 cats, group 200) but counted in a separate statistic.
	 */
	public void bathe(AppView room){
		this.dirty=false;
		this.addXp(15,room);
		this.coins.cats.add(5);
		this.stats.baths.increment();
		this.achievements.unlockGroup(200,room);
	}

	public void cleanPoop(){
		this.poops--;
		this.coins.keys.add(5);
	}

	public void goToSleep(){
		this.sleeping=true;
		this.wantsSleep=false;
	}
	
	public void groom(AppView room){
		this.dirty=false;
		this.addXp(15,room);
		this.coins.cats.add(5);
		this.stats.grooms.increment();
		this.achievements.unlockGroup(200,room);
	}

	/**
	 * Eats only when the last evaluateHunger set wantsFood, and consumes that wish; it always
	 * clears the hunger cache. The food's sell price, draw offset and grid span are read as
	 * fullness, health and fun changes.
	 */
	public boolean eat(FoodRoom room,CharacterSprite sprite){
		checked=false;
		if(this.wantsFood){
			this.wantsFood=false;
			FoodItem food=room.getFood();
			int value = food.getSellPrice();
			this.fullness += value;
			// Excess fullness becomes obesity: 95 plus a value of 20 gives 115, so obesity rises
			// by 15, capped at 100, and fullness becomes 100.
			if(this.fullness>100){
				this.obesity=Math.min(this.obesity+(this.fullness-100),100);
				this.fullness=100;
			}
			int healthImpact=food.getDrawOffset();
			this.health += healthImpact;
			// Health is clamped only on the side it moved, and lowHealth flips only when the
			// change crosses 50 in that direction.
			if(healthImpact>0){
				if(lowHealth&&this.health>50.0){
					lowHealth=false;
					if(sprite!=null){
						sprite.onHealthRestored();
					}
				}
				if(this.health>100){
					this.health=100;
				}
			} else if(healthImpact<0){
				if(!lowHealth&&this.health<=50.0){
					lowHealth=true;
					if(sprite!=null){
						sprite.onLowHealth();
					}
				}
				if(this.health<0){
					this.health=0;
				}
			}
			int funIncrease=food.getGridSpan();
			this.fun += funIncrease;
			if(this.fun>100){
				this.fun=100;
			}
			// A value of 20 grows size by about 0.006; setSize keeps the result between 0.5 and 1.
			this.setSize(this.size+value*0.0002976F,sprite);
			// Takes 1,800,000 off the dirty countdown, so update marks the pet dirty sooner.
			this.dirtyTimer-=1000*60*30;
			return true;
		}
		return false;
	}


	public int getBaseState() {
		return 0;
	}

	/**
	 * Returns 5 whenever the pet sleeps or the light is off; otherwise the first match of dirty
	 * (2), low health (3) and hungry (1), else 4. A dirty and hungry pet gives 2.
	 */
	public int getStateCode(){
		if(!this.sleeping&&this.light){
			if(this.dirty){
				return 2;
			}else if(this.lowHealth){
				return 3;
			}else if(this.hungry){
				return 1;
			}
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * The room to show the pet in: the one its state calls for, as getStateCode gives it.
	 */
	public int getCurrentRoom(){
		return getStateCode();
	}

	public int currentRoom(){
		return getStateCode();
	}
	
	/**
	 * Below 30 fullness the pet always wants food. Otherwise there is a 90% draw, then it needs
	 * fullness under 90 or a second draw that beats obesity/100, so at obesity 40 a full pet
	 * passes 60% of the time; it still wants food only if the stock is under 3 or under 0.3 of the
	 * foods eaten.
	 */
	public boolean evaluateHunger(FoodRoom container){
		if(!this.checked){
			this.checked=true;
			this.wantsFood=false;
			if(this.fullness<30){
				this.wantsFood=true;
			}else if(Math.random()>0.1&&(this.fullness<90||(this.obesity<100)&&Math.random()>this.obesity/100)){
				int itemCount=container.stock.get();
				if(itemCount<3||itemCount<this.stats.foodsEaten.get()*0.3f){
					this.wantsFood=true;
				}
			}
		}
		return this.wantsFood;
	}

	/**
	 * Ends a hunger check without eating, so the next evaluateHunger rolls again.
	 */
	public boolean finishHungerCheck(){
		this.checked=false;
		return this.wantsFood;
	}
	
	/**
	 * Returns false for an empty or "reset" string, bad JSON or a missing "time"; otherwise true
	 * even if some stores failed. Each need falls back to its current value when its key is absent
	 * and is then clamped to its range.
	 */
	public boolean fromJson(String serializedState, int saveVersion, int resetId){
		JSONObject json;
		try{
			if(serializedState.equals("")||serializedState.equals("reset")) return false;
			json=new JSONObject(serializedState);
			this.lastUpdate=json.getDouble("time");
			this.saveVersion=json.optInt("rC");
			try {
				this.size = (float) json.getDouble("size");
			} catch(Exception e){}
			this.size=Math.max(0.5F,Math.min(this.size,1));
			try {
				this.fullness = json.getDouble("fullness");
			} catch(Exception e){}
			this.fullness=Math.max(0,Math.min(this.fullness,100));
			try {
				this.obesity = json.getDouble("obesity");
			} catch(Exception e){}
			this.obesity=Math.max(0,Math.min(this.obesity,100));
			this.light = json.optInt("light") == 1;
			try {
				this.energy = json.getDouble("energy");
			} catch(Exception e){}
			this.energy=Math.max(0,Math.min(this.energy,100));
			this.sleeping = json.optInt("sleeping") == 1;
			try {
				this.health = json.getDouble("health");
			} catch(Exception e){}
			this.health=Math.max(0,Math.min(this.health,100));
			this.dirtyTimer = json.optInt("nDM");
			this.dirty = json.optInt("dirty") == 1;

			try {
				this.fun = json.getDouble("fun");
			} catch(Exception e){}
			this.fun=Math.max(0,Math.min(this.fun,100));

			this.poops=json.optInt("poops");

			this.witheredTimer = json.optInt("nWM");
			this.withered = json.optInt("withered") == 1;
			this.witheredFriend = json.optInt("witheredF") == 1;
			// A snapshot has no stores, so it stops here after the plain needs.
			if(this.snapshot){
				return true;
			}

			loadInventory(json,this.coins,"coins",saveVersion,resetId);
			loadInventory(json,this.wallpapers,"wallpapers",saveVersion,resetId);
			loadNested(json,this.foods,saveVersion,resetId);
			// Refilled right after foods is loaded, since the medicines list was built from it;
			// cleaners follows potions the same way.
			this.medicines.refill();
			loadInventory(json,this.potions,"potions",saveVersion,resetId);
			this.cleaners.fillItems();
			loadInventory(json,this.showers,"showers",saveVersion,resetId);
			loadInventory(json,this.soaps,"soaps",saveVersion,resetId);
			loadNested(json,this.cosmetics,saveVersion,resetId);
			loadNested(json,this.coinMigrator,saveVersion,resetId);
			// Saves with a resetId below 67 get coins passed to coinMigrator along with the raw
			// "coins" entry.
			if(resetId<67){
				this.coinMigrator.restoreFrom(this.coins,json.optString("coins"));
			}
			loadInventory(json,this.lamps,"lamps",saveVersion,resetId);
			loadInventory(json,this.phones,"phones",saveVersion,resetId);
			loadNested(json,this.hairstyles,saveVersion,resetId);
			loadNested(json,this.hats,saveVersion,resetId);
			loadNested(json,this.elrorix,saveVersion,resetId);
			loadNested(json,this.shirts,saveVersion,resetId);
			loadNested(json,this.pants,saveVersion,resetId);
			loadNested(json,this.glasses,saveVersion,resetId);
			loadNested(json,this.jewelry,saveVersion,resetId);
			loadInventory(json,this.mustaches,"mustaches",saveVersion,resetId);
			loadNested(json,this.tattoos,saveVersion,resetId);
			loadInventory(json,this.lanvidex,"lanvidex",saveVersion,resetId);
			loadNested(json,this.necklaces,saveVersion,resetId);
			loadNested(json,this.rings,saveVersion,resetId);
			loadNested(json,this.toys,saveVersion,resetId);
			loadNested(json,this.books,saveVersion,resetId);
			loadNested(json,this.outfits,saveVersion,resetId);
			loadNested(json,this.bedsheets,saveVersion,resetId);
			loadNested(json,this.tubs,saveVersion,resetId);
			loadInventory(json,this.scenes,"scenes",saveVersion,resetId);
			loadInventory(json,this.roofs,"roofs",saveVersion,resetId);
			loadNested(json,this.caps,saveVersion,resetId);
			loadNested(json,this.scarves,saveVersion,resetId);
			loadInventory(json,this.flowers,"flowers",saveVersion,resetId);
			loadInventory(json,this.goals,"goals",saveVersion,resetId);
			loadInventory(json,this.clouds,"clouds",saveVersion,resetId);
			loadInventory(json,this.pools,"pools",saveVersion,resetId);
			loadInventory(json,this.floaters,"floaters",saveVersion,resetId);
			loadNested(json,this.decorations,saveVersion,resetId);
			loadNested(json,this.frames,saveVersion,resetId);
			loadNested(json,this.mirrors,saveVersion,resetId);
			loadNested(json,this.rugs,saveVersion,resetId);
			loadNested(json,this.curtains,saveVersion,resetId);

		} catch(Exception e){
			return false;
		}
		// Stats, achievements and level load in separate blocks after the stores, so a failure in
		// one leaves the others and the true result in place.
		try {
			String serializedStats = json.optString("stats");
			this.stats.load(serializedStats,saveVersion);
		} catch (Exception e){}
		try {
			String serializedAchievements = json.optString("achievements");
			this.achievements.loadUnlocked(serializedAchievements,saveVersion);
		} catch(Exception e) {}
		try {
			// xp is at least 1, so a save without it does not start the countdown at 0; setLevel
			// then lowers xp to the new level's threshold if it is higher.
			this.xp = Math.max(1,json.optInt("xp"));
			this.setLevel(json.optInt("lvl"));
			this.refreshItems();
		} catch(Exception e){}
		return true;
	}


	public int getWitherStage(){
		if(this.withered){
			return 3;
		}
		return 1;
	}

	/**
	 * Maps a numeric id to a nested collection; an id not listed returns null. No id here also
	 * appears in getInventoryById.
	 */
	public ItemCollection getItemById(int id){
		switch(id){
			case 1:
				return this.cosmetics;
			case 2:
				return this.hairstyles;
			case 4:
				return this.hats;
			case 5:
				return this.glasses;
			case 6:
				return this.elrorix;
			case 7:
				return this.shirts;
			case 8:
				return this.foods;
			case 9:
				return this.coinMigrator;
			case 10:
				return this.toys;
			case 11:
				return this.books;
			case 15:
				return this.necklaces;
			case 18:
				return this.rings;
			case 21:
				return this.outfits;
			case 27:
				return this.pants;
			case 30:
				return this.bedsheets;
			case 33:
				return this.decorations;
			case 36:
				return this.tattoos;
			case 37:
				return this.caps;
			case 38:
				return this.scarves;
			case 39:
				return this.frames;
			case 44:
				return this.tubs;
			case 45:
				return this.mirrors;
			case 46:
				return this.rugs;
			case 47:
				return this.curtains;
			case 48:
				return this.jewelry;
			default:
				return null;
		}
	}

	/**
	 * Maps a numeric id to a list-style store; an id not listed returns null.
	 */
	public ShopItemList getInventoryById(int id){
		switch(id){
			case 3:
				return this.coins;
			case 12:
				return this.lamps;
			case 13:
				return this.lanvidex;
			case 14:
				return this.mustaches;
			case 16:
				return this.potions;
			case 17:
				return this.wallpapers;
			case 19:
				return this.soaps;
			case 20:
				return this.phones;
			case 22:
				return this.scenes;
			case 23:
				return this.roofs;
			case 24:
				return this.flowers;
			case 25:
				return this.goals;
			case 26:
				return this.clouds;
			case 28:
				return this.pools;
			case 29:
				return this.floaters;
			case 31:
				return this.showers;
			default:
				return null;
		}
	}

	public int getLevel() {
		return level.get();
	}

	/**
	 * Size is kept between 0.5 and 1, so 1 gives 3, 0.75 up to just below 1 gives 2, and 0.5 up to
	 * just below 0.75 gives 1.
	 */
	public int getSizeTier(){
		if(this.size==1){
			return 3;
		} else if(this.size>=0.75f){
			return 2;
		}
		return 1;
	}

	/**
	 * With xpPerLevel at 55, level 1 needs (1+1)*55 = 110 and level 3 needs 220.
	 */
	public int getXpForLevel(){
		return (this.getLevel()+1) * this.xpPerLevel.get();
	}

	/**
	 * Starts a new pet at level 1 with the full countdown to level 2, half-hungry, clean, healthy
	 * and withered, then resets each store. medicines and cleaners refill last because they draw
	 * from foods and potions.
	 */
	public void reset(){
		this.saveVersion=267;
		this.lastUpdate=System.currentTimeMillis()/1000.0;
		this.setLevel(1);
		this.xp=this.getXpForLevel();
		this.size=0.5f;
		this.fullness=30;
		this.hungry=true;
		this.obesity=0;
		this.dirtyTimer=1000*60*30;
		this.dirty=false;
		this.health=100;
		this.lowHealth=false;
		this.light=true;
		this.energy=90.0;
		this.sleeping=false;
		this.wantsSleep=false;
		this.fun=80;
		this.witheredTimer=0;
		this.witheredFriend=true;
		this.withered=true;

		this.coins.grantStartingCoins();
		this.wallpapers.resetAll();
		this.foods.onReset();
		this.potions.resetPotions();
		this.showers.resetToDefault();
		this.soaps.resetToDefault();
		this.cosmetics.onReset();
		this.coinMigrator.onReset();
		this.lamps.reset();
		this.phones.resetToDefault();
		this.hairstyles.onReset();
		this.hats.onReset();
		this.elrorix.onReset();
		this.shirts.onReset();
		this.pants.onReset();
		this.glasses.onReset();
		this.jewelry.onReset();
		this.mustaches.reset();
		this.tattoos.onReset();
		this.lanvidex.reset();
		this.necklaces.onReset();
		this.rings.onReset();
		this.toys.onReset();
		this.books.onReset();
		this.outfits.onReset();
		this.bedsheets.onReset();
		this.scenes.selectFirstLevel();
		this.roofs.selectDefault();
		this.caps.onReset();
		this.scarves.onReset();
		this.flowers.resetSlots();
		this.goals.reset();
		this.clouds.setDefaultCloud();
		this.pools.reset();
		this.floaters.selectDefault();
		this.decorations.onReset();
		this.frames.onReset();
		this.tubs.onReset();
		this.mirrors.onReset();
		this.rugs.onReset();
		this.curtains.onReset();
		this.medicines.refill();
		this.cleaners.fillItems();
	}

	/**
	 * Sets lastUpdate to now as a side effect before writing. minimal writes only the plain needs;
	 * the full form adds level, experience, poops, wither state, each store, stats and
	 * achievements. Returns an empty string on failure, which fromJson rejects.
	 */
	public String toJson(boolean minimal) {
		this.lastUpdate=System.currentTimeMillis()/1000.0;
		try {
			JSONObject json=new JSONObject();
			json.put("time",this.lastUpdate);
			json.put("rC",this.saveVersion);
			json.put("size", this.size);
			json.put("fullness", this.fullness);
			json.put("obesity", this.obesity);
			json.put("light", this.light?1:0);
			json.put("energy", this.energy);
			json.put("sleeping", this.sleeping?1:0);
			json.put("health", this.health);
			json.put("nDM", this.dirtyTimer);
			json.put("dirty", this.dirty?1:0);
			json.put("fun", this.fun);

			// Stores use the same keys and helpers as in fromJson, so the two methods must change
			// together.
			if(!minimal){
				json.put("lvl", this.getLevel());
				json.put("xp", this.xp);
				json.put("poops", this.poops);

				json.put("nWM", this.witheredTimer);
				json.put("withered", this.withered?1:0);
				json.put("witheredF", this.witheredFriend?1:0);

				this.putInventory(json,this.coins, "coins");
				this.putInventory(json,this.wallpapers, "wallpapers");
				this.putNested(json,this.foods);
				this.putInventory(json,this.potions, "potions");
				this.putInventory(json,this.showers, "showers");
				this.putInventory(json,this.soaps, "soaps");
				this.putNested(json,this.cosmetics);
				this.putNested(json,this.coinMigrator);
				this.putInventory(json,this.lamps, "lamps");
				this.putInventory(json,this.phones, "phones");
				this.putNested(json,this.hairstyles);
				this.putNested(json,this.hats);
				this.putNested(json,this.elrorix);
				this.putNested(json,this.shirts);
				this.putNested(json,this.pants);
				this.putNested(json,this.glasses);
				this.putNested(json,this.jewelry);
				this.putInventory(json,this.mustaches, "mustaches");
				this.putNested(json,this.tattoos);
				this.putInventory(json,this.lanvidex, "lanvidex");
				this.putNested(json,this.necklaces);
				this.putNested(json,this.rings);

				this.putNested(json,this.toys);
				this.putNested(json,this.books);
				this.putNested(json,this.outfits);
				this.putNested(json,this.bedsheets);
				this.putNested(json,this.tubs);
				this.putInventory(json,this.scenes, "scenes");
				this.putInventory(json,this.roofs, "roofs");
				this.putNested(json,this.caps);
				this.putNested(json,this.scarves);
				this.putInventory(json,this.flowers, "flowers");
				this.putInventory(json,this.goals, "goals");
				this.putInventory(json,this.clouds, "clouds");
				this.putInventory(json,this.pools, "pools");
				this.putInventory(json,this.floaters, "floaters");
				this.putNested(json,this.decorations);
				this.putNested(json,this.frames);
				this.putNested(json,this.mirrors);
				this.putNested(json,this.rugs);
				this.putNested(json,this.curtains);

				try {
					json.put("stats",this.stats.toJson());
					json.put("achievements",this.achievements.saveUnlocked());
				} catch(Exception e) {}
			}
			return json.toString();
		} catch(Exception e){
			return "";
		}
	}
	
	/**
	 * Clamps to 0.5 to 1, then pushes the clamped size to the given sprite and to the app's
	 * current view, if either exists.
	 */
	public void setSize(float size, CharacterSprite byAvatar){
		this.size=Math.max(0.5f,Math.min(size,1));
		if(byAvatar!=null){
			byAvatar.setSize(this.size);
		}
		if(App.getAppInstance().currentView!=null) App.getAppInstance().currentView.onSizeChanged(this.size);
	}
	
	/**
	 * Decays the needs by minutes times fixed per-unit rates and clamps each one at 0. Flag
	 * changes fire sprite callbacks only when room is non-null and the flag actually changes, so a
	 * long update fires each callback at most once.
	 */
	public void update(double minutes, AppView room) {
		CharacterSprite avatar;
		if(room!=null){
			avatar=room.getUpdatablePouForStateEvents();
		}else {
			avatar = null;
		}

		this.fullness -= 6.481e-05*minutes;
		if(this.fullness<30){
			if(this.fullness<0){
				this.fullness=0;
			}
			if(!this.hungry){
				this.hungry=true;
				if(avatar!=null){
					avatar.onHungry();
				}
			}
		} else {
			if(this.hungry){
				this.hungry=false;
				if(avatar!=null){
					avatar.onNotHungry();
				}
			}
		}
		if(this.obesity>0){
			this.obesity -= 3.858e-05*minutes;
			if(this.obesity<0){
				this.obesity=0;
			}
		}
		this.dirtyTimer-=16*minutes;
		// One overdue timer makes the pet dirty once and gives one 50% chance of a poop, however
		// large minutes is.
		if(this.dirtyTimer<=0){
			this.dirtyTimer = 1000*60*60*6;
			this.dirty=true;
			if(avatar!=null){
				avatar.onDirty();
			}
			if(Math.random()<0.5){
				this.poops++;
				RoomView roomView;
				if(room!=null&&room instanceof RoomView){
					roomView=(RoomView) room;
					roomView.addBubble();
				}
			}
		}
		// Health falls about a third faster while dirty (1.286e-05 versus 9.645e-06 per unit).
		this.health -= (this.dirty ? 1.286e-05 : 9.645e-06)*minutes;
		if(this.health<50){
			if(this.health<0){
				this.health=0;
			}
			if(!this.lowHealth){
				this.lowHealth=true;
				if(avatar!=null){
					avatar.onLowHealth();
				}
			}
		}
		this.fun -= 4.05e-05*minutes;
		if(this.fun<0){
			this.fun=0;
		}
		this.overall= this.fun *0.4+this.fullness*0.2+this.energy*0.2+this.health*0.2;

		// Energy is only refilled while sleeping; going past 100 wakes the pet and, for a real
		// pet, grants 50 experience, counts a finished sleep and unlocks group 400.
		if(this.sleeping){
			this.energy += 0.000324*minutes;
			if(this.energy>100){
				this.energy=100;
				this.wantsSleep=false;
				this.sleeping=false;
				if(avatar!=null){
					avatar.onWakeUp();
				}
				if(!this.snapshot){
					this.addXp(50,room);
					this.stats.sleepsCompleted.increment();
					this.achievements.unlockGroup(400,room);
				}
			}
		} else {
			this.energy -= 5.4e-05*minutes;
			if(this.energy<30){
				if(this.energy<0){
					this.energy=0;
				}
				// Below 30 energy, with the light on the pet only wants to sleep; in the dark it
				// falls asleep at once.
				if(this.light){
					if(!this.wantsSleep){
						this.wantsSleep=true;
						if(avatar!=null){
							avatar.onWantsSleep();
						}
					}
				}else {
					this.goToSleep();
					if(avatar!=null){
						avatar.onSleep();
					}
				}
			}
		}
		this.witheredTimer-=16*minutes;
		if(this.witheredTimer<=0){
			this.witheredTimer = 1000*60*60*6;
			this.witheredFriend=true;
			this.withered=true;
			// Only an outside or friend-outside view is told that the pet withered; other rooms
			// get no callback.
			if(room!=null){
				if(room instanceof OutsideView){
					((OutsideView) room).onWithered();
				} else if(room instanceof FriendOutsideView){
					((FriendOutsideView) room).onWithered();
				}
			}
		}
	}



	/**
	 * Clamps the level between 1 and the levelTable cap and lowers xp to the new threshold if
	 * needed, so xp never exceeds what the level calls for.
	 */
	public void setLevel(int value){
		this.level.set(Math.max(1,Math.min(value, levelTable.get())));
		int newLevelXp=this.getXpForLevel();
		if(this.xp>newLevelXp){
			this.xp=newLevelXp;
		}
	}
	
	/**
	 * Waking below 30 energy leaves the pet wanting to sleep again.
	 */
	public void wakeUp(){
		if(this.sleeping){
			this.sleeping=false;
			if(this.energy<30){
				this.wantsSleep=true;
			}
		}
	}

	/**
	 * Each call adds 2.5 fun and costs 0.2 energy, with fun capped at 100 and energy floored at 0.
	 */
	public void play(){
		this.fun+=2.5;
		if(this.fun>=100){
			this.fun=100;
		}
		this.energy-=0.2;
		if(this.energy<0){
			this.energy=0;
		}
	}

	public void relax(){
		this.fun+=0.07776;
		if(this.fun>100){
			this.fun=100;
		}
	}

	/**
	 * Per step, fun rises by half of relax's amount while energy and obesity drop slightly, each
	 * clamped to its range.
	 */
	public void tickDecay(){
		this.fun+=0.03888;
		if(this.fun>100){
			this.fun=100;
		}
		this.energy-=0.00016199999999999998;
		if(this.energy<0){
			this.energy=0;
		}
		this.obesity-=0.00011574;
		if(this.obesity<0){
			this.obesity=0;
		}
	}


	/**
	 * Does nothing at the top level. Each pass spends as much of the amount as xp still needs;
	 * when xp hits 0 the level rises, xp is set to the new threshold and coins min(level*10, 1000)
	 * are added. With 100 xp left and 250 added, the level rises and the remaining 150 goes toward
	 * the next level.
	 */
	public void addXp(int amountToAdd,AppView room){
		if(this.getLevel()<levelTable.get()){
			do{
				int minFromCapacityAndEmpty=Math.min(Math.abs(amountToAdd), Math.abs(xp));
				amountToAdd-=minFromCapacityAndEmpty;
				this.xp -= minFromCapacityAndEmpty;
				if(this.xp==0){
					this.setLevel(getLevel()+1);
					int level=this.getLevel();
					this.xp = this.getXpForLevel();
					if(room!=null){
						room.onLevelChanged();
					}
					this.refreshItems();
					int coinsToAdd = Math.min(level*10,1000);
					this.coins.lamps.add(coinsToAdd);
					if(room!=null){
						room.onCoinsChanged();
					}
					this.levelUpPending=true;

					if(room!=null){
						// A dialog is shown for each level gained, so one large grant can show
						// several.
						room.showDialog(new LevelUpEvent(room.context,this,room,room.assets,level,coinsToAdd));
					}
				}
			}while (amountToAdd>0&&getLevel()<levelTable.get());
		}
	}

	/**
	 * Runs after each level-up and after loading, so list-style stores unlock items the new level
	 * allows.
	 */
	public void refreshItems(){
		this.clearExpired(this.wallpapers);
		this.clearExpired(this.potions);
		this.clearExpired(this.showers);
		this.clearExpired(this.soaps);

		this.clearExpired(this.lamps);
		this.clearExpired(this.phones);

		this.clearExpired(this.mustaches);
		this.clearExpired(this.lanvidex);

		this.clearExpired(this.scenes);
		this.clearExpired(this.roofs);
		this.clearExpired(this.flowers);
		this.clearExpired(this.goals);
		this.clearExpired(this.clouds);
		this.clearExpired(this.pools);
		this.clearExpired(this.floaters);
	}

	/**
	 * True while energy is below 90, the same line addEnergy and addHealth use to count a restore.
	 */
	public boolean hasEnergy(){
		return this.energy<90.0;
	}

	/**
	 * The pet falls asleep when the light goes out only while it is not rested.
	 */
	public boolean canSleep(){
		return hasEnergy();
	}

	/**
	 * One step of a game: the same as tickDecay.
	 */
	public void tick(){
		tickDecay();
	}

	/**
	 * A copy to pose for a preview picture.
	 */
	public PetState getSceneSprite(){
		return copy();
	}
	
}
