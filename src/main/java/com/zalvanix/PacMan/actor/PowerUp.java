/*
 * Holds a collectable power-up whose kind, effectName, is taken from its subtype string.
 * applyEffect and removeEffect branch on that name to switch shared game flags on GameScreen,
 * attach or clear effect sprites on the player, or change ghosts. Several speed changes apply only
 * while the player is aligned to the 30-pixel grid, and consumed reports when such a change has
 * taken hold. Equality and hashing depend only on effectName, so two power-ups of the same kind
 * match in list lookups whatever their positions.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Point;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Timers;

import java.util.ArrayList;

public final class PowerUp extends Sprite
{
	public PowerUp(float x, float y, String subtype)
	{
		super(null);

		// The text is cut at the last underscore, so "item_speedup_2" becomes "item_speedup". A
		// subtype with no underscore makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		effectName = subtype.substring(0, subtype.lastIndexOf("_"));

		this.x = x;
		this.y = y;
		setComponent(Components.create(effectName, 0));

		try
		{
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Becomes true when a grid-aligned speed change (speedup or skates) succeeds, or at once for
	 * item_cell. It never resets inside this class.
	 */
	private boolean consumed;
	public final boolean isConsumed()
	{
		return consumed;
	}

	public final Rect getHitRect()
	{
		int centerX = 15 + (int) x;
		int centerY = 15 + (int) y;
		// The collision box is offset by (x + 15, y + 15), the same way Mine places its box.
		Rect r = ((AnimComponent)component).animation.getCollisionBox(0, 0);
		r.left += centerX;
		r.top += centerY;
		r.right += centerX;
		r.bottom += centerY;
		return r;
	}

	public final void applyEffect(Pacman pacman, ArrayList ghosts)
	{
		// For every kind except extratime and cell, effectSprite must already be set, because it
		// is shown here with component variant 1.
		if( (!effectName.equals("item_extratime")) && (!effectName.equals("item_cell")))
		{
			effectSprite.setComponent(Components.create(effectName, 1));
			effectSprite.setHidden(false);
		}

		if(effectName.equals("item_speedup"))
		{
			// Create speed up effect
			pacman.speedupEffect = new Sprite(this);
			pacman.speedupEffect.setComponent(
				Components.create(
					"item_speedup",
						pacman.speedLevel_03 + 3));

			// Only change speed when aligned to the grid
			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0)) {
				// If the player is between grid points, nothing changes and consumed stays false.
				// A later call made at a grid point applies the new speed.
				GameScreen.playerSpeed = 10;

				consumed = true;
			}
		}
		else if(effectName.equals("item_shield"))
		{
			pacman.shieldEffect = new Sprite(this);
			pacman.shieldEffect.setComponent(
				Components.create(
					"item_shield",
						3));
			pacman.hidden = true;
		}
		else if(effectName.equals("item_extratime"))
		{
			GameScreen.timeBonus = true;
			pacman.bottomRightEffect = new Sprite(this);
			pacman.bottomRightEffect.setComponent(
				Components.create(
					"item_extratime",
						3));
			((AnimComponent)pacman.bottomRightEffect.component).setProperty((byte)2, new short[]{1});
		}
		else if(effectName.equals("item_magnet"))
		{
			GameScreen.beanBounce = true;
		}
		else if(effectName.equals("item_bullet"))
		{
			GameScreen.firingBullets = true;
		}
		else if(effectName.equals("item_UFO"))
		{
			pacman.ufoEffect = new Sprite(this);
			pacman.ufoEffect.setComponent(
				Components.create(
					"item_UFO",
						3));
			pacman.eating = true;
			((AnimComponent)pacman.ufoEffect.component).setState((short) 4);
		}
		else if(effectName.equals("item_cactus"))
		{
			// Only create a cactus object if one doesn't exist
			if(cactusSprite == null)
			{
				Sprite cactus = new Sprite(this);
				// The cactus is placed at the power-up's position plus 15 on each axis.
				cactus.setPosition(x + 15, y + 15);
				cactus.setComponent(
					Components.create(
						"item_cactus",
							3));
				cactusSprite = cactus;
			}

		}
		else if(effectName.equals("item_skates"))
		{
			// Skates turn off autoTurn and raise the speed to 15, but only at a grid point, as
			// with speedup.
			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0))
			{
				GameScreen.autoTurn = false;
				GameScreen.playerSpeed = 15;
				consumed = true;
			}
		}
		else if(effectName.equals("item_freezetime"))
		{
			GameScreen.timeFrozen = true;
			GameScreen.ghostsFrozen = true;
		}
		else if(effectName.equals("item_speedslow"))
		{
			// Unlike speedup and skates, this branch never sets consumed, so isConsumed stays
			// false for it.
			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0))
			{
				GameScreen.playerSpeed = 3;
				pacman.centerEffect = new Sprite(this);
				pacman.centerEffect.setComponent(
					Components.create(
						"item_speedslow",
							3));
			}

		}
		else if(effectName.equals("item_rollback"))
		{
			pacman.rollbackEffect = new Sprite(this);
			pacman.rollbackEffect.setComponent(
				Components.create(
					"item_rollback",
						3 + pacman.speedLevel_03));
			GameScreen.gravityReversed = true;
		}
		else if(effectName.equals("item_xll"))
		{
			pacman.moving = true;
			for(int i = 0; i < ghosts.size(); i++)
			{
				Ghost ghost = (Ghost) ghosts.get(i);
				((AnimComponent)ghost.component).setState((short) 4);
				ghost.frozen = true;
			}
		}
		else if(effectName.equals("item_cell"))
		{
			// Each ghost that is neither scared nor returned gets two scared copies with the same
			// position and direction. The copies are appended to the list the loop is walking, but
			// their scared flag makes the loop skip them. Example: three eligible ghosts add six
			// copies.
			for(int j = 0; j < ghosts.size(); j++)
			{
				Ghost ghost = (Ghost) ghosts.get(j);
				if( (!ghost.scared) && (!ghost.returned))
				{
					for (int i = 0; i < 2; i++) {
						Ghost ghost2 = new Ghost(ghost.x, ghost.y, ghost.type + "_3");
						ghost2.direction = ghost.direction;
						ghost2.scared = true;
						ghost2.returned = false;
						ghosts.add(ghost2);
					}
				}
			}

			// Set whether or not any ghost was copied.
			consumed = true;
		}
	}

	/**
	 * Undoes the matching applyEffect branch. It hides effectSprite with variant -1 and restores
	 * the speed to 5, but only when the player is on a grid point; otherwise the changed speed
	 * stays in place.
	 */
	public final void removeEffect(Pacman pacman, ArrayList ghosts, ArrayList floorCells)
	{
		if( (!effectName.equals("item_extratime")) && (!effectName.equals("item_cell")))
		{
			effectSprite.setComponent(Components.create(effectName, -1));
			effectSprite.setHidden(true);
		}

		if(effectName.equals("item_speedup"))
		{
			pacman.speedupEffect = null;

			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0))
			{
				GameScreen.playerSpeed = 5;
			}
		}
		else if(effectName.equals("item_shield"))
		{
			pacman.hidden = false;
			pacman.shieldEffect = null;
		}
		else if(effectName.equals("item_bullet"))
		{
			GameScreen.firingBullets = false;
		}
		else if(effectName.equals("item_UFO"))
		{
			// moved limits the teleport to one run: the UFO sprite is cleared and the player is
			// placed on a random floor cell. An empty floorCells list makes get(0) throw
			// IndexOutOfBoundsException.
			if(!moved)
			{
				pacman.ufoEffect = null;
				pacman.eating = false;

				// Move Pacman
				Point newPos = (Point) floorCells.get((int) (Math.random() * floorCells.size()));
				pacman.x = newPos.x;
				pacman.y = newPos.y;

				moved = true;
			}
		}
		else if(effectName.equals("item_cactus"))
		{
			// Only remove a cactus object if one exists
			if(cactusSprite != null)
			{
				cactusSprite = null;
			}
		}
		else if(effectName.equals("item_skates"))
		{
			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0))
			{
				GameScreen.autoTurn = true;
				GameScreen.playerSpeed = 5;
			}
		}
		else if(effectName.equals("item_freezetime"))
		{
			GameScreen.timeFrozen = false;
			GameScreen.ghostsFrozen = false;
			// After clearing both freeze flags, the time-up timer is resumed.
			Timers.resume(GameScreen.timerTimeUp);
		}
		else if(effectName.equals("item_speedslow"))
		{
			pacman.centerEffect = null;
			if( ((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0))
			{
				GameScreen.playerSpeed = 5;
			}
		}
		else if(effectName.equals("item_rollback"))
		{
			GameScreen.gravityReversed = false;
			pacman.rollbackEffect = null;
		}
		else if(effectName.equals("item_xll"))
		{
			pacman.moving = false;
			for(int i = 0; i < ghosts.size(); i++)
			{
				Ghost ghost = (Ghost) ghosts.get(i);
				((AnimComponent)ghost.component).setState((short) ghost.animFrame);
				ghost.frozen = false;
				ghost.stunned = false;
			}
		}
		else if(effectName.equals("item_magnet"))
		{
			GameScreen.beanBounce = false;
		}
		else if(effectName.equals("item_cell"))
		{
			if(consumed) {}
		}
	}

	// Miscellaneous Properties
	public  Sprite cactusSprite;
	public  Sprite effectSprite;
	public boolean moved;
	public boolean warningShown;

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		// Only effectName is compared, so two power-ups of the same kind at different positions
		// count as equal.
		PowerUp other = (PowerUp) obj;
		if (effectName == null) {
			if (other.effectName != null) return false;
		} else if (!effectName.equals(other.effectName)) return false;
		return true;
	}

	@Override
	public final int hashCode()
	{
		int prime = 31;
		int result = 1;
		// Uses only effectName, matching equals; a null name contributes 0, giving a hash of 31.
		result = prime * result + ((effectName == null) ? 0 : effectName.hashCode());
		return result;
	}

	public int ticks;
	public String effectName;
}
