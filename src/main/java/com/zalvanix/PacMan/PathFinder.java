package com.zalvanix.PacMan;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Grid search over a 30-pixel lattice; start and goal are fixed at construction, while walkable pixels
 * vary per call.
 */
public final class PathFinder {
	GridNode start;

	GridNode goal;

	private List openList = new ArrayList();

	private Map closedMap = new HashMap();

	private boolean found = false;

	private List pathResult = new ArrayList();

	private GridNode findInOpen(GridNode n) {
		Iterator iter = openList.iterator();

		while (iter.hasNext()) {
			GridNode checkNode = (GridNode) iter.next();

			if (checkNode.equals(n)) {
				return checkNode;
			}
		}

		return null;
	}

	private void addToOpen(GridNode n) {
		openList.add(n);
	}

	public PathFinder(int x, int y, int x1, int y1) {
		start = new GridNode(x, y);
		goal = new GridNode(x1, y1);
	}
	public List findPath(ArrayList stopPixels) {
		found = false;
		boolean isStop = false;  
		
		start.setStartCost(goal);
		// pathResult is one list reused by every call and returned directly, so a caller's earlier
		// result is cleared here.
		pathResult.removeAll(pathResult);
		openList.removeAll(openList);
		closedMap.clear();
		addToOpen(start);
		while (!((openList.size() == 0) ? true : (false)) && !found) {
			GridNode expand = null;
			// The loop condition keeps the open list non-empty. Strict > keeps the earliest node
			// among equal costs.
			int score = ((GridNode) openList.get(0)).getTotalCost();
			int count = 0;
			int index = 0;
			for (Iterator iter = openList.iterator(); iter.hasNext();) {
				GridNode gridNode = (GridNode) iter.next();
				if (score > gridNode.getTotalCost()) {
					score = gridNode.getTotalCost();
					index = count;
				}
				count++;
			}

			// Get the best node for this iteration
			expand = (GridNode) openList.remove(index);
			// The goal matches only if it differs from start by multiples of 30. Prepending
			// parents yields start to goal inclusive.
			if (expand.equals(goal)) {
				GridNode pathNode = expand;
				if (pathNode != null) {
					do {
						pathResult.add(0, pathNode);
						pathNode = pathNode.getParent();
					} while (pathNode != null);
				}
				isStop = true;
				List list= pathResult;
				found = isStop;
				return list;
			}
			// Here we process the node. First it is moved from
			// the open list to the closed list.
			closedMap.put(expand.toString(), expand);
			// Here we add the neighbors of the expanded node that
			// are walkable pixels. The neighbors
			// are added to the open list and the expanded node
			// is set as their parent
			GridNode neighbors[] = new GridNode[4];
			GridNode next_neighbor = null;
			// Neighbours are added left, down, up, right, which settles ties between equal costs.
			for (int u = 0; u < neighbors.length; u++) {
				if (u == 0) {// left
					next_neighbor = new GridNode(
							(expand.getX() - 30), expand.getY());
				} else if (u == 1) {// down
					next_neighbor = new GridNode(expand.getX(),
							(expand.getY() + 30));
				} else if (u == 2) {// up
					next_neighbor = new GridNode(expand.getX(),
							(expand.getY() - 30));
				} else {// right
					next_neighbor = new GridNode(
							(expand.getX() + 30), expand.getY());
				}
				neighbors[u] = next_neighbor;
			}
			for (GridNode n : neighbors) {
				// Make sure that this is a valid neighbor
				if (n != null) {
					// Then make sure it is not in the closed list
					if (!closedMap.containsKey(n.toString())) {
						int x = n.getX();
						int y = n.getY();
						boolean canWalk = true;
						// Only a Point with exactly these coordinates opens the step.
						if (!stopPixels.contains(new Point(x,y))) {
							canWalk = false;
						}
						// Finally make sure it is a walkable pixel
						if (canWalk) {
							GridNode neighbor = findInOpen(n);
							// A neighbor already on the open list is left
							// as it is; an unknown one is added to it.
							if (neighbor == null) {
								n.setParentAndCost(expand, goal);
								addToOpen(n);
							}
						}
					}
				}
			}
		}

		// Reached only when the open list empties without finding the goal; the list is then
		// empty.
		return pathResult;
	}

}
