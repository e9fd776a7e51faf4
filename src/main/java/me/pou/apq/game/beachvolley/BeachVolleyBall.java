/*
 * Joins a jbox2d Body to one of two visuals, a CharacterSprite or a Pet. Drawing, moving, freezing
 * and position syncing all go to the sprite when it is non-null and to the Pet otherwise. The
 * public flags and timer are left for game code to read and set.
 */
package me.pou.apq.game.beachvolley;

import android.graphics.Canvas;

import app.expression.CharacterSprite;
import app.player.Pet;
import me.pou.apq.App;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class BeachVolleyBall{

	public Body body;
	public CharacterSprite sprite;
	public Pet physics;

	public boolean active, ready, hit, served, blocked, frozen, touched, grounded;
	public double timer;

	private float scale, offsetY;
	
	public BeachVolleyBall(float scale){
		this.scale = scale;
		// The vertical screen offset is fixed at construction as 40 times App.uiScaleX.
		offsetY = App.uiScaleX*40;
	}

	public void draw(Canvas c, float scale){
		// save and restore keep this translation from affecting later drawing on the canvas.
		c.save();
		Vec2 pos = body.getLinearVelocity();
		c.translate(pos.x*scale, -pos.y*scale);
		
		if (sprite != null){
			sprite.draw(c);
			
		} else{
			physics.draw(c);
		}
		
		c.restore();
	}
	
	public void moveTo(float x, float y){
		if (sprite != null){
			sprite.moveTo(x, y);
			
		} else{
			physics.moveTo(x, y);
		}
	}
	
	public void reset(){
		ready = true;
		active = true;
		blocked = false;
		served = false;
		hit = false;
		unfreeze();
	}

	public void freeze(boolean direction){
		frozen = true;

		if (sprite != null){
			sprite.startTilt(direction);
			
		} else{
			physics.freeze(direction);
		}
	}

	public void unfreeze(){
		// The early return lets reset call unfreeze on every round without stopping a tilt or
		// unfreezing a Pet that was never frozen.
		if (!frozen){
			return;
		}
		
		frozen = false;

		if (sprite != null){
			sprite.stopTilt();
			
		} else{
			physics.unfreeze();
		}
	}

	// physics y points up, screen y points down
	public void syncPosition(){
		if (sprite != null){

			sprite.x = body.getPosition().x*scale;
			// For a body at (2, 3), scale 50, offsetY 40 and sprite height 60: x is 100 and y is
			// -150 + 40 - 60 = -170. The Pet branch gets the point without the height subtracted.
			sprite.y = -body.getPosition().y*scale + offsetY - sprite.height;
			
		} else{
			physics.placeAt(body.getPosition().x*scale, -body.getPosition().y*scale + offsetY);
		}
	}
}
