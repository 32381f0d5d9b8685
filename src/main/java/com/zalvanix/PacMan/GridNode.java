/*
 * Grid cell used by PathFinder's search, holding coordinates, a parent link for tracing a path
 * back, and costs where f = g + h. Equality and the closed-map key (toString gives "x, y") depend
 * only on the coordinates, not on the costs.
 */
package com.zalvanix.PacMan;

public final class GridNode implements Comparable {
	private int x;

	private int y;

	private int fCost;

	private int gCost;

	private int hCost;

	private GridNode parent;

	public GridNode(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Manhattan distance times 10; for example, (0,0) to (60,30) gives (60+30)*10 = 900.
	 */
	private static int heuristic(GridNode current, GridNode goal) {
		return (Math.abs(current.x - goal.x) + Math.abs(current.y - goal.y)) * 10;
	}

	public final int getX() {
		return x;
	}

	public final void setStartCost(GridNode goal) {
		gCost = 0;
		hCost = heuristic(this, goal);
		fCost = gCost + hCost;
	}

	public final void setParentAndCost(GridNode newParent, GridNode goal) {
		// Each step adds 10 to the parent's g, whatever pixel distance the step covers.
		gCost = newParent.gCost + 10;
		hCost = heuristic(this, goal);
		fCost = gCost + hCost;
		parent = newParent;
	}

	public final int getY() {
		return y;
	}

	public final GridNode getParent() {
		return parent;
	}

	@Override
	public final int compareTo(Object o) {
		GridNode n = (GridNode) o;
		if (fCost < n.fCost) {
			return -1;
		} else {
			return 1;
		}
	}

	public final int getTotalCost() {
		return fCost;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof GridNode) {
			GridNode node = (GridNode) o;
			if ((node.x == x) && (node.y == y)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final String toString() {
		return x + ", " + y;
	}
}
