/*
 * Builds a map item sprite from a type string, sizes it from frame 0 of its animation, and changes
 * its state each time activate is called. For a prick, activate flips the animation state and the
 * on flag together. For a water gun or snow gun, the first activate places four directional child
 * sprites around the item, and every activate flips on. Two items are equal when they have the
 * same class and position.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Rect;
import com.engine.core.widget.AnimComponent;
import com.engine.core.widget.Components;
import com.engine.core.sprite.Sprite;

import java.util.ArrayList;

public final class Item extends Sprite {

    public Item(int x, int y, String type) {
        super(null);

        this.x = x;
        this.y = y;
        // Everything from the last underscore on is dropped, so "item_prick_2" gives "item_prick".
        // A type with no underscore makes substring(0, -1) throw StringIndexOutOfBoundsException.
        itemName = type.substring(0, type.lastIndexOf("_"));
        setComponent(Components.create(itemName, 0));
        // Only pricks get property 4 set here. Only water and snow guns get the list that
        // spawnSprites fills, so sprites stays null for every other kind.
        if (itemName.equals("item_prick")) {
        	((AnimComponent) component).setProperty((byte) 4, new short[] { 3 });
        } else if (itemName.equals("item_watergun") || itemName.equals("item_snowgun")) {
        sprites = new ArrayList<Sprite>();
        }
        try {
            // Frame 0 sets the item's size. If this lookup throws, the trace is printed and width
            // and height keep their earlier values.
            Rect frame = ((AnimComponent) component).animation.getFrame(0, false);
            width = frame.width();
            height = frame.height();
            setSize(frame.width(), frame.height());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte type;
    public boolean on = true;
    public boolean enabled = true;
    /**
     * Makes sure each gun places its four sprites only once, on its first activate.
     */
    public boolean spawned = false;
    public String itemName;
    public ArrayList sprites;

    // Places one sprite on each of the four sides of the item
    private void spawnSprites(String name) {
        for(int index = 0; index < 4; ++index) {
            int offsetX = 0;
            int offsetY = 0;
            int direction = 0;
            if (index == 0) {
                offsetX = 0;
                offsetY = -30;
                direction = 0;
            } else if (index == 1) {
                offsetX = 0;
                offsetY = 30;
                direction = 1;
            } else if (index == 2) {
                offsetX = -30;
                offsetY = 0;
                direction = 2;
            } else if (index == 3) {
                offsetX = 30;
                offsetY = 0;
                direction = 3;
            }
            // Example: an item at (100, 200) with index 0 gives (100, 170), placed at (115, 185)
            // after the 15-pixel shift. Its component frame is direction + 1, which runs from 1 to
            // 4.
            int spriteX = (int) x + offsetX;
            int spriteY = (int) y + offsetY;
            Sprite sprite = new Sprite(this);
            sprite.setPosition(spriteX + 30 / 2, spriteY + 30 / 2);
            sprite.setComponent(Components.create(name, direction + 1));
            sprites.add(sprite);
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (this.getClass() != other.getClass()) {
            return false;
        } else {
            Item item = (Item) other;
            if (x != item.x) {
                return false;
            } else {
                return y == item.y;
            }
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    public final void activate() {
        if (itemName.equals("item_prick")) {
            AnimComponent anim = (AnimComponent) component;
            short state = anim.getState();
            // The on flag follows the new state. State 0 becomes 1 with on true, and any other
            // state becomes 0 with on false.
            if (state == 0) {
                anim.setState((short) 1);
                on = true;
            } else {
                anim.setState((short) 0);
                on = false;
            }
        } else {
            if (itemName.equals("item_watergun")) {
                if (!spawned) {
                    spawnSprites("item_watergun");
                    spawned = true;
                }

                // on starts true, so a gun's first activate turns it off. Names other than these
                // three skip every branch and nothing changes.
                if (!on) {
                    on = true;
                } else {
                    on = false;
                }

                return;
            }

            if (itemName.equals("item_snowgun")) {
                if (!spawned) {
                    spawnSprites("item_snowgun");
                    spawned = true;
                }

                if (!on) {
                    on = true;
                } else {
                    on = false;
                }

                return;
            }
        }

    }
}
