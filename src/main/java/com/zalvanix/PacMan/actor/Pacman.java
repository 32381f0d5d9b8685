/*
 * Player sprite with a child body and optional effect sprites drawn around it. Ghost, pellet and
 * UFO hits use a 30-pixel box one tile below y, while overlaps uses the animation's collision box.
 * heldItems are PowerUps whose ticks advance on each updateItems call, which applies, warns about,
 * removes and finally drops each one. updateUfoAndItems is the per-update entry point: it first
 * pushes back the timers of overlapped UFO items.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Point;

import com.badlogic.gdx.graphics.g2d.x;
import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Collision;

import java.util.ArrayList;
import java.util.Iterator;

public final class Pacman extends Sprite {
	/**
	 * Drawn at the draw position offset by (15, 15) unless hidden.
	 */
	public Sprite body;
	public ArrayList heldItems;
	public Point startPoint;
	public Point lastPoint;
	public boolean moving;
	public int score;
	public int combo;
	public boolean eating;
	public boolean frozen;
	public boolean stopped;
	public boolean ready;
	public boolean powered = false;
	/**
	 * Direction codes 0 to 3 (down, up, right, left, as the constants below) that choose where
	 * setEffectPosition places the effects; the default 4 matches no case, so positions keep their
	 * previous values.
	 */
	public byte speedLevel_03 = 4;
	public byte upDownLevel = 4;
	public int nextX;
	public int nextY;
	private final byte dirDown = 0;
	private final byte dirUp = 1;
	private final byte dirRight = 2;
	private final byte dirLeft = 3;
	public Sprite speedupEffect;
	public Sprite centerEffect;
	public Sprite topLeftEffect;
	public Sprite bottomRightEffect;
	public Sprite rollbackEffect;
	public Sprite ufoEffect;
	public Sprite shieldEffect;
	/**
	 * effectX and effectY follow Pacman; rollbackX and rollbackY are fixed screen positions chosen
	 * by direction.
	 */
	public float effectX;
	public float effectY;
	public float rollbackX;
	public float rollbackY;
	/**
	 * Equals the default speedLevel_03, so the speed-up animation is not reloaded until the level
	 * changes.
	 */
	public byte lastEffect = 4;
	/**
	 * The same for the rollback animation, which follows upDownLevel.
	 */
	public byte lastRollback = 4;
	public boolean hidden;

	public Pacman(float x, float y) {
		super((Sprite)null);
		body = new Sprite(this);
		this.x = x;
		this.y = y;
		setComponent(Components.create("pacman_01", 2));
		body.setComponent(Components.create("pacman_01", 5));
		heldItems = new ArrayList();
		try {
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Example: type 0 with Pacman at (60, 90) puts the effect at (75, 120) and the rollback at
	 * (240, 110).
	 */
	private void setEffectPosition(byte type) {
		switch(type) {
		case 0:
			effectX = x + 15.0F;
			effectY = y + 30.0F;
			rollbackX = 240.0F;
			rollbackY = 110.0F;
			break;
		case 1:
			effectX = x + 15.0F;
			effectY = y;
			rollbackX = 240.0F;
			rollbackY = 830.0F;
			break;
		case 2:
			effectX = x + 30.0F;
			effectY = y + 15.0F;
			rollbackX = 20.0F;
			rollbackY = 470.0F;
			break;
		case 3:
			effectX = x;
			effectY = y + 15.0F;
			rollbackX = 460.0F;
			rollbackY = 450.0F;
		}
	}

	@Override
	public final void draw(x batch, float drawX, float drawY) {
		super.draw(batch, drawX, drawY);
		if(speedupEffect != null) {
			// Placed before setEffectPosition(upDownLevel) runs for the rollback, since both calls
			// overwrite effectX and effectY.
			setEffectPosition(speedLevel_03);
			if(lastEffect != speedLevel_03) {
				// State is level + 3, e.g. level 1 gives state 4.
				speedupEffect.setComponent(Components.create("item_speedup", speedLevel_03 + 3));
				lastEffect = speedLevel_03;
			}

			speedupEffect.draw(batch, effectX, effectY);
		}

		if(centerEffect != null) {
			// Placed from the sprite's own x and y, while the other effects use the draw
			// coordinates passed in.
			centerEffect.draw(batch, x + 15.0F, y + 15.0F);
		}

		if(topLeftEffect != null) {
			topLeftEffect.draw(batch, drawX + 15.0F, drawY + 15.0F);
		}

		if(bottomRightEffect != null) {
			bottomRightEffect.draw(batch, drawX + 15.0F, drawY - 15.0F);
		}

		if(rollbackEffect != null) {
			setEffectPosition(upDownLevel);
			if(lastRollback != upDownLevel) {
				rollbackEffect.setComponent(Components.create("item_rollback", upDownLevel + 3));
				lastRollback = upDownLevel;
			}

			rollbackEffect.draw(batch, rollbackX, rollbackY);
		}

		// hidden skips only the body; the effects around it still draw.
		if(!hidden) {
			body.draw(batch, drawX + 15.0F, drawY + 15.0F);
		}

		if(ufoEffect != null) {
			ufoEffect.draw(batch, drawX + 15.0F, drawY + 15.0F);
		}

		if(shieldEffect != null) {
			shieldEffect.draw(batch, drawX + 15.0F, drawY + 15.0F);
		}

	}

	/**
	 * Removes, in place, every ghost whose 30-pixel box intersects Pacman's box.
	 */
	public final void catchGhosts(ArrayList ghosts) {
		for(int i = 0; i < ghosts.size(); ++i) {
			Ghost g = (Ghost)ghosts.get(i);
			int[] ghostHitBox = new int[]{(int)g.x, (int)g.y, (int)g.x + 30, (int)g.y + 30};
			// Pacman's box sits one tile (30 px) below y. The ghost's box starts at its own
			// position.
			int[] pacmanHitBox = new int[]{(int)x, (int)y + 30, (int)x + 30, (int)y + 60};
			if(Collision.intersects(pacmanHitBox, ghostHitBox)) {
				ghosts.remove(g);
				// Steps back so the ghost that slid into slot i is tested next.
				--i;
			}
		}

	}

	public final void eatPellets(ArrayList tiles, ArrayList mines) {
		// Example: Pacman at (60, 60) has box (60, 90)-(90, 120), which meets a tile Rect with the
		// same bounds.
		int[] pacmanHitBox = new int[]{(int)x, (int)y + 30, (int)x + 30, (int)y + 60};
		Iterator it = tiles.iterator();

		while(it.hasNext()) {
			Rect t = (Rect)it.next();
			int[] tileHitBox = new int[]{t.left, t.top, t.right, t.bottom};
			if(Collision.intersects(tileHitBox, pacmanHitBox)) {
				// Also drops from mines whatever Mine.findAt returns for that tile box.
				mines.remove(Mine.findAt(mines, tileHitBox));
				// Removing through the iterator keeps the loop valid while tiles shrinks.
				it.remove();
			}
		}

	}

	public final void updateItems(ArrayList ghosts, ArrayList pellets, ArrayList ufos) {
		for(int itemCount = 0; itemCount < heldItems.size(); ++itemCount) {
			PowerUp item = (PowerUp)heldItems.get(itemCount);
			int index;
			// Bound once per item: the first pellet with flag bit 2 set, else the first pellet, so
			// pellets must not be empty at that point.
			if(item.effectSprite == null) {
				index = 0;

				Sprite sprite;
				// first sprite with flag 2 set, or the first one if none has it
				while(true) {
					if(index < pellets.size()) {
						sprite = (Sprite)pellets.get(index);
						if((sprite.flags & 2) == 0) {
							++index;
							continue;
						}
					} else {
						sprite = (Sprite)pellets.get(0);
					}

					item.effectSprite = sprite;
					break;
				}
			}

			++item.ticks;
			// Timed items: applied each tick below 160 unless consumed, a one-time warning from
			// 160 to 234, removeEffect on each of ticks 235 to 244, then dropped at 245.
			if(!item.effectName.equals("item_extratime")) {
				if(item.ticks < 160) {
					if(!item.isConsumed()) {
						item.applyEffect(this, ghosts);
					}
				} else if(item.ticks >= 160 && item.ticks < 235) {
					if(!item.warningShown) {
						// At the warning, item_xll also sets every ghost to state 5 and marks it
						// stunned.
						if(item.effectName.equals("item_xll")) {
							for(index = 0; index < ghosts.size(); ++index) {
								Ghost ghost = (Ghost)ghosts.get(index);
								((AnimComponent)ghost.component).setState((short)5);
								ghost.stunned = true;
							}
						}

						// The warning swaps the effect sprite to state 2 of the item's animation.
						item.effectSprite.setComponent(Components.create(item.effectName, 2));
						item.warningShown = true;
					}
				} else if(item.ticks >= 235 && item.ticks < 245) {
					item.removeEffect(this, ghosts, ufos);
				} else {
					// Stepping back keeps the next item from being skipped.
					heldItems.remove(itemCount);
					--itemCount;
				}
			} else {
				// item_extratime is applied once, in the same update it is found, and then
				// dropped.
				item.applyEffect(this, ghosts);
				heldItems.remove(itemCount);
				--itemCount;
			}
		}

	}

	/**
	 * Each item_UFO in ufos that overlaps Pacman's box loses 200 ticks on every update spent
	 * overlapping, which delays its timeline; the held items then update.
	 */
	public final void updateUfoAndItems(ArrayList ufos, ArrayList ghosts, ArrayList pellets, ArrayList mines) {
		for(int ufotime = 0; ufotime < ufos.size(); ++ufotime) {
			PowerUp item = (PowerUp)ufos.get(ufotime);
			if(item.effectName.equals("item_UFO")) {
				int[] pacmanBox = new int[]{(int)x, (int)y + 30, (int)x + 30, (int)y + 60};
				Rect rect = item.getHitRect();
				int[] itemBox = new int[]{rect.left, rect.top, rect.right, rect.bottom};
				if(Collision.intersects(itemBox, pacmanBox)) {
					item.ticks -= 200;
				}
			}
		}

		if(!heldItems.isEmpty()) {
			// mines is passed as updateItems' third argument, which it hands on to removeEffect.
			updateItems(ghosts, pellets, mines);
		}

	}

	/**
	 * Unlike the other hit tests, uses getHitBox, the animation's collision box, instead of the
	 * box one tile below y.
	 */
	public final boolean overlaps(Rect tiles) {
		int[] itemBox = new int[]{tiles.left, tiles.top, tiles.right, tiles.bottom};
		int[] pacmanBox = new int[]{getHitBox().left, getHitBox().top, getHitBox().right, getHitBox().bottom};
		return Collision.intersects(itemBox, pacmanBox);
	}

	/**
	 * Returns the first held item with that effect name, or null.
	 */
	public final PowerUp findItem(String type) {
		if(!heldItems.isEmpty()) {
			for(int i = 0; i < heldItems.size(); ++i) {
				PowerUp item = (PowerUp)heldItems.get(i);
				if(item.effectName.equals(type)) {
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * Collision box of frame 0 shifted by (x + 15, y + 15); each call fetches it again, so
	 * overlaps asks for it four times.
	 */
	public final Rect getHitBox() {
		int shiftX = (int)x + 15;
		int shiftY = (int)y + 15;
		Rect box = ((AnimComponent)component).animation.getCollisionBox(0, 0);
		box.left += shiftX;
		box.top += shiftY;
		box.right += shiftX;
		box.bottom += shiftY;
		return box;
	}
}
