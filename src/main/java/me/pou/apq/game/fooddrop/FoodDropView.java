/*
 * Runs a catching game in which food and harmful objects fall from the top, and the player drags
 * the character sideways along a cloth line near the bottom. Falling sprites come from two fixed
 * pools that are reused in turn, and a sprite parked at y >= height counts as inactive, so drawing
 * and updating skip it. updateLogic spawns on a schedule that speeds up over time. It judges each
 * active sprite once, at the moment its center crosses the cloth line: a catch scores or ends the
 * game, and missed food counts toward a miss limit. resetGame places the player on clothY, which
 * layoutElements derives from the view height, so layout must run before a reset.
 */
package me.pou.apq.game.fooddrop;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.food.FoodItem;
import app.food.FoodSceneConfig;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import app.game2.PetState;
import app.games.GameSave;

public class FoodDropView extends GameView {
    private CharacterSprite player;
    /**
     * Food and hazard sprites share one velocity and spin set in the constructor, and each spawn
     * changes only the bitmap and position.
     */
    private Sprite[] foodPool;
    private Sprite[] shoePool;
    private ArrayList foodTypes;
    private ArrayList shoeBitmaps;
    private Paint bgPaint;
    private Paint clothPaint;
    /**
     * The sprite the character looks at: the first active sprite found above the cloth line while
     * none is tracked. It is released when that sprite crosses the line or the game ends.
     */
    private Sprite grabbedItem;

    private int foodTypeCount;
    private int foodPoolSize;
    private int shoePoolSize;
    /**
     * Both spawn indices wrap to 0, so a new spawn reuses the oldest sprite of its pool even if
     * that sprite is still falling.
     */
    private int nextFoodIndex;
    private int nextShoeIndex;
    /**
     * The spawn and difficulty timings are absolute values on the clock passed to updateLogic;
     * resetGame sets them all.
     */
    private double nextSpawnTime;
    private double spawnInterval;
    private double spawnJitter;
    private double spawnIntervalStep;
    private double minSpawnInterval;
    private double nextDifficultyTime;
    private double difficultyStep;
    private double minDifficultyStep;
    private double difficultyDecrement;
    private float playerX;
    private float clothY;
    private float dragStartY;
    /**
     * Half-width of the catch window around playerX.
     */
    private float catchRadius;

    private Counter maxMissed;
    private Counter missedCount;
    private OutlinedText scoreLabel;
    private String missedLabel;
    private boolean dragging;
    /**
     * Catches still needed before the next coin.
     */
    private int comboLeft;

