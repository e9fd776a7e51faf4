/*
 * Item factory that turns stored entries into WaterhopLevel objects, reports a fixed identifier
 * and type code 4, and builds its JSON data from the game save through ItemPreview.buildJson.
 */
package me.pou.apq.game.waterhop;

import app.game2.PetState;
import app.games.GameSave;
import app.item.ItemPreview;
import app.items.RandomNamedItem;

import me.pou.apq.App;

import org.json.JSONObject;

public class WaterhopFactory extends RandomNamedItem
{
	public WaterhopFactory(App app, PetState pet, GameSave save)
	{
		super(app, pet, save);
	}

	@Override
	public ItemPreview createRequest(int s, String n, JSONObject d, boolean disposable)
	{
		return new WaterhopLevel(s, n, d, disposable);
	}

	@Override
	public String getUuid()
	{
		return "a1a2226e-26c5-11e3-9851-f23c91aec05e";
	}

	@Override
	public JSONObject buildData()
	{
		return ItemPreview.buildJson(save);
	}

	@Override
	public int getType()
	{
		return 4;
	}
}
