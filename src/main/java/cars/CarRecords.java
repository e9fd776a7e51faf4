/*
 * Saved state for one car: besides the base item node data it holds six counters, a record and an
 * average each for engine, sector and track, plus two child pages for color and wheels. Load and
 * save map each counter to its own JSON key.
 */
package cars;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.cars.CarWheelState;
import app.graphics.Counter;
import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import syvitia.CarColorSelection;

public class CarRecords extends ItemNode {
    public Counter engineRecord = new Counter(1);
    public Counter engineAverage = new Counter(1);
    public Counter sectorRecord = new Counter(1);
    public Counter sectorAverage = new Counter(1);
    public Counter trackRecord = new Counter(1);
    public Counter trackAverage = new Counter(1);

    public CarRecords(ItemSlot manager, ItemCollection collection) {
        super(manager, collection);
    }

    @Override
    protected ArrayList createChildren() {
        ArrayList children = new ArrayList();
        children.add(new CarColorSelection(this));
        children.add(new CarWheelState(this));
        return children;
    }

    @Override
    public void load(JSONObject json, int version, int width) {
        // Base data loads first; each counter is then set only when its key holds a positive
        // value, so a missing key, read as 0, or a negative one leaves the counter as constructed.
        super.load(json, version, width);
        int engineRecordValue = json.optInt("eLR");
        int engineAverageValue = json.optInt("eLA");
        if (engineRecordValue > 0) {
            engineRecord.setValue(engineRecordValue);
        }
        if (engineAverageValue > 0) {
            engineAverage.setValue(engineAverageValue);
        }
        int sectorRecordValue = json.optInt("sLR");
        int sectorAverageValue = json.optInt("sLA");
        if (sectorRecordValue > 0) {
            sectorRecord.setValue(sectorRecordValue);
        }
        if (sectorAverageValue > 0) {
            sectorAverage.setValue(sectorAverageValue);
        }
        int trackRecordValue = json.optInt("tLR");
        int trackAverageValue = json.optInt("tLA");
        if (trackRecordValue > 0) {
            trackRecord.setValue(trackRecordValue);
        }
        if (trackAverageValue > 0) {
            trackAverage.setValue(trackAverageValue);
        }
    }

    @Override
    public JSONObject save() {
        // A null from the base save is returned as is, with no counters written.
        JSONObject json = super.save();
        if (json != null) {
            try {
                int engineRecordValue = engineRecord.getValue();
                int engineAverageValue = engineAverage.getValue();
                // Only values above 1 are written, so a counter at 1 or less adds no key;
                // engineRecord at 7 writes eLR 7, while at 1 it writes nothing.
                if (engineRecordValue > 1) {
                    json.put("eLR", engineRecordValue);
                }
                if (engineAverageValue > 1) {
                    json.put("eLA", engineAverageValue);
                }
                int sectorRecordValue = sectorRecord.getValue();
                int sectorAverageValue = sectorAverage.getValue();
                if (sectorRecordValue > 1) {
                    json.put("sLR", sectorRecordValue);
                }
                if (sectorAverageValue > 1) {
                    json.put("sLA", sectorAverageValue);
                }
                int trackRecordValue = trackRecord.getValue();
                int trackAverageValue = trackAverage.getValue();
                if (trackRecordValue > 1) {
                    json.put("tLR", trackRecordValue);
                }
                if (trackAverageValue > 1) {
                    json.put("tLA", trackAverageValue);
                }
            } catch (JSONException e) {
            }
        }
        return json;
    }

    // Getters

    public CarModel getCar() {
        // The manager this node was built with must be a CarModel, or the cast throws
        // ClassCastException.
        return (CarModel) manager;
    }

    public CarColorSelection getColorPage() {
        return (CarColorSelection) findChild(34);
    }

    public CarWheelState getWheelPage() {
        return (CarWheelState) findChild(35);
    }
}
