/*
 * Carries one state change as a kind code with a target and an amount. canApply checks whether the
 * player's state can take it, and apply carries it out. Kinds 31 and 32 run an inventory or item
 * action amount times. Kinds 22, 42 and 43 change the GameSave found by targetId, 44 sets one of
 * eight progress counters, 41 sets the level and 33 adds to coinsReceived. Any other kind does
 * nothing.
 */
package app.server.api;

import app.game2.PetState;
import app.games.GameSave;
import app.shop.ShopItemList;
import app.shop2.ItemCollection;
import app.shop2.ShopItem;
import app.shop2.ShopItem2;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class UnlockAction {
    public int slot;
    public int actionKind;
    public int targetKind;
    public int targetId;
    public int amount;
    public int mode;
    public int extraValue;

    public UnlockAction(int slot, int actionKind, int targetKind, int targetId, int amount, int mode, int extraValue) {
        this.slot = slot;
        this.actionKind = actionKind;
        this.targetKind = targetKind;
        this.targetId = targetId;
        this.amount = amount;
        this.mode = mode;
        this.extraValue = extraValue;
    }

    /**
     * The nested switches act as one switch, since each inner default falls through to the next
     * group of kinds. A target that cannot be found is skipped without change.
     */
    public void apply(App app, PetState state, AppView view) {
        switch (actionKind) {
            case 31:
            case 32:
                // When an inventory list exists for targetKind, only that list is searched; the
                // item collection is tried only when there is no list. Example: an amount of 3
                // runs consume or onAcquired three times, and 0 or less runs nothing.
                ShopItemList list = state.getInventoryById(targetKind);
                if (list != null) {
                    ShopItem2 inventoryItem = list.findById(targetId);
                    if (inventoryItem != null) {
                        for (int i = 0; i < amount; i++) {
                            inventoryItem.consume(app, state, view, false);
                        }
                    }
                } else {
                    ItemCollection spec = state.getItemById(targetKind);
                    if (spec != null) {
                        ShopItem item = spec.getOrCreateById(targetId);
                        if (item != null) {
                            for (int i = 0; i < amount; i++) {
                                item.onAcquired(app, state, view, false);
                            }
                        }
                    }
                }
                return;
            default:
                switch (actionKind) {
                    case 42:
                        // Sets the game's hintsSpent counter, aliased as bestScore in GameSave, to
                        // amount. It then asks for a throttled save and refreshes the stats if a
                        // view is given.
                        GameSave save = (GameSave) state.coinMigrator.findById(targetId);
                        if (save != null) {
                            save.hintsSpent.set(amount);
                            app.saveStateThrottled();
                            if (view != null) {
                                view.updateStats();
                            }
                            return;
                        }
                        return;
                    case 43:
                        GameSave save2 = (GameSave) state.coinMigrator.findById(targetId);
                        if (save2 != null) {
                            // Resets hintsSpent to 0, with no save request or view refresh, unlike
                            // kind 42.
                            save2.hintsSpent.set(0);
                            return;
                        }
                        return;
                    case 44:
                        // targetId 1 to 8 picks the counter. Any other id sets nothing but still
                        // saves and refreshes.
                        switch (targetId) {
                            case 1:
                                state.progress.first.set(amount);
                                break;
                            case 2:
                                state.progress.second.set(amount);
                                break;
                            case 3:
                                state.progress.third.set(amount);
                                break;
                            case 4:
                                state.progress.fourth.set(amount);
                                break;
                            case 5:
                                state.progress.fifth.set(amount);
                                break;
                            case 6:
                                state.progress.sixth.set(amount);
                                break;
                            case 7:
                                state.progress.seventh.set(amount);
                                break;
                            case 8:
                                state.progress.eighth.set(amount);
                                break;
                        }
                        app.saveStateThrottled();
                        if (view != null) {
                            view.updateStats();
                        }
                        return;
                    case 41:
                        int i= amount;
                        // Only a positive level is applied, and refreshItems runs after the new
                        // level is set.
                        if (i> 0) {
                            state.setLevel(i);
                            state.refreshItems();
                            if (view != null) {
                                view.updateLevel();
                            }
                            return;
                        }
                        return;
                    case 33:
                        int i2 = amount;
                        // A non-positive amount is ignored, matching canApply's amount > 0 test;
                        // no save is requested here.
                        if (i2 > 0) {
                            state.stats.coinsReceived.add(i2);
                            if (view != null) {
                                view.updateStats();
                            }
                            return;
                        }
                        return;
                    default:
                        switch (actionKind) {
                            case 22:
                                GameSave save3 = (GameSave) state.coinMigrator.findById(targetId);
                                if (save3 != null) {
                                    // Counts one win and adds amount both to the game's
                                    // coinsCollected and to the overall gameCoins stat; no save is
                                    // requested here.
                                    save3.numWins.increment();
                                    save3.coinsCollected.add(amount);
                                    state.stats.gameCoins.add(amount);
                                    if (view != null) {
                                        view.updateStats();
                                    }
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Covers the same kinds as apply and returns false for any other kind. For 31 and 32 it
     * accepts a targetId found either in the inventory for targetKind or in that collection's game
     * list.
     */
    public boolean canApply(PetState state) {
        switch (actionKind) {
            case 31:
            case 32:
                ShopItemList inventory = state.getInventoryById(targetKind);
                if (inventory != null && inventory.findById(targetId) != null) {
                    return true;
                }
                ItemCollection spec = state.getItemById(targetKind);
                if (spec != null && spec.game.find(targetId) != null) {
                    return true;
                }
                return false;
            default:
                switch (actionKind) {
                    case 22:
                        return state.coinMigrator.findById(targetId) != null;
                    case 33:
                        return amount > 0;
                    default:
                        switch (actionKind) {
                            case 43:
                                return state.coinMigrator.findById(targetId) != null;
                            case 42:
                                // A negative amount is refused, while 0 is allowed, matching the
                                // reset that kind 43 performs.
                                return state.coinMigrator.findById(targetId) != null && amount >= 0;
                            case 44:
                                // Accepts only an amount of 0 or more and a targetId from 1 to 8,
                                // the counters apply can set.
                                if (amount >= 0) {
                                    switch (targetId) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                            return true;
                                    }
                                }
                                return false;
                            case 41:
                                return amount > 0;
                            default:
                                return false;
                        }
                }
        }
    }
}
