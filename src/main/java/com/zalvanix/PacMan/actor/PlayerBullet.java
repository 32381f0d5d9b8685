/*
 * Moves a bullet fired from the player's position in a fixed direction and ends it on the first
 * thing it hits. Each update runs in this order: it picks a target cell once the player is
 * grid-aligned, then tests the target cell, the boss and the ghosts. Any hit plays the impact
 * animation and sets direction to 4, which stops movement and makes later updates return at once.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Point;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Collision;

import java.util.ArrayList;

public final class PlayerBullet extends Sprite
{
	/**
	 * The player's speedLevel_03 value serves both as the facing (0 up, 1 down, 2 left, 3 right,
	 * per the constants below) and, plus 3, as the component variant.
	 */
	public PlayerBullet(Pacman pacman)
	{
		super(null);

		x = pacman.x;
		y = pacman.y;

		setComponent(Components.create("item_bullet", 3 + pacman.speedLevel_03));

		facing = pacman.speedLevel_03;
		direction = facing;

		try
		{
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		}
		catch (Exception e) {e.printStackTrace();}
	}

	private void checkEnemyHits(ArrayList ghosts, ArrayList powerUps)
	{
		for(int i = 0; i < ghosts.size(); i++)
		{
			Ghost ghost = (Ghost) ghosts.get(i);

			// Skip ghost if it's already been defeated
			if(ghost.frightened) continue;

			// A ghost occupies a 30 by 30 box from its position, while the bullet uses only its
			// inner 16 by 16 box, offsets 7 to 23.
			int[] ghostRect = new int[] {
					(int) ghost.x,
					(int) ghost.y,
					(int) ghost.x + 30,
					(int) ghost.y + 30
			};

			int[] rect = new int[] {
					7 + (int) x,
					7 + (int) y,
					23 + (int) x,
					23 + (int) y
			};

			// Test if there has been a collision
			if(Collision.intersects(rect, ghostRect))
			{
				((AnimComponent)component).setState((short) (7 + facing));
				((AnimComponent)component).setProperty((byte)2, new short[]{1});
				// Setting frightened before a possible removal keeps a ghost that stays in the
				// list from being hit again, because the loop skips frightened ghosts.
				ghost.frightened = true;

				// Some ghosts are taken out of play when hit
				if( (ghost.type.equals("enemy_01"))
						|| (powerUps.size() == 0)
						|| (ghost.scared))
				{
					ghosts.remove(ghost);
					// Removal shifts later ghosts down one index, so stepping back keeps the next
					// ghost from being skipped; the loop also keeps running after a hit, so one
					// bullet can strike several overlapping ghosts in the same update.
					i--;
				}

				// 4 marks the bullet as spent
				direction = 4;
			}
		}
	}

	public final void update(ArrayList barrierCells, ArrayList ghosts, Pacman pacman, ArrayList powerUps)
	{
		// Finish animation if bullet has been used
		if(direction == 4) return;

		// Find target cell if there is none
		if(targetCell == null)
		{
			// The target is chosen only when the player sits exactly on a 30-pixel grid point.
			// From there the walk moves one cell at a time in the facing direction until it
			// reaches a cell not in barrierCells. Example: from (60, 90) facing right with (90,
			// 90) and (120, 90) listed, the target becomes (150, 90).
			if( (((int)pacman.x % 30 == 0) && ((int)pacman.y % 30 == 0)))
			{
				int cx = (int) pacman.x;
				int cy = (int) pacman.y;

				while(targetCell == null)
				{
					switch(facing)
					{
						case dirUp: 	cy -= 30; break;
						case dirDown: 	cy += 30; break;
						case dirLeft: 	cx -= 30; break;
						case dirRight: 	cx += 30; break;
					}

					// Stop at the first cell that is not in the list
					Point cell = new Point(cx, cy);
					if(!barrierCells.contains(cell)) {

						// Set target cell
						targetCell = cell;
					}
				}
			}
		}

		if(targetCell != null) {
			// Check if target has been hit
			int[] bk = new int[]{
					targetCell.x,
					targetCell.y,
					targetCell.x + 30,
					targetCell.y + 30
			};

			int[] rect = new int[]{
					7 + (int) x,
					7 + (int) y,
					23 + (int) x,
					23 + (int) y
			};

			// Touching the target cell's 30 by 30 square spends the bullet.
			if (Collision.intersects(rect, bk)) {
				((AnimComponent)component).setState((short)(7 + facing));
				((AnimComponent)component).setProperty((byte)2, new short[]{1});
				direction = 4;
			}
		}

		// Check if boss has been hit
		if(GameScreen.boss != null)
		{
			int[] bk = new int[] {
					(int) GameScreen.boss.x,
					(int) GameScreen.boss.y,
					30 + (int) GameScreen.boss.x,
					30 + (int) GameScreen.boss.y
			};

			int[] rect = new int[] {
					7 + (int) x,
					7 + (int) y,
					23 + (int) x,
					23 + (int) y
			};

			if(Collision.intersects(rect, bk))
			{
				((AnimComponent)component).setState((short) (7 + facing));
				((AnimComponent)component).setProperty((byte)2, new short[]{1});
				// Each hit removes one point; the boss is cleared only when the count reaches
				// exactly zero, which then skips this boss check for every bullet.
				GameScreen.boss.hitPoints --;
				if(GameScreen.boss.hitPoints == 0) GameScreen.boss = null;
				direction = 4;
			}
		}

		// Check for enemy collisions
		checkEnemyHits(ghosts, powerUps);

		// A spent bullet's direction 4 matches no case, so it stays where it was hit.
		switch(direction)
		{
			case dirUp: 	y -= speed; break;
			case dirDown:	y += speed; break;
			case dirLeft: 	x -= speed; break;
			case dirRight:	x += speed; break;
		}
	}

	public Point targetCell;

	private final byte dirUp = 0;
	private final byte dirDown = 1;
	private final byte dirLeft = 2;
	private final byte dirRight = 3;
	/**
	 * facing keeps the launch direction for the impact animation, while direction changes to 4
	 * once the bullet is spent.
	 */
	public byte facing;
	public byte direction;

	/**
	 * At 15 pixels per update the bullet crosses one 30-pixel cell every two updates.
	 */
	private int speed = 15;
}