    public FoodDropView(App app, PetState state, GameSave pet) {
        super(app, state, pet);
        // The character is built from state.copy() with overall at 100, the dirty, low-health and
        // sleep flags cleared, and light set, so those fields do not follow the pet's real values
        // here.
        PetState safe = state.copy();
        safe.overall = 100.0;
        safe.dirty = false;
        safe.lowHealth = false;
        safe.wantsSleep = false;
        safe.sleeping = false;
        safe.light = true;
        this.player = new CharacterSprite(app, safe);
        this.player.setScale(0.6f);

        this.bgPaint = new Paint();
        this.bgPaint.setColor(-3342337);
        this.clothPaint = new Paint();
        Bitmap cloth = MiscUtils.loadAssetBitmap("games/food/cloth.png");
        // If the cloth asset fails to load, the strip is filled with solid white (-1) instead of
        // the tiled texture.
        if (cloth != null) {
            this.clothPaint.setShader(new BitmapShader(cloth, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            this.clothPaint.setColor(-1);
        }

        FoodSceneConfig config = new FoodSceneConfig();
        this.foodTypes = config.getItems();
        this.foodTypeCount = this.foodTypes.size();
        // At most ten food items can be in flight at once.
        this.foodPoolSize = 10;
        this.foodPool = new Sprite[this.foodPoolSize];
        for (int i = 0; i < this.foodPoolSize; ++i) {
            Sprite sprite = new Sprite(null);
            // Fall speed is scaled by screen density.
            sprite.velocityY = this.density * 6.0f;
            sprite.rotationSpeed = 4.0f;
            this.foodPool[i] = sprite;
        }

        this.shoeBitmaps = new ArrayList();
        this.shoeBitmaps.add(MiscUtils.loadAssetBitmap("games/food/shoe.png"));
        this.shoeBitmaps.add(MiscUtils.loadAssetBitmap("games/food/horseshoe.png"));
        this.shoeBitmaps.add(MiscUtils.loadAssetBitmap("games/food/cd.png"));
        this.shoeBitmaps.add(MiscUtils.loadAssetBitmap("games/food/plane.png"));
        // Only three hazard sprites exist.
        this.shoePoolSize = 3;
        this.shoePool = new Sprite[this.shoePoolSize];
        for (int i = 0; i < this.shoePoolSize; ++i) {
            Sprite sprite = new Sprite(null);
            sprite.velocityY = this.density * 6.0f;
            sprite.rotationSpeed = 4.0f;
            this.shoePool[i] = sprite;
        }

        // With scale 1, the window is 100 pixels wide.
        this.catchRadius = this.scale * 50.0f;
        this.missedLabel = App.getStringOrEmpty(R.string.game_missed);
        // The game ends on the eighth missed food item.
        this.maxMissed = new Counter(8);
        this.missedCount = new Counter();
        this.scoreLabel = new OutlinedText("", 25.0f, -1, 6.0f, -16777216, app.font);
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        // A drag only takes control once it has moved below the top bar.
        this.dragStartY = this.topBarHeight;
        // Stacks the miss label below the score, then the coin icon and coin text below that, with
        // offsets scaled.
        this.scoreLabel.setPosition(this.scoreText.textX, this.scoreText.textY + this.scale * 35.0f);
        this.coinIcon.y = this.scoreLabel.textY + 9.0f * this.scale;
        this.coinText.textY = this.coinIcon.y + this.scale * 18.0f;
        // Items are judged where they cross this line, at 90% of the height.
        this.clothY = this.height * 0.9f;
        this.player.setPosition(this.centerX, this.clothY);
    }

    @Override
    public void update(double delta) {
        super.update(delta);
        this.player.animate(delta);
    }

    @Override
    protected void endGame(boolean victory, String reason) {
        super.endGame(victory, reason);
        this.grabbedItem = null;
        this.player.lookAt(0.0f, 0.0f);
        this.player.reset();
    }

    @Override
    public void draw(Canvas canvas, float alpha) {
        canvas.drawRect(0.0f, 0.0f, this.width, this.height, this.bgPaint);
        canvas.drawRect(0.0f, this.clothY, this.width, this.height, this.clothPaint);
        this.player.draw(canvas);
        // Falling items and the miss label are hidden while an overlay is shown; super.draw runs
        // last so the base UI stays on top.
        if (this.overlay == null) {
            Sprite[] drops = this.foodPool;
            for (Sprite sprite : drops) {
                if (sprite.y < this.height) {
                    sprite.drawInterpolated(canvas, alpha);
                }
            }
            Sprite[] shoes = this.shoePool;
            for (Sprite sprite : shoes) {
                if (sprite.y < this.height) {
                    sprite.drawInterpolated(canvas, alpha);
                }
            }
            this.scoreLabel.draw(canvas);
        }
        super.draw(canvas, alpha);
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        this.missedCount.set(0);
        this.scoreText.setText(this.scoreTitle + ": 0");
        this.scoreLabel.setText(this.missedLabel + ": 0/" + this.maxMissed.get());
        // The first coin comes after two catches.
        this.comboLeft = 2;
        // A zero value makes the first tick with time > 0 spawn immediately.
        this.nextSpawnTime = 0.0;
        // The spawn gap starts at 2.0 plus up to 0.5 of random jitter and shrinks by 0.05 per
        // spawn until it is no longer above 0.2.
        this.spawnInterval = 2.0;
        this.spawnJitter = 0.5;
        this.spawnIntervalStep = 0.05;
        this.minSpawnInterval = 0.2;
        // The first hazard replaces the first spawn after time 8. The gaps between hazards then
        // run 10, 9, 8 … 3, 2, and stay at 2, because the step stops shrinking once it is not
        // above 2.
        this.nextDifficultyTime = 8.0;
        this.difficultyStep = 10.0;
        this.minDifficultyStep = 2.0;
        this.difficultyDecrement = 1.0;
        for (int i = 0; i < this.foodPoolSize; ++i) {
            // Parking every sprite at y == height marks it inactive.
            this.foodPool[i].teleportTo(this.width, this.height);
        }
        for (int i = 0; i < this.shoePoolSize; ++i) {
            this.shoePool[i].teleportTo(this.width, this.height);
        }
        this.playerX = this.width / 2.0f;
        this.player.setPosition(this.playerX, this.clothY);
        this.grabbedItem = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    protected void onDrag(int type, float x, float y) {
        if (this.overlay == null) {
            // The first drag event only arms dragging, and only if it starts below dragStartY.
            // Later events set playerX from x alone, with no clamping to the screen.
            if (this.dragging) {
                this.playerX = x;
                this.player.setPosition(x, this.clothY);
            } else if (y > this.dragStartY) {
                this.dragging = true;
            }
        }
    }

    @Override
    public void updateLogic(double time) {
        this.player.step();
        if (this.grabbedItem == null) {
            this.player.lookAt(0.0f, 0.0f);
        } else {
            this.player.lookAt(this.grabbedItem.getCenterX(), this.grabbedItem.getCenterY());
        }
        // time is compared directly with the scheduled times, so it is treated as a running
        // clock, not a per-frame step.
        if (time > this.nextSpawnTime) {
            // Example: at time 10 with a 2.0 interval, the next spawn falls between 12.0 and 12.5.
            this.nextSpawnTime = time + this.spawnInterval + Math.random() * this.spawnJitter;
            if (this.spawnInterval > this.minSpawnInterval) {
                this.spawnInterval -= this.spawnIntervalStep;
            }
            // On a tick when a hazard is due, it takes the place of that tick's food spawn.
            if (time > this.nextDifficultyTime) {
                this.nextDifficultyTime = time + this.difficultyStep;
                if (this.difficultyStep > this.minDifficultyStep) {
                    this.difficultyStep -= this.difficultyDecrement;
                }
                Sprite sprite = this.shoePool[this.nextShoeIndex++];
                if (this.nextShoeIndex == this.shoePoolSize) {
                    this.nextShoeIndex = 0;
                }
                sprite.setBitmap((Bitmap) this.shoeBitmaps.get((int) (Math.random() * this.shoeBitmaps.size())));
                // The random x lies in [0, width - sprite width), using the width of the bitmap
                // just set, and the sprite starts one full height above the screen.
                sprite.teleportTo((float) (Math.random() * (this.width - sprite.width)), -sprite.height);
            } else {
                Sprite sprite = this.foodPool[this.nextFoodIndex++];
                if (this.nextFoodIndex == this.foodPoolSize) {
                    this.nextFoodIndex = 0;
                }
                // Picks a food type uniformly from [0, foodTypeCount).
                FoodItem root = (FoodItem) this.foodTypes.get((int) (this.foodTypeCount * Math.random()));
                sprite.setBitmap(root.getBitmap());
                sprite.teleportTo((float) (Math.random() * (this.width - sprite.width)), -sprite.height);
            }
        }
        for (Sprite sprite : this.foodPool) {
            if (sprite.y >= this.height) {
                continue;
            }
            // belowCloth is true when the center has a smaller y than the cloth line, measured
            // before this step's move.
            boolean belowCloth = sprite.getCenterY() < this.clothY;
            if (belowCloth && this.grabbedItem == null) {
                this.grabbedItem = sprite;
            }
            sprite.stepPosition();
            sprite.stepRotation();
            // This is true only on the step where the center moves from above the line to on or
            // below it, so each item is judged exactly once.
            if (belowCloth && sprite.getCenterY() >= this.clothY) {
                float x = sprite.getCenterX();
                // The bounds are strict. Example: with playerX 300 and scale 1, only centers in
                // (250, 350) are caught.
                if (x > this.playerX - this.catchRadius && x < this.playerX + this.catchRadius) {
                    // A caught item is parked at once; a missed item is not, so it keeps falling
                    // through the cloth until it leaves the screen.
                    sprite.y = this.height;
                    this.player.playSound();
                    this.scoreCounter.add(1);
                    this.scoreText.setText(this.scoreTitle + ": " + this.scoreCounter.get());
                    --this.comboLeft;
                    if (this.comboLeft == 0) {
                        // Once the spawn gap drops below 0.3, each coin needs three catches
                        // instead of two.
                        this.comboLeft = this.spawnInterval < 0.3f ? 3 : 2;
                        this.addCoins(1);
                        this.spawnEffect(this.player.posX, this.player.posY);
                        this.context.sounds.play(SoundPlayer.coin);
                    }
                } else {
                    this.context.sounds.play(SoundPlayer.sfxMmn);
                    this.missedCount.increment();
                    int missed = this.missedCount.get();
                    int max = this.maxMissed.get();
                    this.scoreLabel.setText(this.missedLabel + ": " + missed + "/" + max);
                    // The end message replaces "#" with the miss limit.
                    if (missed >= max) {
                        this.endGame(false, App.getStringOrEmpty(R.string.game_missed_x).replace("#", "" + max));
                    }
                }
                if (sprite == this.grabbedItem) {
                    this.grabbedItem = null;
                }
            }
        }
        for (Sprite sprite : this.shoePool) {
            if (sprite.y >= this.height) {
                continue;
            }
            boolean belowCloth = sprite.getCenterY() < this.clothY;
            if (belowCloth && this.grabbedItem == null) {
                this.grabbedItem = sprite;
            }
            sprite.stepPosition();
            sprite.stepRotation();
            if (belowCloth && sprite.getCenterY() >= this.clothY) {
                float x = sprite.getCenterX();
                // Catching a hazard ends the game at once; letting a hazard pass costs nothing.
                if (x > this.playerX - this.catchRadius && x < this.playerX + this.catchRadius) {
                    sprite.y = this.height;
                    this.context.sounds.play(SoundPlayer.sfxMmn);
                    this.endGame(false, this.context.getResources().getString(R.string.game_ate_bad));
                }
                if (sprite == this.grabbedItem) {
                    this.grabbedItem = null;
                }
            }
        }
    }

    @Override
    protected boolean onTouchDown(int type, float x, float y) {
        // A touch-down that the base class does not handle, with no overlay shown, disarms
        // dragging, so each new gesture must again start below dragStartY. The touch is always
        // reported as handled.
        if (!super.onTouchDown(type, x, y) && this.overlay == null) {
            this.dragging = false;
        }
        return true;
    }

    @Override
    protected int getNumUiCoins() {
        return 2;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }
}
