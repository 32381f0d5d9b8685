package com.zalvanix.PacMan.actor;

import android.graphics.Point;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;

import java.util.ArrayList;

public final class Boss extends Sprite
{
	public Boss(float x, float y)
	{
		super(null);
		this.x = x;
		this.y = y;
		setComponent(Components.create("boss_01", 0));

		try
		{
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		}
		catch (Exception e) {e.printStackTrace();}
	}

	// Calculate direction
	private void chooseDirection(ArrayList blocked)
	{
		ArrayList possibleMoves = new ArrayList();
		// The current snap point is appended before the trim below, so on later calls
		// history.get(0) is the previous snap point, the one that would reverse the boss.
		current = new Point((int) x, (int) y);
		history.add(current);

		// Find potential moves
		for(int i = 0; i < 4; i++) {
			candidateX = (int) x;
			candidateY = (int) y;

			switch(i)
			{
				case 0: 	candidateX += 30; break;
				case 1: 	candidateX -= 30; break;
				case 2: 	candidateY += 30; break;
				case 3: 	candidateY -= 30; break;
			}

			// Check if destination not in the list of blocked cells
			candidate = new Point(candidateX, candidateY);

			if(!blocked.contains(candidate)) {
				possibleMoves.add(candidate);
			}
		}

		// If there's at least two options, don't reverse
		if(possibleMoves.contains(history.get(0))) {
			// Backtracking is dropped only while another move remains, so at a dead end the boss
			// can still turn back.
			if(possibleMoves.size() > 1) {
				possibleMoves.remove(history.get(0));
			}
		}

		// Adjust history list
		if(history.size() == 2) history.remove(0);

		// Choose a random move out of possible moves
		if(!possibleMoves.isEmpty()) {
			int v = (int) (Math.random() * possibleMoves.size());
			int dx = ((Point) possibleMoves.get(v)).x;
			int dy = ((Point) possibleMoves.get(v)).y;

			if(dx > x)		direction = dirRight;
			else if(dx < x) 	direction = dirLeft;
			else if(dy > y) 	direction = dirDown;
			else 				direction = dirUp;
		}

		// Reset arrays for evaluation at next snap point
		possibleMoves.removeAll(possibleMoves);
	}

	// Path-finding state
	private ArrayList history = new ArrayList<Point>();
	private Point current, candidate;
	private int candidateX, candidateY;

	public final void update(
		ArrayList mines,
		ArrayList mineRects,
		short mineType,
		ArrayList blockedCells,
		ArrayList ghosts,
		ArrayList floorCells,
		ArrayList allCells)
	{
		// Check if it's time to snap
		if( (((int)x % 30 == 0) && ((int)y % 30 == 0)))
		{
			// Drop a mine below the boss
			if(dropsMines)
			{
				Mine mine = new Mine(x, y + 30, mineType);

				Point minePos = new Point((int) x, 30 + (int) y);

				// A mine goes one cell below only if no mine already sits there (equality is by
				// position), the cell is floor, and it is absent from allCells.
				if((!mines.contains(mine)) && (floorCells.contains(minePos)) && (!allCells.contains(minePos)))
				{
					mines.add(mine);
					mineRects.add(mine.getHitRect());
					((AnimComponent)component).setState((short) 1);
				}
			}

			// Spawn a ghost below the boss, at most seven
			if(dropsGhosts)
			{
				if((ghostCount < 7)
						&& (floorCells.contains(new Point((int) x, (int) y + 30))))
				{
					Ghost ghost = new Ghost(x, y + 30, "enemy_03_3");

					ghosts.add(ghost);

					((AnimComponent)component).setState((short) 1);
					ghostCount++;
				}
			}

			// The new direction is chosen after any drop, from the same grid position.
			chooseDirection(blockedCells);
		}

		switch(direction)
		{
			case dirUp: 	y -= speed; break;
			case dirDown:	y += speed; break;
			case dirLeft: 	x -= speed; break;
			case dirRight:	x += speed; break;
		}
	}

	// Movement properties
	private final int dirUp = 0;
	private final int dirDown = 1;
	private final int dirLeft = 2;
	private final int dirRight = 3;
	private int direction;

	// State properties
	public int hitPoints = 5;
	public int speed = 3;
	public boolean dropsMines;

	public int ghostCount;
	public boolean dropsGhosts;
}
