/*
 * A ghost sprite that moves on a 30-pixel grid and picks a new direction only when both
 * coordinates are multiples of 30. Between those corners, moveStep keeps stepping along the
 * current direction by speed pixels. updateByType sets speed and a behaviour from the type string:
 * random wandering, greedy steering toward Pacman, or steering only while sharing a row or column
 * with Pacman. chase heads for a given tile along a PathFinder route and marks the ghost caught on
 * arrival. returnHome follows a route back to the start at speed 15. visitedTiles, shared by every
 * mover, keeps the ghost from turning back.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Point;
import android.util.Log;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.zalvanix.PacMan.GridNode;
import com.zalvanix.PacMan.PathFinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Ghost extends Sprite {
	public ArrayList visitedCandidates;
	/**
	 * Holds the tile just left and the current tile; the trimming in each mover keeps it at one
	 * entry between corners.
	 */
	private ArrayList visitedTiles;
	private Point probe;
	private Point lastTile;
	private int tmpX;
	private int tmpY;
	public int direction;
	/**
	 * The direction codes moveStep uses: 0 up (y decreases), 1 down, 2 left, 3 right; any other
	 * value, such as 8, leaves the ghost still.
	 */
	private final int dirUp = 0;
	private final int dirDown = 1;
	private final int dirLeft = 2;
	private final int dirRight = 3;

	public boolean frightened;
	public boolean chasing;
	public boolean caught;
	public boolean returned;
	public boolean restored;
	public boolean frozen;
	public boolean stunned;
	public boolean scared;

	public String type;
	public int stepCount;
	/**
	 * Speed to restore when returnHome reaches the start; stored when the route home is first
	 * planned.
	 */
	public int savedSpeed;
	public Point target;
	public HomeDoor homeDoor;
	private int speed = 5;
	/**
	 * Animation state for the last chosen direction (0 to 3); updateFrame adds 6 for the
	 * frightened look.
	 */
	public int animFrame = 0;
	public float startX;
	public float startY;

	private boolean hasTarget;
	private List homePath;
	private List chasePath;

	public Ghost(float x, float y, String ghostType) {
		super(null);
		visitedTiles = new ArrayList();
		hasTarget = false;
		homePath = new ArrayList();
		chasePath = new ArrayList();
		this.x = x;
		this.y = y;
		// Type is the name up to its last underscore, e.g. "enemy_05_2" gives "enemy_05", so the
		// name must contain one; it picks both the animation set and the behaviour in
		// updateByType.
		type = ghostType.substring(0, ghostType.lastIndexOf("_"));
		startX = x;
		startY = y;
		setComponent(Components.create(type, 0));
		// If the first frame cannot be read, the trace is printed and no size is set here.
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
	 * Returns the candidate with the smallest Manhattan distance to target, or null for an empty
	 * list; ties keep the earlier one, and neighbours are built in the order right, left, down,
	 * up, so a tie goes to the first of those.
	 */
	private Point closestTo(ArrayList candidates, Point target) {
		Point closest = null;
		if(!candidates.isEmpty()) {
			if(candidates.size() == 1) {
				closest = (Point)candidates.get(0);
			} else {
				closest = (Point)candidates.get(0);
				float shortestDistance = Math.abs(((Point)candidates.get(0)).x - target.x) + Math.abs(((Point)candidates.get(0)).y - target.y);
				Iterator it = candidates.iterator();

				while(it.hasNext()) {
					Point node = (Point)it.next();
					float distance = Math.abs(node.x - target.x) + Math.abs(node.y - target.y);
					if(distance < shortestDistance) {
						closest = node;
						shortestDistance = distance;
					}
				}
			}
		}

		return closest;
	}

	private void steerTowardPacman(Pacman pacman, ArrayList openTiles) {
		// Only at a tile corner is a direction chosen; speeds 3, 5, 6 and 15 all divide 30, so
		// from one corner the ghost lands exactly on the next.
		if((int)x % 30 == 0 && (int)y % 30 == 0) {
			ArrayList neighbors = new ArrayList();
			lastTile = new Point((int)x, (int)y);
			visitedTiles.add(lastTile);

			for(int i = 0; i < 4; ++i) {
				tmpX = (int)x;
				tmpY = (int)y;
				switch(i) {
				case 0:
					tmpX += 30;
					break;
				case 1:
					tmpX -= 30;
					break;
				case 2:
					tmpY += 30;
					break;
				case 3:
					tmpY -= 30;
				}

				probe = new Point(tmpX, tmpY);
				// contains uses Point.equals, so openTiles must hold corner points in the same
				// pixel units.
				if(openTiles.contains(probe)) {
					neighbors.add(probe);
				}
			}

			// Drops the tile just left unless it is the only exit. Trace: corner A gives [A]; at B
			// the list is [A, B], A is removed from the choices and the list trims to [B]; at C, B
			// is skipped.
			if(neighbors.contains(visitedTiles.get(0)) && neighbors.size() > 1) {
				neighbors.remove(visitedTiles.get(0));
			}

			if(visitedTiles.size() == 2) {
				visitedTiles.remove(0);
			}

			if(!neighbors.isEmpty()) {
				int targetX = closestToPacman(neighbors, pacman).x;
				int targetY = closestToPacman(neighbors, pacman).y;
				// Horizontal targets are tested first; a neighbour differs from the ghost in one
				// axis only, so it maps to exactly one direction.
				if(targetX > x) {
					direction = 3;
					animFrame = 3;
				} else if(targetX < x) {
					direction = 2;
					animFrame = 2;
				} else if(targetY > y) {
					direction = 1;
					animFrame = 1;
				} else {
					direction = 0;
					animFrame = 0;
				}

				neighbors.removeAll(neighbors);
			}

			// Runs even when no neighbour was open, re-applying the last state.
			updateFrame();
		}

		// Outside the corner check, so the ghost keeps moving between corners.
		moveStep();
	}

	private void wanderRandom(ArrayList openTiles) {
		if((int)x % 30 == 0 && (int)y % 30 == 0) {
			ArrayList random = new ArrayList();
			lastTile = new Point((int)x, (int)y);
			visitedTiles.add(lastTile);

			for(int j = 0; j < 4; ++j) {
				tmpX = (int)x;
				tmpY = (int)y;
				switch(j) {
				case 0:
					tmpX += 30;
					break;
				case 1:
					tmpX -= 30;
					break;
				case 2:
					tmpY += 30;
					break;
				case 3:
					tmpY -= 30;
				}

				probe = new Point(tmpX, tmpY);
				if(openTiles.contains(probe)) {
					random.add(probe);
				}
			}

			if(random.contains(visitedTiles.get(0)) && random.size() > 1) {
				random.remove(visitedTiles.get(0));
			}

			if(visitedTiles.size() == 2) {
				visitedTiles.remove(0);
			}

			if(!random.isEmpty()) {
				// Math.random is below 1, so index covers 0 to size - 1 and each open neighbour is
				// equally likely.
				int index = (int)(Math.random() * (double)random.size());
				int targetX = ((Point)random.get(index)).x;
				int targetY = ((Point)random.get(index)).y;
				if(targetX > x) {
					direction = 3;
					animFrame = 3;
				} else if(targetX < x) {
					direction = 2;
					animFrame = 2;
				} else if(targetY > y) {
					direction = 1;
					animFrame = 1;
				} else {
					direction = 0;
					animFrame = 0;
				}
			}

			random.removeAll(random);

			updateFrame();
		}

		moveStep();
	}

	/**
	 * True only when the truncated pixel x or y is exactly equal, not merely within the same tile.
	 */
	private boolean isAlignedWith(Pacman pacman) {
		int pacmanX = (int)pacman.x;
		int pacmanY = (int)pacman.y;
		int ghostX = (int)x;
		int ghostY = (int)y;
		return pacmanX == ghostX || pacmanY == ghostY;
	}

	/**
	 * Same Manhattan rule as closestTo, measured to Pacman's truncated position; candidates must
	 * not be empty, which both callers check first.
	 */
	private static Point closestToPacman(ArrayList candidates, Pacman pacman) {
		Point closestTo = (Point)candidates.get(0);
		int shortestDistance = Math.abs(((Point)candidates.get(0)).x - (int)pacman.x) + Math.abs(((Point)candidates.get(0)).y - (int)pacman.y);

		for(int i = 1; i < candidates.size(); ++i) {
			int distance = Math.abs(((Point)candidates.get(i)).x - (int)pacman.x) + Math.abs(((Point)candidates.get(i)).y - (int)pacman.y);
			if(distance < shortestDistance) {
				closestTo = (Point)candidates.get(i);
				shortestDistance = distance;
			}
		}

		return closestTo;
	}

	/**
	 * Screen y grows downward, so up subtracts; an unmatched direction such as 8 moves nothing.
	 */
	private void moveStep() {
		switch(direction) {
		case 0:
			y -= speed;
			break;
		case 1:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
		}

	}

	private void updateFrame() {
		if(!frozen) {
			((AnimComponent)component).setState((short)animFrame);
		}

		// Frightened overrides frozen: a left-facing frightened ghost shows state 8 whether or not
		// it is frozen.
		if(frightened) {
			((AnimComponent)component).setState((short)(animFrame + 6));
		}

	}

	/**
	 * Picks a random open tile next to the door's position, or null when none of its four
	 * neighbours is open; it reads only the door's coordinates and does not move the ghost.
	 */
	public final Point randomNeighbor(ArrayList openTiles, HomeDoor current) {
		ArrayList neighbors = new ArrayList();

		for(int i = 0; i < 4; ++i) {
			tmpX = (int)current.x;
			tmpY = (int)current.y;
			switch(i) {
			case 0:
				tmpX += 30;
				break;
			case 1:
				tmpX -= 30;
				break;
			case 2:
				tmpY += 30;
				break;
			case 3:
				tmpY -= 30;
			}

			probe = new Point(tmpX, tmpY);
			if(openTiles.contains(probe)) {
				neighbors.add(probe);
			}
		}

		Point chosen = null;
		if(!neighbors.isEmpty()) {
			int index = (int)(Math.random() * (double)neighbors.size());
			chosen = (Point)neighbors.get(index);
		}

		return chosen;
	}

	public final void chase(Point pacmanTile, ArrayList openTiles) {
		// Arrival is exact pixel equality, so pacmanTile must be a corner the ghost can land on.
		if(pacmanTile.x == (int)x && pacmanTile.y == (int)y) {
			// Sets the door's property 4 to 0 and marks it open only if it had been closed.
			if(!homeDoor.open) {
				((AnimComponent)homeDoor.component).setProperty((byte)4, new short[] {0});
				homeDoor.open = true;
			}

			// The next chase plans a path of its own.
			chasePath.removeAll(chasePath);
			chasing = false;
			// Direction 8 matches no case in moveStep, so the ghost stands still until a caller
			// changes it.
			direction = 8;
			returned = false;
			caught = true;

		} else {
			if((int)x % 30 == 0 && (int)y % 30 == 0) {
				ArrayList neighbors = new ArrayList();
				lastTile = new Point((int)x, (int)y);
				visitedTiles.add(lastTile);

				for(int i = 0; i < 4; ++i) {
					tmpX = (int)x;
					tmpY = (int)y;
					switch(i) {
					case 0:
						tmpX += 30;
						break;
					case 1:
						tmpX -= 30;
						break;
					case 2:
						tmpY += 30;
						break;
					case 3:
						tmpY -= 30;
					}

					probe = new Point(tmpX, tmpY);
					if(openTiles.contains(probe)) {
						neighbors.add(probe);
					}
				}

				if(neighbors.contains(visitedTiles.get(0)) && neighbors.size() > 1) {
					neighbors.remove(visitedTiles.get(0));
				}

				if(visitedTiles.size() == 2) {
					visitedTiles.remove(0);
				}

				// This greedy pick stands only when the route below is too short; otherwise the
				// route overrides it.
				if(!neighbors.isEmpty()) {
					int targetX = closestTo(neighbors, pacmanTile).x;
					int targetY = closestTo(neighbors, pacmanTile).y;
					if(targetX > x) {
						direction = 3;
						animFrame = 3;
					} else if(targetX < x) {
						direction = 2;
						animFrame = 2;
					} else if(targetY > y) {
						direction = 1;
						animFrame = 1;
					} else {
						direction = 0;
						animFrame = 0;
					}

					neighbors.removeAll(neighbors);
				}

				updateFrame();
				// Planned once from the current corner to the tile given at that moment; later
				// calls follow it even if pacmanTile changes, until arrival clears it.
				if(chasePath.size() == 0) {
					PathFinder finder = new PathFinder((int)x, (int)y, pacmanTile.x, pacmanTile.y);
					chasePath = finder.findPath(openTiles);
				}

				// Drops the head node and turns toward the new head, one node per corner; a route
				// of one node keeps the greedy direction.
				if(chasePath.size() > 1) {
					chasePath.remove(0);
					int currentX = (int)x;
					int currentY = (int)y;
					int nextX = ((GridNode)chasePath.get(0)).getX();
					int nextY = ((GridNode)chasePath.get(0)).getY();
					if(nextX > currentX) {
						direction = 3;
						animFrame = 3;
					} else if(nextX < currentX) {
						direction = 2;
						animFrame = 2;
					} else if(nextY > currentY) {
						direction = 1;
						animFrame = 1;
					} else {
						direction = 0;
						animFrame = 0;
					}
				}
			}

			moveStep();
		}
	}

	/**
	 * Speed is reassigned on every call: 02 to 04 only wander at 3, 5 and 6; 05 to 07 steer when
	 * aligned and otherwise wander; 08 and 09 always steer; enemy_01 and unknown types neither
	 * turn nor move here.
	 */
	public final void updateByType(ArrayList openTiles, Pacman pacman) {
		if(!type.equals("enemy_01")) {
			if(type.equals("enemy_02")) {
				speed = 3;
				wanderRandom(openTiles);
			} else if(type.equals("enemy_03")) {
				speed = 5;
				wanderRandom(openTiles);
			} else if(type.equals("enemy_04")) {
				speed = 6;
				wanderRandom(openTiles);
			} else if(type.equals("enemy_05")) {
				speed = 3;
				if(isAlignedWith(pacman)) {
					steerTowardPacman(pacman, openTiles);
				} else {
					wanderRandom(openTiles);
				}
			} else if(type.equals("enemy_06")) {
				speed = 5;
				if(isAlignedWith(pacman)) {
					steerTowardPacman(pacman, openTiles);
				} else {
					wanderRandom(openTiles);
				}
			} else if(type.equals("enemy_07")) {
				speed = 6;
				if(isAlignedWith(pacman)) {
					steerTowardPacman(pacman, openTiles);
				} else {
					wanderRandom(openTiles);
				}
			} else if(type.equals("enemy_08")) {
				speed = 3;
				steerTowardPacman(pacman, openTiles);
			} else if(type.equals("enemy_09")) {
				speed = 5;
				steerTowardPacman(pacman, openTiles);
			}
		}

	}

	public final void returnHome(ArrayList openTiles, ArrayList closedTiles) {
		// Recreates the component on every call in the frightened range (animFrame + 6) while
		// heading home.
		setComponent(Components.create(type, animFrame + 6));
		// On reaching the start exactly, restores the saved speed, clears frightened, sets
		// restored and returned, and takes closedTiles back out of openTiles so later moves avoid
		// them again.
		if((int)x == (int)startX && (int)y == (int)startY) {
			homePath.removeAll(homePath);
			speed = savedSpeed;
			restored = true;
			frightened = false;
			returned = true;
			openTiles.removeAll(closedTiles);
			direction = 8;
		} else {
			if((int)x % 30 == 0 && (int)y % 30 == 0) {
				// Planned only at the first corner of the trip: saves speed, switches to 15 so
				// corners are still hit exactly, and adds closedTiles to openTiles so the route
				// may cross them.
				if(homePath.size() == 0) {
					savedSpeed = speed;
					speed = 15;
					PathFinder finder = new PathFinder((int)x, (int)y, (int)startX, (int)startY);
					openTiles.addAll(closedTiles);
					homePath = finder.findPath(openTiles);
				}

				if(homePath.size() > 1) {
					homePath.remove(0);
					int currentX = (int)x;
					int currentY = (int)y;
					int nextX = ((GridNode)homePath.get(0)).getX();
					int nextY = ((GridNode)homePath.get(0)).getY();
					if(nextX > currentX) {
						direction = 3;
						animFrame = 3;
					} else if(nextX < currentX) {
						direction = 2;
						animFrame = 2;
					} else if(nextY > currentY) {
						direction = 1;
						animFrame = 1;
					} else {
						direction = 0;
						animFrame = 0;
					}
				}
			} else {
				// Off a corner no new direction is taken; the ghost keeps its current one.
				Log.e("backHome", "当前位置不正确");
			}

			moveStep();
		}
	}
}
