/*
 * Holds the catalogue of scene levels and which one is current, and saves and restores both as a
 * JSON string. The constructor registers every level. load parses a saved string and falls back to
 * the first forest level, and getKey writes the list state under "i" and the current id under "a".
 */
package app.scene;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class SceneManager extends ShopItemList {

    public SceneLevel currentLevel;

    public SceneManager(PetState gameData) {
        super(gameData);

        // This is one above the current levelTable value, used as the requirement for levels 401
        // and 701 to 705.
        int levelMax = PetState.levelTable.get() + 1;

        // The arguments are page, id, cash cost and level requirement, so level 101 is free and
        // needs level 1.
        addItem(new SceneLevel(1,101, 0, 1));
        addItem(new SceneLevel(1,102, 5999, 10));
        addItem(new SceneLevel(1,103, 6499, 15));

        addItem(new SceneLevel(1,301, 6999, 20));
        addItem(new SceneLevel(1,201, 7999, 40));
        addItem(new SceneLevel(1,401, 9999, levelMax));

        addItem(new SceneLevel(1,501, 11999, 1));
        addItem(new SceneLevel(1,502, 11999, 1));

        addItem(new SceneLevel(1,601, 11999, 1));

        addItem(new SceneLevel(2,701, 7999, levelMax));
        addItem(new SceneLevel(2,702, 7999, levelMax));
        addItem(new SceneLevel(2,703, 7999, levelMax));
        addItem(new SceneLevel(2,704, 7999, levelMax));
        addItem(new SceneLevel(2,705, 7999, levelMax));
    }

    @Override
    public void load(String key, int tableCount, int extraCount) {
        // An empty key skips parsing, and any exception during parsing is swallowed, leaving
        // currentLevel as it was.
        if (!key.equals("")) {
            try {
                JSONObject object = new JSONObject(key);
                applyJson(object, tableCount, extraCount);

                // optInt yields 0 when key "a" is absent; if findById returns null for the id, the
                // fallback below selects the first level.
                currentLevel = (SceneLevel) findById(object.optInt("a"));
            } catch (Exception e) { }
        }

        // This is also reached when parsing throws before currentLevel is assigned.
        if (currentLevel == null) {
            selectFirstLevel();
        }
    }

    @Override
    public String getKey() {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object()
                    .key("i").value(toJson())
                    .key("a").value(currentLevel.itemId)
                    .endObject();

            return stringer.toString();
        } catch (Exception e) {
            // Any failure yields an empty key, which load treats as having no saved state.
            return "";
        }
    }

    public void selectFirstLevel() {
        // Makes level 101 current and marks it as earned and unlocked, so a fresh state starts on
        // the free forest scene.
        currentLevel = (SceneLevel)findById(101);
        currentLevel.earned.add(1);
        currentLevel.locked = false;
    }
}
