/*
 * Runs one maze level. onLoad turns the map's objects and tile codes into point lists: walkable
 * paths, beans, traps, power-ups, warps and ghosts. It then starts three timers and a background
 * thread. The 40 ms tick in onTimer moves the player along 30-pixel tiles and applies traps,
 * warps, pickups and ghost contacts, then steps the ghosts and the boss. The 1 s timer counts
 * elapsed time against the medal limits. render draws everything, removes beans the player touches
 * and ends the level when none are left, while swipes or the stored gravity direction choose the
 * wanted direction. render, onTimer and the thread's ghost scan share this screen's lock, and the
 * static fields are rebuilt or reset by each onLoad.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Point;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.GameCore;
import com.game.engine.Keys;
import android.graphics.Rect;
import com.game.engine.map.MapEvents;
import com.game.engine.map.MapItem;
import com.game.engine.map.MapManager;
import com.game.engine.map.MapObject;
import com.engine.core.form.FormManager;
import com.game.engine.screen.Screen;
import com.engine.core.widget.AnimComponent;
import com.engine.core.widget.Components;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Collision;
import com.engine.core.util.Prefs;
import com.engine.core.util.Audio;
import com.game.engine.util.TimerListener;
import com.engine.core.util.Timers;
import com.zalvanix.PacMan.LevelData;
import com.zalvanix.PacMan.control.ScreenController;
import com.data.record.DataRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class GameScreen extends Screen implements TimerListener, Runnable {
    public Sprite icon10;
    public Sprite icon20;
    public Sprite icon30;
    public Sprite icon40;
    /**
     * Created in onLoad on the tile with code 2. speedLevel_03 holds the direction it moves in and
     * upDownLevel the wanted one: 0 up (y falls), 1 down, 2 left, 3 right. Any other value, such
     * as the 4 set by refuges and scare tiles, matches no movement case, so the player stands
     * still.
     */
    private static Pacman player = null;
    public static Boss boss = null;
    /**
     * Top-left points, all multiples of 30, of every tile the player may enter: tile codes 0, 2,
     * 5, 6, 7 and 8. Movement checks test the neighbouring tile against this list before stepping
     * into it.
     */
    private static ArrayList playerPath;
    /**
     * Holds the same points as playerPath at load, minus the refuge points that the end of onLoad
     * removes, and is passed to every ghost and boss movement call.
     */
    private ArrayList ghostPath;
    /**
     * Points that must not get a bean: start points of the boss, ghosts and items, filled from the
     * map objects before the tile scan, plus warp and teleport tiles added during the scan.
     */
    private ArrayList occupied;
    /**
     * Queue of ghosts sent home, filled and drained only inside run; only its first entry is moved
     * on each pass.
     */
    private ArrayList returningGhosts;
    /**
     * Points of ghost-house tiles (codes 3 and 4), given to ghosts as places they may walk when
     * returning home.
     */
    private ArrayList ghostWalkable;
    private ArrayList gatePoints;
    /**
     * Id of the most recent one-shot snow timer; onTimer ends the freeze only when this id fires.
     */
    public short snowgunTimerId;
    public static short timerTimeUp;
    public static short timerTick;
    public static short timerTraps;
    /**
     * 0 means swipes steer the player and 1 means the stored gravity direction steers it, read
     * from LevelData.getControl in onLoad.
     */
    public int controlMode;
    /**
     * Bean count when the bean sound last played; the tick compares against it so one sound plays
     * per tick in which beans dropped.
     */
    private int lastBeanCount;
    /**
     * Bean sprites, kept in step with beanBounds, which holds their hit rectangles; the level is
     * complete when this list is empty.
     */
    private ArrayList beans;
    /**
     * When set, reverseDirection flips each wanted direction to its opposite before it is used.
     */
    public static boolean gravityReversed = false;
    public ArrayList homeDoors;
    public ArrayList traps;
    public ArrayList refuges;
    public static int finalScore;
    public boolean levelCompleted = false;
    private static ArrayList enemies;
    public static int playerSpeed = 5;
    public static boolean firstStageActive;
    public static boolean secondStageActive;
    public static boolean thirdStageActive;
    public ArrayList items;
    public boolean playerDied;
    public static boolean timeFrozen = false;
    public static String level;
    public int medalTier;
    private int cols;
    private int rows;
    private byte[][] tileMap;
    private LifeDisplay scoreLabel;
    private final byte dirUp = 0;
    private final byte dirDown = 1;
    private final byte dirLeft = 2;
    private final byte dirRight = 3;
    public ArrayList iconButtons;
    /**
     * Hit rectangles of the remaining beans, taken from each bean at load; render removes a
     * rectangle together with its bean when the player's hit box touches it.
     */
    private ArrayList beanBounds;
    public ArrayList effects;
    private ArrayList powerUps;
    public static boolean firingBullets = false;
    /**
     * Cleared on completion and by handleFail; run's loop tests it before each pass and stops once
     * it is false.
     */
    boolean running;
    private Thread gameThread;
    /**
     * Scratch list render uses to batch bean removals, emptied again in the same frame.
     */
    private ArrayList eatenBeans;
    private ArrayList scareTiles;
    public boolean tipsChecked = false;
    /**
     * Tiles of the code-5 warp pair; warpMapA maps each of them to the other.
     */
    private ArrayList warpPointsA;
    private ArrayList warpPointsB;
    private ArrayList warpPointsC;
    /**
     * Code-8 tiles; stepping on one moves the player to a random other tile from this list.
     */
    private ArrayList teleportTiles;
    private ArrayList itemPoints;
    private Map warpMapA = null;
    private Map warpMapB = null;
    private Map warpMapC = null;
    public static boolean ghostsFrozen = false;
    public short mapTier;
    public static boolean tipShown = false;
    /**
     * Keys are level strings as they stand in level; a matching level opens the tips form once
     * with the mapped index.
     */
    public Map tipIndexByLevel = new HashMap<>();

    /**
     * While true, applyQueuedDirection changes nothing, so any wanted direction from input is
     * kept.
     */
    public static boolean autoTurn = true;
    public static DataRecord levelStats;
    private int goldLimit;
    private int silverLimit;
    private int copperLimit;
    private int totalLimit;
    private boolean blockedAhead;
    private int tileHeight;
    private int tileWidth;
    public static boolean beanBounce = false;
    public static boolean timeBonus = false;
    /**
     * Sorts map.objects at the start of each render, so draw order follows the comparator.
     */
    private static Comparator enemyOrder = new ZOrderComparator();
    private int touchStartX;
    private int touchStartY;
    private int touchEndX;
    private int touchEndY;
    /**
     * True between the first and the deciding onSwipe call of a gesture; onTouchUp clears it.
     */
    private boolean touchActive;
    /**
     * Seconds used in the level; the time-up timer adds one per call and a time bonus takes up to
     * ten back.
     */
    public int elapsedTime;

    /** Ends the level\'s ghost thread before the fail dialog, as completion does. */
    public static void handleFail(GameScreen screen) {
        // run tests this flag before each pass, so the ghost thread exits at its next loop check;
        // nothing else is stopped here.
        screen.running = false;
    }

    public GameScreen(Sprite parent) {
        super(parent);
        this.iconButtons = new ArrayList<>();
        this.blockedAhead = false;
        // Routes map events to a PassThroughFilter bound to this screen.
        MapEvents.handler = new PassThroughFilter(this);
        Keys.register(new String[]{"pause"});
        // The level string read from preferences picks the stage, e.g. level "12" loads
        // "stage_12", and also keys the time records and the tips map.
        GameScreen.level = (String) Prefs.get("level");
        this.loadStage("stage_" + GameScreen.level);
        // Tile size is only known after loadStage has set up map, so it is read after that call.
        this.tileHeight = map.layer.tileHeight;
        this.tileWidth = map.layer.tileWidth;
    }

    /**
     * Coordinates are cut to ints and matched by Point equality, so only exact grid points match:
     * (29.9, 60) becomes (29, 60) and does not equal the tile point (30, 60).
     */
    private static boolean containsPoint(float x, float y, ArrayList list) {
        return list.contains(new Point((int) x, (int) y));
    }

    /**
     * Sends every ghost except type enemy_01 toward its nearest home door by Manhattan distance,
     * marks it returned so the tick stops moving it, and gives it a target next to that door. Ties
     * go to the earlier door because only a strictly smaller distance replaces the best. Example:
     * a ghost at (90,60) with doors at (0,0) (distance 150) and (120,60) (distance 30) picks the
     * second.
     */
    private void updateEnemyTargets() {
        // With no ghosts or no home doors there is nothing to pick from, and doors.get(0) below
        // needs at least one door.
        if (GameScreen.enemies.isEmpty() || this.homeDoors.isEmpty()) {
            return;
        }
        for (int i = 0; i < GameScreen.enemies.size(); ++i) {
            Ghost ghost = (Ghost) GameScreen.enemies.get(i);
            if (!ghost.type.equals("enemy_01")) {
                ghost.returned = true;
                ArrayList doors = this.homeDoors;
                HomeDoor nearest = (HomeDoor) doors.get(0);
                float dx = Math.abs(((HomeDoor) doors.get(0)).x - ghost.x);
                float min = dx + Math.abs(((HomeDoor) doors.get(0)).y - ghost.y);
                for (HomeDoor home : (ArrayList<HomeDoor>) doors) {
                    dx = Math.abs(home.x - ghost.x) + Math.abs(home.y - ghost.y);
                    if (dx < min) {
                        min = dx;
                        nearest = home;
                    }
                }
                ghost.homeDoor = nearest;
                // randomNeighbor reads ghostPath, so this needs the tile scan in onLoad to have
                // run first.
                ghost.target = ghost.randomNeighbor(this.ghostPath, ghost.homeDoor);
                // The candidate list starts with the target and then lists every ghost-house
                // point; run hands it to chase for the walk home.
                Object clone = new ArrayList();
                ((ArrayList) clone).add(ghost.target);
                ((ArrayList) clone).addAll(this.ghostWalkable);
                ghost.visitedCandidates = (ArrayList) clone;
            }
        }
    }

    /**
     * When automatic turning is off and the player is not blocked, a wanted direction across the
     * current axis is replaced by the current direction. Example: moving right (3) and asking for
     * up (0) leaves the wanted direction 3. A reversal on the same axis is kept. After a stop at a
     * wall, blockedAhead lets any turn through.
     */
    private void applyQueuedDirection() {
        if (GameScreen.autoTurn || this.blockedAhead) {
            return;
        }
        // A current direction of 4 (standing) matches neither branch, so the wanted direction
        // stays unchanged.
        if (GameScreen.player.speedLevel_03 == 1 || GameScreen.player.speedLevel_03 == 0) {
            if (GameScreen.player.upDownLevel == 2 || GameScreen.player.upDownLevel == 3) {
                GameScreen.player.upDownLevel = GameScreen.player.speedLevel_03;
            }
        }
        else if ((GameScreen.player.speedLevel_03 == 2 || GameScreen.player.speedLevel_03 == 3) && (GameScreen.player.upDownLevel == 0 || GameScreen.player.upDownLevel == 1)) {
            GameScreen.player.upDownLevel = GameScreen.player.speedLevel_03;
        }
    }

    /**
     * Swaps up with down and left with right on the wanted direction. onSwipe and the tilt branch
     * call it before applyQueuedDirection, so that method compares the flipped direction.
     */
    private static void reverseDirection() {
        if (GameScreen.gravityReversed) {
            switch (GameScreen.player.upDownLevel) {
                case 0: {
                    GameScreen.player.upDownLevel = 1;
                    break;
                }
                case 1: {
                    GameScreen.player.upDownLevel = 0;
                    break;
                }
                case 2: {
                    GameScreen.player.upDownLevel = 3;
                    break;
                }
                case 3: {
                    GameScreen.player.upDownLevel = 2;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Tests the player against each ghost that is not already frightened. A ghost's box is its
     * animation's collision box shifted by the ghost position plus 15. While the player is moving,
     * a ghost is frightened if home doors exist and it is neither scared nor enemy_01; otherwise
     * it is removed. A touch while the player is neither moving nor stopped sets playerDied, which
     * render handles.
     */
    private void checkEnemyCollisions() {
        for (int i = 0; i < GameScreen.enemies.size(); ++i) {
            if (!((Ghost) GameScreen.enemies.get(i)).frightened) {
                Pacman pacman = GameScreen.player;
                Ghost ghost = (Ghost) GameScreen.enemies.get(i);
                int left = (int) ghost.x + 15;
                int top = (int) ghost.y + 15;
                Rect rect = ((AnimComponent)ghost.component).animation.getCollisionBox(0, 0);
                rect.left += left;
                rect.top += top;
                rect.right += left;
                rect.bottom += top;
                if (pacman.overlaps(rect)) {
                    if (GameScreen.player.moving) {
                        if (homeDoors.size() != 0 && !((Ghost) GameScreen.enemies.get(i)).scared && !((Ghost) GameScreen.enemies.get(i)).type.equals("enemy_01")) {
                            // (int)(random * 3) + 1 gives 1, 2 or 3; e.g. random 0.7 gives 2.1,
                            // then 2 + 1 = 3, so "s_mon_3.mp3" plays.
                            Audio.playEffect("s_mon_" + ((int) (Math.random() * 3.0) + 1) + ".mp3");
                            ((Ghost) GameScreen.enemies.get(i)).frightened = true;
                        } else {
                            // Stepping i back keeps the loop from skipping the ghost that moves
                            // into the removed slot.
                            GameScreen.enemies.remove(i);
                            --i;
                        }
                    } else if (!GameScreen.player.stopped) {
                        this.playerDied = true;
                    }
                }
            }
        }
    }

    /**
     * For each power-up on the map that the player touches: play the pickup sound, drop held items
     * it replaces or cancels, then store it. Only a stored item leaves powerUps. Afterwards
     * updateItems runs the held items' effects once per call.
     */
    private void collectItems() {
        for (int i = 0; i < this.powerUps.size(); ++i) {
            if (GameScreen.player.overlaps(((PowerUp) this.powerUps.get(i)).getHitRect())) {
                Audio.playEffect("s_item.mp3");
                Pacman pacman = GameScreen.player;
                PowerUp picked = (PowerUp) this.powerUps.get(i);
                // picking up an item of a kind already held drops the held one
                if (!pacman.heldItems.isEmpty()) {
                    for (int j = 0; j < pacman.heldItems.size(); j++) {
                        PowerUp held = (PowerUp) pacman.heldItems.get(j);
                        // Cactus items are exempt, so several of them can be held at once.
                        if (picked.effectName.equals(held.effectName) && !picked.effectName.equals("item_cactus")) {
                            held.removeEffect(pacman, GameScreen.enemies, this.playerPath);
                            pacman.heldItems.remove(held);
                        }
                    }
                }
                Pacman holder = GameScreen.player;
                PowerUp collected = (PowerUp) this.powerUps.get(i);
                // opposite speed items cancel each other
                if (!holder.heldItems.isEmpty()) {
                    if (collected.effectName.equals("item_speedslow")) {
                        PowerUp opposite = holder.findItem("item_speedup");
                        if (opposite != null) {
                            opposite.removeEffect(holder, GameScreen.enemies, this.playerPath);
                            holder.heldItems.remove(opposite);
                        }
                    } else if (collected.effectName.equals("item_speedup")) {
                        PowerUp opposite = holder.findItem("item_speedslow");
                        if (opposite != null) {
                            opposite.removeEffect(holder, GameScreen.enemies, this.playerPath);
                            holder.heldItems.remove(opposite);
                        }
                    } else if (collected.effectName.equals("item_UFO")) {
                        // The loop walks a copy because held items are removed from the real list
                        // inside it.
                        for (PowerUp held : new ArrayList<PowerUp>(holder.heldItems)) {
                            held.removeEffect(holder, GameScreen.enemies, this.playerPath);
                            holder.heldItems.remove(held);
                        }
                    }
                }
                // With four items held, the oldest is dropped and its effect removed, and the new
                // item stays on the map. While the player still overlaps it, the next call finds a
                // free slot and takes it.
                if (GameScreen.player.heldItems.size() == 4) {
                    ((PowerUp) GameScreen.player.heldItems.get(0)).removeEffect(GameScreen.player, GameScreen.enemies, this.playerPath);
                    GameScreen.player.heldItems.remove(0);
                } else {
                    GameScreen.player.heldItems.add((PowerUp) this.powerUps.get(i));
                    this.powerUps.remove(i);
                    --i;
                }
            }
        }
        if (!GameScreen.player.heldItems.isEmpty()) {
            GameScreen.player.updateItems(GameScreen.enemies, this.iconButtons, this.playerPath);
        }
    }

    /**
     * Tests each held item's cactus sprite, a 30x15 box from its position, against each ghost's
     * 30x30 box. Ghosts already frightened are skipped, scared ghosts are removed, and others are
     * frightened with a random sound as in checkEnemyCollisions.
     */
    private static void checkBossCollisions() {
        if (GameScreen.player.heldItems == null || GameScreen.player.heldItems.isEmpty()) {
            return;
        }
        for (PowerUp powerUp : (ArrayList<PowerUp>) GameScreen.player.heldItems) {
            if (powerUp.cactusSprite != null) {
                for (int i = 0; i < GameScreen.enemies.size(); ++i) {
                    Ghost enemy = (Ghost) GameScreen.enemies.get(i);
                    int[] array = {(int) powerUp.cactusSprite.x, (int) powerUp.cactusSprite.y, (int) powerUp.cactusSprite.x + 30, (int) powerUp.cactusSprite.y + 15};
                    int[] array2 = {(int) enemy.x, (int) enemy.y, (int) enemy.x + 30, (int) enemy.y + 30};
                    if (!enemy.frightened && Collision.intersects(array, array2)) {
                        if (enemy.scared) {
                            GameScreen.enemies.remove(enemy);
                            --i;
                        }
                        else {
                            Audio.playEffect("s_mon_" + ((int) (Math.random() * 3.0) + 1) + ".mp3");
                            enemy.frightened = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void render(x batch, float offsetX, float offsetY) {
        Collections.sort(this.map.objects, enemyOrder);
        this.map.layer.draw(batch);
        if (!this.map.objects.isEmpty()) {
            for (MapObject obj : (ArrayList<MapObject>) this.map.objects) {
                if (obj.visible) {
                    if (obj instanceof MapItem) {
                        MapItem mapObject = (MapItem) obj;
                        // These objects are drawn from their own lists later in the frame (ghosts,
                        // power-ups, traps, home doors and the boss), so they are skipped here.
                        if (mapObject.name.contains("enemy") || mapObject.name.contains("item") || mapObject.name.contains("home_door") || mapObject.name.contains("boss")) continue;
                    }
                    obj.draw(batch, obj.x, obj.y);
                }
            }
        }
        for (Sprite sprite : (Iterable<Sprite>) this.sprites) {
            if (sprite.name.equals("label")) {
                ((AnimComponent)sprite.component).setProperty((byte) 4, new short[] {this.mapTier });
            }
            sprite.draw(batch, sprite.x, sprite.y);
        }
        // With bean bounce on, each bean whose 30x30 box touches the player's box moves 10 px
        // toward the player on each axis where their positions differ. Example: bean at (60,30),
        // player at (45,30): dx = 15, dy = 0, so the bean moves to x = 50. A bean whose hit rect
        // then meets the player's hit box is marked collected and removed.
        if (GameScreen.beanBounce) {
            for (Mine mine : (ArrayList<Mine>) this.beans) {
                Pacman pacman = GameScreen.player;
                int mineX = (int) mine.x;
                int mineY = (int) mine.y;
                int playerX = (int) pacman.x;
                int playerY = (int) pacman.y;
                // beans touching the player are pulled one step towards it
                if (Collision.intersects(new int[] { mineX, mineY, mineX + 30, mineY + 30 }, new int[] { playerX, playerY, playerX + 30, playerY + 30 })) {
                    int dx = mineX - playerX;
                    int dy = mineY - playerY;
                    if (dx == 0 && dy > 0) {
                        mine.y -= 10.0f;
                    }
                    else if (dx == 0 && dy < 0) {
                        mine.y += 10.0f;
                    }
                    else if (dy == 0 && dx > 0) {
                        mine.x -= 10.0f;
                    }
                    else if (dy == 0 && dx < 0) {
                        mine.x += 10.0f;
                    }
                    else if (dy > 0 && dx < 0) {
                        mine.x += 10.0f;
                        mine.y -= 10.0f;
                    }
                    else if (dy > 0 && dx > 0) {
                        mine.x -= 10.0f;
                        mine.y -= 10.0f;
                    }
                    else if (dy < 0 && dx > 0) {
                        mine.x -= 10.0f;
                        mine.y += 10.0f;
                    }
                    else if (dy < 0 && dx < 0) {
                        mine.x += 10.0f;
                        mine.y += 10.0f;
                    }
                    if (Collision.intersects(new int[] { mine.getHitRect().left, mine.getHitRect().top, mine.getHitRect().right, mine.getHitRect().bottom }, new int[] { pacman.getHitBox().left, pacman.getHitBox().top, pacman.getHitBox().right, pacman.getHitBox().bottom })) {
                        mine.collected = true;
                    } else {
                        // Only the entry added to eatenBeans changes; a null entry removes nothing
                        // from beans, so untouched beans stay.
                        mine = null;
                    }
                } else {
                    mine = null;
                }
                this.eatenBeans.add(mine);
            }
            if (!this.eatenBeans.isEmpty()) {
                this.beans.removeAll(this.eatenBeans);
                // removeAll with the list itself empties the scratch list for the next frame.
                this.eatenBeans.removeAll(this.eatenBeans);
            }
        }
        Pacman pacman = GameScreen.player;
        ArrayList beanBounds = this.beanBounds;
        ArrayList beans = this.beans;
        final int[] playerBox = { pacman.getHitBox().left, pacman.getHitBox().top, pacman.getHitBox().right, pacman.getHitBox().bottom };
        // A copy is walked because matching rectangles are removed from beanBounds inside the
        // loop. Mine.findAt locates the bean by the same box, so both lists shrink together.
        for (Rect rectangle : new ArrayList<Rect>(beanBounds)) {
            final int[] beanBox = { rectangle.left, rectangle.top, rectangle.right, rectangle.bottom };
            if (Collision.intersects(beanBox, playerBox)) {
                beans.remove(Mine.findAt(beans, beanBox));
                beanBounds.remove(rectangle);
            }
        }
        for (PowerUp powerUp2 : (ArrayList<PowerUp>) this.powerUps) {
            powerUp2.draw(batch, powerUp2.x, powerUp2.y);
        }
        if (!GameScreen.player.heldItems.isEmpty()) {
            for (PowerUp powerUp3 : (ArrayList<PowerUp>) GameScreen.player.heldItems) {
                if (powerUp3.cactusSprite != null) {
                    powerUp3.cactusSprite.draw(batch, powerUp3.cactusSprite.x, powerUp3.cactusSprite.y);
                }
            }
        }
        for (HomeDoor homeDoor : (ArrayList<HomeDoor>) this.homeDoors) {
            homeDoor.draw(batch, homeDoor.x, homeDoor.y);
        }
        for (Mine mine4 : (ArrayList<Mine>) this.beans) {
            mine4.draw(batch, mine4.x, mine4.y);
        }
        for (Item item : (ArrayList<Item>) this.traps) {
            if (item.itemName.equals("item_watergun") && item.on) {
                for (Sprite waterSprite : (ArrayList<Sprite>) item.sprites) {
                    waterSprite.draw(batch, waterSprite.x, waterSprite.y);
                }
            }
            else if (item.itemName.equals("item_snowgun") && item.on) {
                for (Sprite snowSprite : (ArrayList<Sprite>) item.sprites) {
                    snowSprite.draw(batch, snowSprite.x, snowSprite.y);
                }
            }
            item.draw(batch, item.x, item.y);
        }
        for (Ghost ghost : (ArrayList<Ghost>) GameScreen.enemies) {
            ghost.draw(batch, ghost.x, ghost.y);
        }
        for (PlayerBullet playerBullet : (ArrayList<PlayerBullet>) this.effects) {
            // Bullets move as they are drawn, so they advance once per frame, not per tick.
            playerBullet.update(this.playerPath, GameScreen.enemies, GameScreen.player, this.homeDoors);
            playerBullet.draw(batch, playerBullet.x, playerBullet.y);
        }
        // levelCompleted makes this block run once even though later frames still see an empty
        // bean list.
        if (this.beans.size() == 0 && !this.levelCompleted) {
            this.levelCompleted = true;
            // The score is the elapsed seconds, so lower is better.
            GameScreen.finalScore = this.elapsedTime;
            final String level = GameScreen.level;
            final int score = this.elapsedTime;
            // keep the best (lowest) time per level
            if (LevelData.timeMap.get(level) != null) {
                if (score < ((Integer) LevelData.timeMap.get(level)).intValue()) {
                    LevelData.timeMap.put(level, score);
                }
            }
            else {
                LevelData.timeMap.put(level, score);
            }
            Prefs.put("timeMap", LevelData.timeMap);
            Prefs.save();
            // The next level is saved with value 5 only while the first medal is still held, the
            // next level is below 121 and its stored value is 4.
            int nextLevel = Integer.valueOf(GameScreen.level).intValue() + 1;
            if (nextLevel < 121 && LevelData.getLevelLimit(nextLevel + "") == 4 && firstStageActive) {
                LevelData.saveLevel(nextLevel + "", 5);
            }
            // medalTier is 0 to 3 from the first stage flag still set, 3 when all are cleared. It
            // is saved only when lower than the stored value. Example: stored 2 and the second
            // stage still active gives tier 1, and 1 < 2, so 1 is saved.
            final int getLevelLimit = LevelData.getLevelLimit(GameScreen.level);
            if (GameScreen.firstStageActive) {
                this.medalTier = 0;
            }
            else if (GameScreen.secondStageActive) {
                this.medalTier = 1;
            }
            else if (GameScreen.thirdStageActive) {
                this.medalTier = 2;
            }
            else {
                this.medalTier = 3;
            }
            if (getLevelLimit > this.medalTier) {
                LevelData.saveLevel(GameScreen.level, this.medalTier);
            }
            // The completion counter grows only for first-stage finishes; the tips check compares
            // it against multiples of 6.
            if (GameScreen.firstStageActive) {
                int count = (int) Prefs.getInt("completeCount");
                count++;
                Prefs.put("completeCount", count);
                Prefs.save();
            }
            Prefs.put("gameMedal", Integer.valueOf(this.medalTier));
            FormManager.openForm(null, "complete");
            // Stops run's loop, so the ghost thread ends after its current pass.
            this.running = false;
        }
        if (GameScreen.timeFrozen) {
            // The timer is paused again on every frame while timeFrozen is set.
            Timers.pause(GameScreen.timerTimeUp);
        }
        // Runs once per screen. Listed levels open the tips form with their index. The vote form
        // opens when rating is not recorded and completeCount is a multiple of 6, e.g. 0, 6 or 12.
        if (!tipsChecked) {
            if (tipIndexByLevel.keySet().contains(level)) {
                tipShown = true;
                ScreenController.tipIndex = (Integer) tipIndexByLevel.get(level);
                FormManager.openForm(null, "tips");
            } else {
                tipShown = false;
            }
            int completeCount = (int) Prefs.getInt("completeCount");
            if (!LevelData.isRate() && completeCount % 6 == 0) {
                FormManager.openForm(null, "vote");
            }
            tipsChecked = true;
        }
        if (boss != null) {
            boss.draw(batch, boss.x, boss.y);
        }

        // powered hides the player sprite; a refuge and the death sequence both set it.
        if (!GameScreen.player.powered) {
            GameScreen.player.draw(batch, GameScreen.player.x, GameScreen.player.y);
        }
        // Death cancels the tick timer, so movement, traps and ghosts stop. A death animation is
        // placed 15 px into the player's tile, and FailListener is attached to it for event 2.
        if (this.playerDied) {
            Timers.cancel(new short[] {GameScreen.timerTick });
            this.playerDied = false;
            Audio.playEffect("s_die.mp3");
            GameScreen.player.powered = true;
            final Sprite deathSprite = new Sprite(this);
            deathSprite.setPosition(GameScreen.player.x + 15.0f, GameScreen.player.y + 15.0f);
            deathSprite.setComponent(Components.create("pacman_01", 4));
            ((AnimComponent)deathSprite.component).setProperty((byte) 2, new short[] { 1 });
            this.addChild(deathSprite);
            deathSprite.addListener(2, new FailListener(this));
        }
    }

    @Override
    public final synchronized void onTimer(final short timerId) {
        if (GameScreen.timerTraps == timerId) {
            // Every 3 s each trap's activate runs; its on flag gates the checks in the tick.
            for (int i = 0; i < this.traps.size(); ++i) {
                ((Item) this.traps.get(i)).activate();
            }
        }
        if (this.snowgunTimerId == timerId) {
            // Ends the snow freeze: movement resumes on the next tick and the shield sprite is
            // dropped.
            GameScreen.player.frozen = false;
            GameScreen.player.shieldEffect = null;
        }
        if (GameScreen.timerTimeUp == timerId) {
            // Below the total limit one second is added per call, unless a time bonus is pending.
            // The bonus takes off 10 seconds, or all of them if fewer remain, and credits the bar.
            // Example: elapsed 25 becomes 15 with 10 credited; elapsed 7 becomes 0 with 7
            // credited.
            if (this.elapsedTime < this.totalLimit) {
                if (GameScreen.timeBonus) {
                    if (this.elapsedTime - 10 <= 0) {
                        this.scoreLabel.addAmount(this.elapsedTime);
                        this.elapsedTime = 0;
                    } else {
                        this.scoreLabel.addAmount(10);
                        this.elapsedTime -= 10;
                    }
                    GameScreen.timeBonus = false;
                } else {
                    ++this.elapsedTime;
                    scoreLabel.total -= 1;
                    // The bar slides left by the used share of the limit. Example: maxValue 100,
                    // total 75, width 200, spacing 4 gives ratio 0.75 and x = -0.25 * 200 + 4 =
                    // -46.
                    final float ratio = scoreLabel.total / (float) scoreLabel.maxValue;
                    scoreLabel.label.setPosition((ratio - 1.0f) * scoreLabel.label.width + scoreLabel.spacing, scoreLabel.label.y);
                    // Passing a medal limit clears its stage flag and swaps its icon. The flag
                    // makes each swap happen once, and the flags decide medalTier at completion.
                    if (GameScreen.firstStageActive && this.elapsedTime > this.goldLimit) {
                        GameScreen.firstStageActive = false;
                        scoreLabel.firstIcon.setComponent(Components.create("gameform", 7));
                        ((AnimComponent)scoreLabel.firstIcon.component).setProperty((byte) 2, new short[] { 0 });
                        this.addChild(scoreLabel.firstIcon);
                    }
                    if (GameScreen.secondStageActive && this.elapsedTime > this.silverLimit) {
                        GameScreen.secondStageActive = false;
                        scoreLabel.secondIcon.setComponent(Components.create("gameform", 9));
                        ((AnimComponent)scoreLabel.secondIcon.component).setProperty((byte) 2, new short[] { 0 });
                        this.addChild(scoreLabel.secondIcon);
                    }
                    if (GameScreen.thirdStageActive && this.elapsedTime > this.copperLimit) {
                        GameScreen.thirdStageActive = false;
                        scoreLabel.thirdIcon.setComponent(Components.create("gameform", 11));
                        ((AnimComponent)scoreLabel.thirdIcon.component).setProperty((byte) 2, new short[] { 0 });
                        this.addChild(scoreLabel.thirdIcon);
                    }
                }
            } else {
                // Once elapsedTime reaches totalLimit the time-up form opens instead of counting.
                FormManager.openForm(null, "timeup", new Object[] { Boolean.valueOf(true) });
            }
            // While firingBullets is set, one bullet is added per second at the player, and render
            // moves it.
            if (GameScreen.firingBullets) {
                final PlayerBullet playerBullet = new PlayerBullet(GameScreen.player);
                this.effects.add(playerBullet);
            }
        }
        // The 40 ms tick: traps first, then the bean sound, then either the eating branch or
        // warps, contacts and normal movement, then tilt input, warp release, ghosts and the boss.
        if (GameScreen.timerTick == timerId) {
            if (!this.traps.isEmpty()) {
                for (int i = 0; i < this.traps.size(); ++i) {
                    final Item item = (Item) this.traps.get(i);
                    final Pacman pacman = GameScreen.player;
                    if (item.itemName.equals("item_prick")) {
                        final int[] array = { (int) item.x, (int) item.y, (int) item.x + 30, (int) item.y + 30 };
                        final int[] array3 = { pacman.getHitBox().left, pacman.getHitBox().top, pacman.getHitBox().right, pacman.getHitBox().bottom };
                        // A raised prick kills on overlap unless the player is stopped.
                        if (item.on && Collision.intersects(array3, array) && !pacman.stopped) {
                            this.playerDied = true;
                        }
                    }
                    else if (item.itemName.equals("item_watergun")) {
                        if (item.on) {
                            for (int j = 0; j < item.sprites.size(); ++j) {
                                final Sprite waterSprite = (Sprite) item.sprites.get(j);
                                final int waterX = (int) waterSprite.x - 15;
                                final int waterY = (int) waterSprite.y - 15;
                                // The jet sprite position minus 15 must equal the player's
                                // position exactly, so a push only happens when the player is
                                // aligned with the jet tile.
                                if ((int) pacman.x == waterX && (int) pacman.y == waterY) {
                                    // the water jet's frame sets the direction the player is pushed to
                                    switch (((AnimComponent)waterSprite.component).getState()) {
                                        case 1: {
                                            pacman.upDownLevel = 0;
                                            break;
                                        }
                                        case 2: {
                                            pacman.upDownLevel = 1;
                                            break;
                                        }
                                        case 3: {
                                            pacman.upDownLevel = 2;
                                            break;
                                        }
                                        case 4: {
                                            pacman.upDownLevel = 3;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    else if (item.itemName.equals("item_snowgun")) {
                        if (item.on) {
                            final int[] array4 = { pacman.getHitBox().left, pacman.getHitBox().top, pacman.getHitBox().right, pacman.getHitBox().bottom };
                            int k = 0;
                            while (k < item.sprites.size()) {
                                final Sprite snowSprite = (Sprite) item.sprites.get(k);
                                final int[] array5 = { (int) snowSprite.x - 15, (int) snowSprite.y - 15, (int) snowSprite.x + 15, (int) snowSprite.y + 15 };
                                // Every tick spent touching snow sets frozen again and starts a new
                                // one-shot 2-second timer. snowgunTimerId keeps only the latest
                                // timer, so only that one ends the freeze.
                                if (Collision.intersects(array4, array5)) {
                                    pacman.shieldEffect = new Sprite(item);
                                    pacman.shieldEffect.setComponent(Components.create("item_snowgun", 5));
                                    pacman.frozen = true;
                                    this.snowgunTimerId = Timers.start(this, 2000, (byte) 1);
                                }
                                ++k;
                            }
                        }
                    }
                    else if (item.itemName.equals("item_refuge")) {
                        final AnimComponent refugeAnim = (AnimComponent) item.component;
                        // Stepping exactly onto a raised refuge hides the player, lowers the
                        // refuge, saves the current direction in item.type and stands the player
                        // with direction 4. onSwipe can lift that 4 so the player can move off.
                        // Once the position differs, the saved direction comes back and the refuge
                        // is raised again.
                        if (pacman.x == item.x && pacman.y == item.y && item.on) {
                            refugeAnim.setState((short) 1);
                            item.on = false;
                            pacman.powered = true;
                            item.type = pacman.speedLevel_03;
                            pacman.speedLevel_03 = 4;
                        }
                        if (refugeAnim.getState() == 1) {
                            if (pacman.x != item.x || pacman.y != item.y) {
                                pacman.speedLevel_03 = item.type;
                                refugeAnim.setState((short) 0);
                                item.on = true;
                                pacman.powered = false;
                            }
                        }
                    }
                }
            }
            final ArrayList beans = this.beans;
            // The sound plays once per tick that lost beans, however many were eaten.
            if (beans.size() < this.lastBeanCount) {
                this.lastBeanCount = beans.size();
                Audio.playEffect("s_bean.mp3");
            }
            // In this mode the player does not use the blocking rules below. On each tile boundary
            // the next tile comes from the wanted direction; a scare tile there stops the player
            // with 4, otherwise that direction is taken. Example: at (60,90) wanting right, the
            // next tile is (90,90). Alignment needs positions to land on multiples of 30, so
            // playerSpeed must divide 30: at 5, a tile takes 6 ticks.
            if (GameScreen.player.eating) {
                final Pacman pacman = GameScreen.player;
                final ArrayList scareTiles = this.scareTiles;
                if ((int) pacman.x % 30 == 0 && (int) pacman.y % 30 == 0) {
                    pacman.nextX = (int) pacman.x;
                    pacman.nextY = (int) pacman.y;
                    switch (pacman.upDownLevel) {
                        case 0: {
                            pacman.nextY -= 30;
                            break;
                        }
                        case 1: {
                            pacman.nextY += 30;
                            break;
                        }
                        case 2: {
                            pacman.nextX -= 30;
                            break;
                        }
                        case 3: {
                            pacman.nextX += 30;
                            break;
                        }
                        default:
                            break;
                    }
                    pacman.startPoint = new Point(pacman.nextX, pacman.nextY);
                    if (scareTiles.contains(pacman.startPoint)) {
                        pacman.speedLevel_03 = 4;
                    }
                    else {
                        pacman.speedLevel_03 = pacman.upDownLevel;
                    }
                }
                switch (pacman.speedLevel_03) {
                    case 0: {
                        pacman.y -= (float) GameScreen.playerSpeed;
                        break;
                    }
                    case 1: {
                        pacman.y += (float) GameScreen.playerSpeed;
                        break;
                    }
                    case 2: {
                        pacman.x -= (float) GameScreen.playerSpeed;
                        break;
                    }
                    case 3: {
                        pacman.x += (float) GameScreen.playerSpeed;
                        break;
                    }
                    default:
                        break;
                }
                // Items, pellets and ghosts are handled by the player's own methods here, not by
                // collectItems and checkEnemyCollisions.
                GameScreen.player.updateUfoAndItems(this.powerUps, GameScreen.enemies, this.iconButtons, this.playerPath);
                GameScreen.player.eatPellets(this.beanBounds, this.beans);
                GameScreen.player.catchGhosts(GameScreen.enemies);
            }
            else {
                // Warps compare the truncated position with tile points, so they fire only when
                // the player stands exactly on a warp tile.
                final int tileX = (int) GameScreen.player.x;
                final int tileY = (int) GameScreen.player.y;
                final Point point = new Point(tileX, tileY);
                // paired warp tiles move the player to the other end
                if (!this.warpPointsA.isEmpty() && this.warpPointsA.contains(point) && GameScreen.player.lastPoint == null) {
                    final Point warp = (Point) this.warpMapA.get(point);
                    // lastPoint marks the destination so the player is not sent back at once.
                    // Example: pair (30,60) and (300,60): landing on (30,60) moves the player to
                    // (300,60), and lastPoint (300,60) blocks further warps until the player moves
                    // off.
                    GameScreen.player.lastPoint = warp;
                    GameScreen.player.x = warp.x;
                    GameScreen.player.y = warp.y;
                }
                if (!this.warpPointsB.isEmpty() && this.warpPointsB.contains(point) && GameScreen.player.lastPoint == null) {
                    final Point warp2 = (Point) this.warpMapB.get(point);
                    GameScreen.player.lastPoint = warp2;
                    GameScreen.player.x = warp2.x;
                    GameScreen.player.y = warp2.y;
                }
                if (!this.warpPointsC.isEmpty() && this.warpPointsC.contains(point) && GameScreen.player.lastPoint == null) {
                    final Point warp3 = (Point) this.warpMapC.get(point);
                    GameScreen.player.lastPoint = warp3;
                    GameScreen.player.x = warp3.x;
                    GameScreen.player.y = warp3.y;
                }
                if (!this.teleportTiles.isEmpty() && this.teleportTiles.contains(point) && GameScreen.player.lastPoint == null) {
                    // The current tile is removed from a copy, by Point equality since point is a
                    // Point, so the jump always goes to a different teleport tile.
                    final ArrayList list = new ArrayList();
                    list.addAll(this.teleportTiles);
                    list.remove(point);
                    final Point lastPoint = (Point) list.get((int) (Math.random() * list.size()));
                    GameScreen.player.lastPoint = lastPoint;
                    GameScreen.player.x = lastPoint.x;
                    GameScreen.player.y = lastPoint.y;
                }
                // Contacts and pickups run after warps, so they use the position after any jump.
                this.checkEnemyCollisions();
                this.collectItems();
                // While frozen by snow the player does not move, but contacts and pickups above
                // still run.
                if (!GameScreen.player.frozen) {
                    this.blockedAhead = false;
                    final int playerX = (int) GameScreen.player.x;
                    final int playerY = (int) GameScreen.player.y;
                    // speedLevel_03 is the current direction, upDownLevel the wanted one
                    switch (GameScreen.player.speedLevel_03) {
                        // Moving up. Wanting up: at a tile boundary with a wall ahead, stop and
                        // set blockedAhead. Wanting down: reverse at once unless a wall is below
                        // at a boundary. Wanting left or right: keep climbing until aligned, then
                        // turn if the side tile is open, else keep going up if open, else stop.
                        case 0: {
                            switch (GameScreen.player.upDownLevel) {
                                case 0: {
                                    // The wall test runs only on a tile boundary (playerY % 30 ==
                                    // 0); between boundaries the player keeps moving toward the
                                    // next one.
                                    if (playerY % 30 == 0 && !containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        this.blockedAhead = true;
                                        break;
                                    }
                                    GameScreen.player.y -= GameScreen.playerSpeed;
                                    break;
                                }
                                case 1: {
                                    if (playerY % 30 == 0 && !containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        break;
                                    }
                                    GameScreen.player.y += GameScreen.playerSpeed;
                                    GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                    ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.speedLevel_03);
                                    break;
                                }
                                case 2: {
                                    if (playerY % 30 != 0) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    // Example: at (60,90) wanting left with (30,90) open, x drops
                                    // to 55 and left becomes the current direction.
                                    if (containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    // Both the side tile and the tile ahead are closed: the player
                                    // stops without setting blockedAhead, so applyQueuedDirection
                                    // keeps dropping a perpendicular request only while it is off.
                                    break;
                                }
                                case 3: {
                                    if (playerY % 30 != 0) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        // Moving down: same rules as moving up, with the vertical signs mirrored.
                        case 1: {
                            switch (GameScreen.player.upDownLevel) {
                                case 0: {
                                    if (playerY % 30 == 0 && !containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        break;
                                    }
                                    GameScreen.player.y -= GameScreen.playerSpeed;
                                    GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                    ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                    break;
                                }
                                case 1: {
                                    if (playerY % 30 == 0 && !containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        this.blockedAhead = true;
                                        break;
                                    }
                                    GameScreen.player.y += GameScreen.playerSpeed;
                                    break;
                                }
                                case 2: {
                                    if (playerY % 30 != 0) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                case 3: {
                                    if (playerY % 30 != 0) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        // Moving left: the perpendicular cases wait for playerX to align, then
                        // test the tiles above or below before the tile to the left.
                        case 2: {
                            switch (GameScreen.player.upDownLevel) {
                                case 0: {
                                    if (playerX % 30 != 0) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    if (playerX % 30 != 0) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x -= GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (playerX % 30 == 0 && !containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        this.blockedAhead = true;
                                        break;
                                    }
                                    GameScreen.player.x -= GameScreen.playerSpeed;
                                    break;
                                }
                                case 3: {
                                    if (playerX % 30 == 0 && !containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        break;
                                    }
                                    GameScreen.player.x += GameScreen.playerSpeed;
                                    GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                    ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        // Moving right: mirror of the left case; only wanting right can set
                        // blockedAhead here.
                        case 3: {
                            switch (GameScreen.player.upDownLevel) {
                                case 0: {
                                    if (playerX % 30 != 0) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y - 30.0f, this.playerPath)) {
                                        GameScreen.player.y -= GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    if (playerX % 30 != 0) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x, GameScreen.player.y + 30.0f, this.playerPath)) {
                                        GameScreen.player.y += GameScreen.playerSpeed;
                                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                        ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                        break;
                                    }
                                    if (containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        GameScreen.player.x += GameScreen.playerSpeed;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (playerX % 30 == 0 && !containsPoint(GameScreen.player.x - 30.0f, GameScreen.player.y, this.playerPath)) {
                                        break;
                                    }
                                    GameScreen.player.x -= GameScreen.playerSpeed;
                                    GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                                    ((AnimComponent)GameScreen.player.component).setState(GameScreen.player.upDownLevel);
                                    break;
                                }
                                case 3: {
                                    if (playerX % 30 == 0 && !containsPoint(GameScreen.player.x + 30.0f, GameScreen.player.y, this.playerPath)) {
                                        this.blockedAhead = true;
                                        break;
                                    }
                                    GameScreen.player.x += GameScreen.playerSpeed;
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Cactus checks use the position after this tick's movement.
                checkBossCollisions();
            }
            // tilt control: the wanted direction comes from the device gravity
            if (this.controlMode == 1) {
                // In tilt mode the wanted direction is read from the stored gravityDir on every
                // tick.
                GameScreen.player.upDownLevel = (Byte) Prefs.get("gravityDir");
                // hidden is set only here and in onSwipe, so the first input after load sets the
                // current direction and rebuilds the player component; later input only changes
                // the wanted direction.
                if (!GameScreen.player.hidden) {
                    GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                    GameScreen.player.setComponent(Components.create("pacman_01", GameScreen.player.upDownLevel));
                    GameScreen.player.hidden = true;
                }
                GameScreen.reverseDirection();
                this.applyQueuedDirection();
                if (GameScreen.player.eating) {
                    GameScreen.player.upDownLevel = GameScreen.player.upDownLevel;
                }
            }
            // Once the player has moved off the warp destination, lastPoint is cleared and warps
            // work again.
            if (GameScreen.player.lastPoint != null && (GameScreen.player.lastPoint.x != GameScreen.player.x || GameScreen.player.lastPoint.y != GameScreen.player.y)) {
                GameScreen.player.lastPoint = null;
            }
            // ghostsFrozen holds every ghost in place. Ghosts marked returned are left to run.
            // Frightened ones walk home through returnHome, and the rest move by their type toward
            // the player.
            if (!GameScreen.enemies.isEmpty() && !ghostsFrozen) {
                for (Ghost ghost : (ArrayList<Ghost>) GameScreen.enemies) {
                    if (!ghost.returned) {
                        if (ghost.frightened) {
                            ghost.returnHome(this.ghostPath, this.ghostWalkable);
                            continue;
                        }
                        ghost.updateByType(this.ghostPath, GameScreen.player);
                    }
                }
            }
            if (boss != null) {
                // The boss receives the bean, tile and ghost lists and may change them.
                boss.update(this.beans, this.beanBounds, mapTier, scareTiles, enemies, ghostPath, itemPoints);
            }
        }
    }

    @Override
    public final void run() {
        // The thread also ends once another level has replaced the ghost list it started with.
        final ArrayList levelEnemies = GameScreen.enemies;
        // The identity check ends the thread if enemies now points to a list from a later onLoad.
        while (this.running && levelEnemies == GameScreen.enemies) {
            final long currentTimeMillis = System.currentTimeMillis();
            // The tick and the frame change the ghost list on the main thread, holding this
            // screen's lock, so the list is walked here under the same lock.
            synchronized (this) {
                for (Ghost ghost : (ArrayList<Ghost>) levelEnemies) {
                    // chasing makes each returned ghost join the queue only once; caught is
                    // cleared for the walk home.
                    if (ghost.returned && !ghost.chasing) {
                        this.returningGhosts.add(ghost);
                        ghost.chasing = true;
                        ghost.caught = false;
                    }
                }
            }
            // ghosts walk back home one at a time
            if (!this.returningGhosts.isEmpty() && this.returningGhosts.size() > 0) {
                final Ghost ghost = (Ghost) this.returningGhosts.get(0);
                // After the head ghost is caught it stays at the head for 201 more passes, about
                // ten seconds at 50 ms each, before the next ghost is served.
                if (ghost.caught) {
                    final Ghost ghost2 = ghost;
                    ++ghost2.stepCount;
                    if (ghost.stepCount > 200) {
                        ghost.stepCount = 0;
                        this.returningGhosts.remove(0);
                    }
                } else {
                    if (ghost.homeDoor != null) {
                        final HomeDoor homeDoor = ghost.homeDoor;
                        // The door's open flag is cleared the first time a ghost is driven toward
                        // it, and its property is set once at that moment.
                        if (homeDoor.open) {
                            ((AnimComponent)homeDoor.component).setProperty((byte) 4, new short[] { 7 });
                            homeDoor.open = false;
                        }
                        if (ghost.target != null) {
                            ghost.chase(ghost.target, ghost.visitedCandidates);
                        }
                    }
                }
            }
            final long currentTimeMillis2 = System.currentTimeMillis();
            // Each pass lasts at least 50 ms: if the work took 12 ms, the thread sleeps 38 ms.
            if (currentTimeMillis2 - currentTimeMillis < 50L) {
                try {
                    Thread.sleep(50L - (currentTimeMillis2 - currentTimeMillis));
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean onSwipe(final int touchX, final int touchY, final int pointer) {
        if (!touchActive) {
            touchStartX = touchX;
            touchStartY = touchY;
            touchActive = true;
        } else {
            touchEndX = touchX;
            touchEndY = touchY;
            final int dx = touchEndX - touchStartX;
            final int dy = touchEndY - touchStartY;
            if (Math.abs(dx) > 50 || Math.abs(dy) > 50) {
                // In tilt mode the gesture is still consumed, but the direction is left to the
                // tick.
                if (controlMode == 0) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) {
                            GameScreen.player.upDownLevel = 3;
                        } else {
                            GameScreen.player.upDownLevel = 2;
                        }
                    } else {
                        if (dy > 0) {
                            GameScreen.player.upDownLevel = 1;
                        } else {
                            GameScreen.player.upDownLevel = 0;
                        }
                    }
                    if (!GameScreen.player.hidden) {
                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                        GameScreen.player.setComponent(Components.create("pacman_01", GameScreen.player.upDownLevel));
                        GameScreen.player.hidden = true;
                    }
                    GameScreen.reverseDirection();
                    this.applyQueuedDirection();
                    if (GameScreen.player.eating) {
                        GameScreen.player.upDownLevel = GameScreen.player.upDownLevel;
                    }
                    // Lifts the standstill of 4 set by a refuge or scare tile, so a swipe makes
                    // the player move again.
                    if (GameScreen.player.speedLevel_03 == 4) {
                        GameScreen.player.speedLevel_03 = GameScreen.player.upDownLevel;
                    }
                }
                // The next gesture starts with a new start point.
                touchActive = false;
            }
        }
        return super.onSwipe(touchX, touchY, pointer);
    }

    @Override
    public final boolean onTouchDown(final int touchX, final int touchY, final int pointer, final int button) {
        return super.onTouchDown(touchX, touchY, pointer, button);
    }

    @Override
    public final boolean onTouchUp(final int touchX, final int touchY, final int pointer, final int button) {
        // Ends the gesture so the next touch records a new start point.
        touchActive = false;
        return super.onTouchUp(touchX, touchY, pointer, button);
    }

    @Override
    protected final void onLoad() {
        // player is static and may remain from a previous level, so its held items' effects are
        // removed before the lists they act on are replaced.
        if (player != null && !player.heldItems.isEmpty()) {
            for (PowerUp powerUp : (ArrayList<PowerUp>) player.heldItems) {
                powerUp.removeEffect(player, enemies, playerPath);
            }
            player.heldItems.removeAll(player.heldItems);
            player.heldItems = null;
        }
        boss = null;
        int intLevel = Integer.parseInt(GameScreen.level);
        // Twenty levels per tier: e.g. level 45 gives tier 2. Levels outside 1 to 120 leave
        // mapTier unchanged.
        if (intLevel > 0 && intLevel <= 20) {
            this.mapTier = 0;
        } else if (intLevel > 20 && intLevel <= 40) {
            this.mapTier = 1;
        } else if (intLevel > 40 && intLevel <= 60) {
            this.mapTier = 2;
        } else if (intLevel > 60 && intLevel <= 80) {
            this.mapTier = 3;
        } else if (intLevel > 80 && intLevel <= 100) {
            this.mapTier = 4;
        } else if (intLevel > 100 && intLevel <= 120) {
            this.mapTier = 5;
        }
        this.controlMode = LevelData.getControl();
        // All medal stages start active; the time-up timer clears them as limits pass.
        GameScreen.firstStageActive = true;
        GameScreen.secondStageActive = true;
        GameScreen.thirdStageActive = true;
        this.eatenBeans = new ArrayList();
        this.items = new ArrayList();
        this.refuges = new ArrayList();
        this.effects = new ArrayList();
        this.traps = new ArrayList();
        this.warpMapA = new HashMap();
        this.warpMapB = new HashMap();
        this.warpMapC = new HashMap();
        this.scareTiles = new ArrayList();
        this.warpPointsA = new ArrayList();
        this.warpPointsB = new ArrayList();
        this.warpPointsC = new ArrayList();
        this.teleportTiles = new ArrayList();
        this.returningGhosts = new ArrayList();
        this.ghostWalkable = new ArrayList();
        this.gatePoints = new ArrayList();
        this.homeDoors = new ArrayList();
        this.powerUps = new ArrayList();
        this.itemPoints = new ArrayList();
        this.beanBounds = new ArrayList();
        this.beans = new ArrayList();
        this.playerPath = new ArrayList();
        this.ghostPath = new ArrayList();
        this.occupied = new ArrayList();
        // enemies is replaced, not cleared, which lets a running ghost thread from an earlier load
        // see the new list and stop.
        GameScreen.enemies = new ArrayList();
        this.rows = MapManager.getInstance().layer.cells.length;
        this.cols = MapManager.getInstance().layer.cells[0].length;
        MapManager.getInstance().camera.setScroll(0.0f);
        ArrayList objects = MapManager.getInstance().objects;
        // objects are read until the first one that is not a map item
        for (int i = 0; i < objects.size() && objects.get(i) instanceof MapItem; i++) {
            // Map objects are shifted by 15 onto the tile grid, e.g. an object at (105,75) maps to
            // tile point (90,60).
            MapItem mapObject = (MapItem) objects.get(i);
            if (mapObject.name.contains("boss")) {
                float bossX = mapObject.x - 15;
                float bossY = mapObject.y - 15;
                GameScreen.boss = new Boss(bossX, bossY);
                int level = Integer.valueOf(GameScreen.level);
                // Only levels 60, 80 and 100 set the boss flags; on other levels they keep their
                // defaults.
                if (level == 60) {
                    GameScreen.boss.dropsMines = true;
                    GameScreen.boss.dropsGhosts = false;
                } else if (level == 80) {
                    GameScreen.boss.dropsMines = false;
                    GameScreen.boss.dropsGhosts = true;
                } else if (level == 100) {
                    GameScreen.boss.dropsMines = true;
                    GameScreen.boss.dropsGhosts = true;
                }
                int mapX = (int) mapObject.x - 15;
                int mapY = (int) mapObject.y - 15;
                Point startPoint = new Point(mapX, mapY);
                this.occupied.add(startPoint);
            }
            if (mapObject.name.contains("home_door")) {
                float doorX = mapObject.x - 15;
                float doorY = mapObject.y - 15;
                String name = mapObject.name;
                HomeDoor homeDoor = new HomeDoor(doorX, doorY);
                this.homeDoors.add(homeDoor);
            }
            if (mapObject.type.equals("enemy")) {
                float enemyX = mapObject.x - 15;
                float enemyY = mapObject.y - 15;
                String name = mapObject.name;
                Ghost enemy = new Ghost(enemyX, enemyY, name);
                int mapX2 = (int) mapObject.x - 15;
                int mapY2 = (int) mapObject.y - 15;
                Point startPoint2 = new Point(mapX2, mapY2);
                this.occupied.add(startPoint2);
                GameScreen.enemies.add(enemy);
            }
            if (mapObject.type.equals("item")) {
                // These five names become traps, and any other item becomes a collectable
                // power-up.
                if (mapObject.name.contains("refuge") || mapObject.name.contains("hole") || mapObject.name.contains("prick")
                        || mapObject.name.contains("watergun") || mapObject.name.contains("snowgun")) {
                    int trapX = (int) (mapObject.x - 15);
                    int trapY = (int) (mapObject.y - 15);
                    String name = mapObject.name;
                    Item trap = new Item(trapX, trapY, name);
                    this.traps.add(trap);
                } else {
                    float itemX = mapObject.x - 15;
                    float itemY = mapObject.y - 15;
                    String name = mapObject.name;
                    PowerUp powerUp = new PowerUp(itemX, itemY, name);
                    int mapX3 = (int) mapObject.x - 15;
                    int mapY3 = (int) mapObject.y - 15;
                    Point startPoint3 = new Point(mapX3, mapY3);
                    this.itemPoints.add(startPoint3);
                    this.powerUps.add(powerUp);
                }
                if (mapObject.name.contains("refuge")) {
                    int mapX4 = (int) (mapObject.x - 15);
                    int mapY4 = (int) (mapObject.y - 15);
                    Point refugeArea = new Point(mapX4, mapY4);
                    this.refuges.add(refugeArea);
                }
                // Every item, trap or power-up, marks its tile so no bean is placed under it.
                int mapX5 = (int) mapObject.x - 15;
                int mapY5 = (int) mapObject.y - 15;
                Point startPoint5 = new Point(mapX5, mapY5);
                this.occupied.add(startPoint5);
            }
        }
        this.tileMap = new byte[this.rows][this.cols];
        // tile codes: 0 path with bean, 2 player start, 3/4 ghost house, 5-7 paired warps, 8 random teleport, 9 scare tile
        for (int i = 0; i < MapManager.getInstance().layer.cells.length; i++) {
            for (int j = 0; j < MapManager.getInstance().layer.cells[i].length; j++) {
                this.tileMap[i][j] = MapManager.getInstance().layer.cells[i][j];
                if (this.tileMap[i][j] == 2) {
                    float tx = this.tileWidth * j;
                    float ty = this.tileHeight * i;
                    // The player is placed by the layer's tile size while points use 30, so the
                    // two agree only for 30-pixel tiles. The start tile is walkable but gets no
                    // bean.
                    GameScreen.player = new Pacman(tx, ty);
                    Point startPoint = new Point(j * 30, i * 30);
                    this.playerPath.add(startPoint);
                    this.ghostPath.add(startPoint);
                    GameScreen.playerSpeed = 5;
                }
                if (this.tileMap[i][j] == 4) {
                    Point startPoint2 = new Point(j * 30, i * 30);
                    this.ghostWalkable.add(startPoint2);
                }
                if (this.tileMap[i][j] == 3) {
                    Point startPoint3 = new Point(j * 30, i * 30);
                    this.ghostWalkable.add(startPoint3);
                    this.gatePoints.add(startPoint3);
                }
                if (this.tileMap[i][j] == 5) {
                    Point startPoint4 = new Point(j * 30, i * 30);
                    this.warpPointsA.add(startPoint4);
                    this.playerPath.add(startPoint4);
                    this.ghostPath.add(startPoint4);
                    this.occupied.add(startPoint4);
                }
                if (this.tileMap[i][j] == 6) {
                    final Point startPoint5 = new Point(j * 30, i * 30);
                    this.warpPointsB.add(startPoint5);
                    this.playerPath.add(startPoint5);
                    this.ghostPath.add(startPoint5);
                    this.occupied.add(startPoint5);
                    this.scareTiles.add(startPoint5);
                }
                if (this.tileMap[i][j] == 7) {
                    final Point startPoint6 = new Point(j * 30, i * 30);
                    this.warpPointsC.add(startPoint6);
                    this.playerPath.add(startPoint6);
                    this.ghostPath.add(startPoint6);
                    this.occupied.add(startPoint6);
                }
                if (this.tileMap[i][j] == 8) {
                    final Point startPoint7 = new Point(j * 30, i * 30);
                    this.teleportTiles.add(startPoint7);
                    this.playerPath.add(startPoint7);
                    this.ghostPath.add(startPoint7);
                    this.occupied.add(startPoint7);
                }
                if (this.tileMap[i][j] == 9) {
                    final Point startPoint8 = new Point(j * 30, i * 30);
                    this.scareTiles.add(startPoint8);
                }
                if (this.tileMap[i][j] == 0) {
                    Point startPoint9 = new Point(j * 30, i * 30);
                    this.playerPath.add(startPoint9);
                    this.ghostPath.add(startPoint9);
                    // This check relies on the object loop above having filled occupied first.
                    if (!this.occupied.contains(startPoint9)) {
                        Mine bean = new Mine(j * 30, i * 30, mapTier);
                        this.beans.add(bean);
                        final Rect hitRect = bean.getHitRect();
                        this.beanBounds.add(hitRect);
                    }
                }
            }
        }

        // Must follow the scan, since it needs homeDoors and ghostPath.
        this.updateEnemyTargets();

        this.icon10 = this.findChild("icon10");
        this.icon20 = this.findChild("icon20");
        this.icon30 = this.findChild("icon30");
        this.icon40 = this.findChild("icon40");
        // The four item icons start hidden and are handed to updateItems through iconButtons.
        this.icon10.setHidden(true);
        this.icon20.setHidden(true);
        this.icon30.setHidden(true);
        this.icon40.setHidden(true);
        this.iconButtons.add(icon10);
        this.iconButtons.add(icon20);
        this.iconButtons.add(icon30);
        this.iconButtons.add(icon40);
        // The thread starts only after every list is built, and it stops once running is cleared.
        this.running = true;
        this.gameThread = new Thread(this);
        this.gameThread.start();
        GameScreen.levelStats = LevelData.getTimeRecord(Integer.valueOf(GameScreen.level).intValue());
        // Medal and total limits, in seconds, come from this level's time record.
        this.goldLimit = GameScreen.levelStats.getInt("gold");
        this.silverLimit = GameScreen.levelStats.getInt("silver");
        this.copperLimit = GameScreen.levelStats.getInt("copper");
        this.totalLimit = GameScreen.levelStats.getInt("total");
        // The trap timer exists only when the level has traps; the tick and time-up timers always
        // start.
        if (!traps.isEmpty()) {
            GameScreen.timerTraps = Timers.start(this, 3000, (byte) 2);
        }
        GameScreen.timerTick = Timers.start(this, 40, (byte) 2);
        GameScreen.timerTimeUp = Timers.start(this, 1000, (byte) 2);
        this.scoreLabel = (LifeDisplay) this.findChild("label3");
        this.scoreLabel.firstIcon = this.findChild("gold");
        this.scoreLabel.secondIcon = this.findChild("sliver");
        this.scoreLabel.thirdIcon = this.findChild("bronze");
        // medal markers sit along the time bar at their time limits
        final LifeDisplay getScoreLabel = this.scoreLabel;
        final int gold = this.goldLimit;
        final int silver = this.silverLimit;
        final int copper = this.copperLimit;
        final int total = this.totalLimit;
        final Sprite firstIcon = getScoreLabel.firstIcon;
        final float labelX = getScoreLabel.x;
        final float goldRatio = 1.0f - gold / (float) total;
        final Sprite bar = getScoreLabel.label;
        firstIcon.setPosition(goldRatio * bar.width + labelX, getScoreLabel.firstIcon.y + 6.0f);
        final Sprite secondIcon = getScoreLabel.secondIcon;
        final float labelX2 = getScoreLabel.x;
        final float silverRatio = 1.0f - silver / (float) total;
        final Sprite bar2 = getScoreLabel.label;
        secondIcon.setPosition(silverRatio * bar2.width + labelX2, getScoreLabel.secondIcon.y + 6.0f);
        final Sprite thirdIcon = getScoreLabel.thirdIcon;
        final float labelX3 = getScoreLabel.x;
        final float copperRatio = 1.0f - copper / (float) total;
        final Sprite bar3 = getScoreLabel.label;
        thirdIcon.setPosition(copperRatio * bar3.width + labelX3, getScoreLabel.thirdIcon.y + 6.0f);
        final LifeDisplay getScoreLabel2 = this.scoreLabel;
        // total and maxValue both start at the limit, so the bar begins full with ratio 1.
        getScoreLabel2.maxValue = (getScoreLabel2.total = this.totalLimit);
        // Sets the bean count the tick compares against, so no sound plays before the first bean
        // is eaten.
        this.lastBeanCount = this.beans.size();
        this.tipIndexByLevel.put("001", 1);
        this.tipIndexByLevel.put("002", 2);
        this.tipIndexByLevel.put("003", 3);
        this.tipIndexByLevel.put("005", 4);
        this.tipIndexByLevel.put("008", 5);
        this.tipIndexByLevel.put("010", 6);
        this.tipIndexByLevel.put("012", 7);
        this.tipIndexByLevel.put("015", 8);
        this.tipIndexByLevel.put("018", 9);
        this.tipIndexByLevel.put("020", 10);
        this.tipIndexByLevel.put("021", 11);
        this.tipIndexByLevel.put("025", 12);
        this.tipIndexByLevel.put("030", 13);
        this.tipIndexByLevel.put("035", 14);
        this.tipIndexByLevel.put("041", 15);
        this.tipIndexByLevel.put("048", 16);
        this.tipIndexByLevel.put("055", 17);
        this.tipIndexByLevel.put("060", 18);
        this.tipIndexByLevel.put("068", 19);
        this.tipIndexByLevel.put("080", 20);
        this.tipIndexByLevel.put("081", 21);
        this.tipIndexByLevel.put("085", 22);
        this.tipIndexByLevel.put("090", 23);
        this.tipIndexByLevel.put("100", 24);
        this.tipIndexByLevel.put("101", 25);
        this.tipIndexByLevel.put("105", 26);
        // Each warp pair maps both ways between the first two tiles of its code found in
        // row-by-row scan order.
        if (!this.warpPointsA.isEmpty()) {
            this.warpMapA.put((Point) this.warpPointsA.get(0), (Point) this.warpPointsA.get(1));
            this.warpMapA.put((Point) this.warpPointsA.get(1), (Point) this.warpPointsA.get(0));
        }
        if (!this.warpPointsB.isEmpty()) {
            this.warpMapB.put((Point) this.warpPointsB.get(0), (Point) this.warpPointsB.get(1));
            this.warpMapB.put((Point) this.warpPointsB.get(1), (Point) this.warpPointsB.get(0));
        }
        if (!this.warpPointsC.isEmpty()) {
            this.warpMapC.put((Point) this.warpPointsC.get(0), (Point) this.warpPointsC.get(1));
            this.warpMapC.put((Point) this.warpPointsC.get(1), (Point) this.warpPointsC.get(0));
        }
        // Refuge points are removed from ghostPath, so ghost movement calls never see them as
        // walkable.
        ghostPath.removeAll(refuges);
        super.onLoad();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // After the base pause handling, the core mode is set to 9.
        GameCore.instance.setMode((byte) 9);
    }
}
