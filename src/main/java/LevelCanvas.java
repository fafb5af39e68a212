/*
 * Draws a 256-by-256 unit level map at an integer zoom factor, with the editor's five point lists
 * as colored squares, the player as a cyan circle and the selection outlined in white. Mouse
 * motion finds the point under the cursor, a click turns it into the selection, and a press
 * followed by drags moves the selected point within the map, marking the editor as modified. In
 * zoom mode clicks instead change the scale between 1 and 6 and scroll the view toward the clicked
 * spot. The point lists are read afresh from the editor on every paint, move and drag.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

class LevelCanvas extends JPanel
        implements MouseListener, MouseMotionListener {

        /**
         * True after a left click on a point; while true, mouseMoved retargets selectedKey to any
         * point the cursor passes over, and drags can move points.
         */
        boolean hasSelection = false;
        /**
         * Zoom factor from 1 to 6; one map unit is drawn as scale pixels, so the map spans 256 *
         * scale pixels each way.
         */
        int scale = 1;
        gta2 editor;
        /**
         * Lists as fetched by the last paint; the getters return these, while the mouse handlers
         * read fresh lists into locals of the same names.
         */
        Vector blueRects, redRects, yellowRects, whiteRects, greenRects;
        /**
         * Map-unit position of the selected point, outlined in white by paint.
         */
        Rectangle highlight = new Rectangle();
        /**
         * Map-unit position of the point that the last mouseMoved found under the cursor.
         */
        Rectangle hoverRect = new Rectangle();
        /**
         * A kind letter followed by an index into that kind's list: p powerups, f phones, s shops,
         * b bonuses, k kill frenzies, so "s3" is element 3 of the shop list; "x" means nothing is
         * selected.
         */
        String selectedKey = "x";

        // Flags that control dragging
        boolean hovering = false;
        /**
         * mousePressed sets dragState to 1 or -1 and mouseDragged reads it; pressFlag receives the
         * same value.
         */
        int pressFlag, dragState;

        // Flag that controls state of application
        boolean zoomMode = false;

        /**
         * These getters return the lists cached by the most recent paint, so they are null until
         * the first paint has run.
         */
        public Vector getBlueRects() {
            return blueRects;
        }

        public Vector getRedRects() {
            return redRects;
        }

        public Vector getYellowRects() {
            return yellowRects;
        }

        public Vector getWhiteRects() {
            return whiteRects;
        }

        public Vector getGreenRects() {
            return greenRects;
        }

        public String getSelectedKey() {
            return selectedKey;
        }

        //=================== Setup canvas ======================
        public LevelCanvas(gta2 editor) {
            this.editor = editor;
            setBackground(Color.gray);
            setDoubleBuffered(true);

            // The canvas listens to its own clicks and motion, so selection, dragging and zooming
            // are all handled in this class.
            addMouseListener(this);

            addMouseMotionListener(this);
        }

        //============= Paint the level ======================
        public void paint(Graphics g) {
            // Get the level information
            Rectangle player = editor.getPlayerPosition();
            // Fields are refreshed here so the getters reflect the lists this paint drew.
            blueRects = editor.getPhonePoints();
            redRects = editor.getShopPoints();
            yellowRects = editor.getPowerupPoints();
            whiteRects = editor.getBonusPoints();
            greenRects = editor.getKillFrenzyPoints();
            Image lvlBackground = editor.getBackgroundImage();

            // Without a background the map is filled grey, which clears earlier marker positions,
            // and a notice is drawn; the grid and points are still painted over it.
            if (lvlBackground == null) {
                g.setColor(Color.gray);
                g.fillRect(0,0,256 * scale,256 * scale);
                g.setColor(Color.black);
                g.drawString("no level selected", 90, 100);
            } else {
                // The image is stretched to the scaled map size whatever its own pixel size.
                g.drawImage(lvlBackground, 0, 0, 256 * scale, 256 * scale, this);
            }

            // Add tile boundary lines
            g.setColor(Color.yellow);
            // Lines every 64 map units split the map into a 4-by-4 grid of tiles.
            g.drawLine (64 * scale, 0, 64 * scale, 256 * scale);
            g.drawLine (128 * scale, 0, 128 * scale, 256 * scale);
            g.drawLine (192 * scale, 0, 192 * scale, 256 * scale);
            g.drawLine (0, 64 * scale, 256 * scale, 64 * scale);
            g.drawLine (0, 128 * scale, 256 * scale, 128 * scale);
            g.drawLine (0, 192 * scale, 256 * scale, 192 * scale);

            // Update blue phone points
            int numPoints = blueRects.size();
            // Each later loop draws over the earlier ones, so where markers overlap the kill
            // frenzy points end up on top; mouseMoved tests the kinds in a different order.
            for (int i = 0; i < numPoints; i++) {
                Rectangle next = (Rectangle)blueRects.elementAt(i);
                g.setColor (Color.blue);
                // A marker is a filled square of 2 + scale pixels at the scaled position, e.g. at
                // scale 3 a point at (10, 20) fills pixels 30..34 and 60..64; its black outline
                // reaches 35 and 65, the exact extent mouseMoved hit-tests.
                g.fillRect (next.x*scale, next.y*scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawRect(next.x*scale, next.y*scale, 2 + scale, 2 + scale);
            }

            // Update red shop points
            numPoints = redRects.size();
            for (int i = 0; i < numPoints; i++) {
                Rectangle next = (Rectangle)redRects.elementAt(i);
                g.setColor (Color.red);
                g.fillRect (next.x*scale, next.y*scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawRect(next.x*scale, next.y*scale, 2 + scale, 2 + scale);
            }

            // Update yellow powerup points
            numPoints = yellowRects.size();
            for (int i = 0; i < numPoints; i++) {
                Rectangle next = (Rectangle)yellowRects.elementAt(i);
                g.setColor (Color.yellow);
                g.fillRect (next.x*scale, next.y*scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawRect(next.x*scale, next.y*scale, 2 + scale, 2 + scale);
            }

            // Update white bonus points
            numPoints = whiteRects.size();
            for (int i = 0; i < numPoints; i++) {
                Rectangle next = (Rectangle)whiteRects.elementAt(i);
                g.setColor (Color.white);
                g.fillRect (next.x*scale, next.y*scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawRect(next.x*scale, next.y*scale, 2 + scale, 2 + scale);
            }

            // Update green kill frenzy points
            numPoints = greenRects.size();
            for (int i = 0; i < numPoints; i++) {
                Rectangle next = (Rectangle)greenRects.elementAt(i);
                g.setColor (Color.green);
                g.fillRect (next.x*scale, next.y*scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawRect(next.x*scale, next.y*scale, 2 + scale, 2 + scale);
            }

            // Plot player point
            if (player.height != 0) {
                // A player rectangle of zero height counts as no player position, so no circle is
                // drawn.
                g.setColor(Color.cyan);
                g.fillOval(player.x * scale, player.y * scale, 2 + scale, 2 + scale);
                g.setColor(Color.black);
                g.drawOval (player.x * scale, player.y * scale, 2 + scale, 2 + scale);
            }

            //Update highlights
            if(hasSelection) {
                // Drawn last so the selection outline stays visible above every marker; it has the
                // same extent as a marker's black outline.
                g.setColor (Color.white);
                g.drawRect (highlight.x*scale, highlight.y*scale, 2 + scale, 2 + scale);
            }
        }

        //========= Dragging objects ==============

        public void mouseDragged(MouseEvent e) {
            // No dragging while zooming; clicks adjust the scale instead.
            if (zoomMode) return;

            // Get up to date Vectors each time a move is made
            Vector blueRects = editor.getPhonePoints();
            // These locals shadow the fields, so the move goes into the lists the editor returns
            // now rather than the ones cached by the last paint.
            Vector redRects = editor.getShopPoints();
            Vector yellowRects = editor.getPowerupPoints();
            Vector whiteRects = editor.getBonusPoints();
            Vector greenRects = editor.getKillFrenzyPoints();

            // Get current coordinates
            int mX = e.getX();
            int mY = e.getY();

            // If point is currently selected and being held down...
            if (hasSelection && dragState != -1) {
                // A move needs a selection and a press that began over a point; the point moved is
                // the one selectedKey names, which mouseMoved set to the point under the press.
                if (selectedKey.charAt(0) == 'p') {
                    // The digits after the kind letter give the list index, e.g. "p2" moves
                    // element 2 of the powerup list.
                    int index = Integer.parseInt(selectedKey.substring(1));

                    // Keep point from moving out of range
                    if (mX >= 256 * scale) {
                        // Clamping to 0..256 * scale - 1 keeps mX / scale within 0..255, e.g. at
                        // scale 2 a drag to x = 600 becomes 511 and then map unit 255.
                        mX = 256 * scale - 1;
                    }
                    if (mY >= 256 *scale) {
                        mY = 256 * scale - 1;
                    }
                    if (mX < 0) {
                        mX = 0;
                    }
                    if (mY < 0) {
                        mY = 0;
                    }

                    // Move point
                    Rectangle temp = new Rectangle (mX / scale, mY / scale, 2, 2);
                    // The entry is replaced at the same index by a fresh 2-by-2 rectangle in map
                    // units, so the index in selectedKey stays valid for the next drag step.
                    yellowRects.setElementAt(temp, index);

                    // Repaint Frame
                    repaint();
                } else if (selectedKey.charAt(0) == 'f') {
                    // Same clamp and replace as the powerup branch, applied to the phone list.
                    int index = Integer.parseInt(selectedKey.substring(1));

                    // Keep point from moving out of range
                    if (mX >= 256 * scale) {
                        mX = 256 * scale - 1;
                    }
                    if (mY >= 256 *scale) {
                        mY = 256 * scale - 1;
                    }
                    if (mX < 0) {
                        mX = 0;
                    }
                    if (mY < 0) {
                        mY = 0;
                    }

                    // Move point
                    Rectangle temp = new Rectangle (mX / scale, mY / scale, 2, 2);
                    blueRects.setElementAt(temp, index);

                    // Repaint Frame
                    repaint();
                } else if (selectedKey.charAt(0) == 's') {
                    // Same clamp and replace, applied to the shop list.
                    int index = Integer.parseInt(selectedKey.substring(1));

                    // Keep point from moving out of range
                    if (mX >= 256 * scale) {
                        mX = 256 * scale - 1;
                    }
                    if (mY >= 256 *scale) {
                        mY = 256 * scale - 1;
                    }
                    if (mX < 0) {
                        mX = 0;
                    }
                    if (mY < 0) {
                        mY = 0;
                    }

                    // Move point
                    Rectangle temp = new Rectangle (mX / scale, mY / scale, 2, 2);
                    redRects.setElementAt(temp, index);

                    // Repaint Frame
                    repaint();
                } else if (selectedKey.charAt(0) == 'b') {
                    // Same clamp and replace, applied to the bonus list.
                    int index = Integer.parseInt(selectedKey.substring(1));

                    // Keep point from moving out of range
                    if (mX >= 256 * scale) {
                        mX = 256 * scale - 1;
                    }
                    if (mY >= 256 *scale) {
                        mY = 256 * scale - 1;
                    }
                    if (mX < 0) {
                        mX = 0;
                    }
                    if (mY < 0) {
                        mY = 0;
                    }

                    // Move point
                    Rectangle temp = new Rectangle (mX / scale, mY / scale, 2, 2);
                    whiteRects.setElementAt(temp, index);

                    // Repaint Frame
                    repaint();
                } else if (selectedKey.charAt(0) == 'k') {
                    // Same clamp and replace, applied to the kill frenzy list.
                    int index = Integer.parseInt(selectedKey.substring(1));

                    // Keep point from moving out of range
                    if (mX >= 256 * scale) {
                        mX = 256 * scale - 1;
                    }
                    if (mY >= 256 *scale) {
                        mY = 256 * scale - 1;
                    }
                    if (mX < 0) {
                        mX = 0;
                    }
                    if (mY < 0) {
                        mY = 0;
                    }

                    // Move point
                    Rectangle temp = new Rectangle (mX / scale, mY / scale, 2, 2);
                    greenRects.setElementAt(temp, index);

                    // Repaint Frame
                    repaint();
                }

                // Pick point, after the branch above has kept mX and mY inside the map
                highlight = new Rectangle (mX / scale, mY / scale, 2, 2);

                // Every drag step, not only the release, marks the level modified and enables
                // saving.
                editor.syncSelectionFromMap();
                editor.modified = true;
                editor.saveButton.setEnabled(true);
            }
        }

        public void mouseEntered(MouseEvent e) {
            // Required, but no use
        }

        public void mouseExited(MouseEvent e) {
            // Required, but no use
        }

        /**
         * Release does nothing, so dragState keeps its value until the next press.
         */
        public void mouseReleased(MouseEvent e) {
            // Required, but no use
        }

        // This is where the program selects a clicked point
        public void mouseClicked(MouseEvent e) {
            // Coordinates are canvas pixels, that is map units times scale.
            int mX = e.getX();
            int mY = e.getY();

            if (zoomMode == false) {
                // Handle if user right-clicks over a selection
                if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                    // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift
                    // held takes the left-click path. The menu opens only over a point while
                    // something is selected; selectedKey then names the point under the cursor.
                    if (hovering == true && hasSelection) {
                        editor.syncSelectionFromMap();
                        repaint();
                        editor.showObjectMenu(mX, mY);
                    }
                // Handle if user left-clicks
                } else {
                    // If the cursor is on top of a point do:
                    if (hovering == true) {
                        // hoverRect comes from the last mouseMoved. The hover test runs again once
                        // the selection exists, so selectedKey names the clicked point.
                        highlight = hoverRect;
                        hasSelection = true;
                        mouseMoved(e);
                        // The properties action is available only while a point is selected.
                        editor.propertiesAction.setEnabled(true);

                        // Repaint Frame
                        repaint();
                        editor.syncSelectionFromMap();
                    // If the cursor is not on top of a point do:
                    } else if (hovering == false) {
                        // Clicking empty map clears the selection, and the outline disappears on
                        // the repaint below.
                        hasSelection = false;
                        editor.propertiesAction.setEnabled(false);
                        selectedKey = "x";
                    }
                    // Repaint Frame
                    repaint();
                }
            // If user is in zooming mode, handle mouse click here
            } else if (zoomMode == true) {
                // Handle if user right-clicks over image
                if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                    // Zoom out if the scale is not at the minimum
                    if (scale > 1) {
                        // Right click zooms out by one step, stopping at scale 1.
                        scale--;

                        // Preferred size follows the scale so the scroll pane can reach the whole
                        // scaled map.
                        setPreferredSize(new Dimension(256 * scale, 256 * scale));
                        editor.canvasScroll.getViewport().setPreferredSize(new Dimension(256 * scale, 256 * scale));
                        // Laid out before the view position is set, so the position applies to the
                        // resized canvas.
                        editor.canvasScroll.doLayout();

                        // mX was measured at the old scale, scale + 1: dividing gives whole map
                        // units (the remainder is dropped), multiplying gives the pixel position
                        // at the new scale, and 128 is taken off so that spot sits about 128
                        // pixels in from the view's corner; e.g. from 3 to 2, a click at 300 gives
                        // 300 / 3 * 2 - 128 = 72.
                        mX = (mX / (scale + 1)) * scale;
                        mX -= 128;
                        mY = (mY / (scale + 1)) * scale;
                        mY -= 128;
                        editor.canvasScroll.getViewport().setViewPosition(new Point(mX,mY));
                        editor.canvasScroll.doLayout();

                        // Repaint Frame
                        repaint();
                    }
                // Handle if user left-clicks over image
                } else {
                    // Zoom in if the scale is not at the maximum
                    if (scale < 6) {
                        // Left click zooms in by one step, stopping at scale 6.
                        scale++;

                        setPreferredSize(new Dimension(256 * scale, 256 * scale));
                        editor.canvasScroll.getViewport().setPreferredSize(new Dimension(256 * scale, 256 * scale));
                        editor.canvasScroll.doLayout();

                        // Same mapping with the old scale being scale - 1; e.g. from 2 to 3, a
                        // click at 300 gives 300 / 2 * 3 - 128 = 322.
                        mX = (mX / (scale - 1)) * scale;
                        mX -= 128;
                        mY = (mY / (scale - 1)) * scale;
                        mY -= 128;
                        editor.canvasScroll.getViewport().setViewPosition(new Point(mX,mY));
                        editor.canvasScroll.doLayout();

                        // Repaint Frame
                        repaint();
                    }
                }
            }
        }

        // Handles whether or not the cursor is hovering over a point
        public void mouseMoved(MouseEvent e) {
            // Don't do move code if in zooming mode
            if (zoomMode == true) return;

            // Get up to date Vectors each time a move is made
            Vector blueRects = editor.getPhonePoints();
            // Kinds are tested in the order powerups, phones, shops, bonuses, kill frenzies; each
            // later kind is scanned only while nothing has been hit, so where markers overlap the
            // first kind in this order wins.
            Vector redRects = editor.getShopPoints();
            Vector yellowRects = editor.getPowerupPoints();
            Vector whiteRects = editor.getBonusPoints();
            Vector greenRects = editor.getKillFrenzyPoints();

            int mX = e.getX();
            int mY = e.getY();

            // Inputs for if the object is powerups
            int numPoints = yellowRects.size();
            // An empty list counts as no hit; otherwise each miss resets the cursor and hovering,
            // and the loop breaks on the first hit so that state survives.
            if (numPoints == 0) {
                hovering = false;
            } else {
                for (int i = 0; i < numPoints; i++) {
                    Rectangle next = (Rectangle)yellowRects.elementAt(i);
                    // The hit area runs from x * scale to x * scale + 2 + scale inclusive,
                    // matching the drawn marker with its outline; e.g. at scale 2 a point at (10,
                    // 5) is hit for x 20..24 and y 10..14.
                    if (mX >= (next.x*scale) && mX <= ((next.x*scale)+(2+scale))) {
                        if (mY >= (next.y*scale) && mY <= ((next.y*scale)+(2+scale))) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                hovering = true;
                                // Kept in map units, ready to become the highlight on a click.
                                hoverRect = new Rectangle (next.x, next.y, 2, 2);
                                // selectedKey follows the hover only while a selection exists, so
                                // passing over another point changes which point a drag or the
                                // object menu acts on, while highlight stays put until the next
                                // click.
                                if (hasSelection) {
                                    selectedKey = "p" + i;
                                }
                                break;
                        } else {
                                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                hovering = false;
                        }
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        hovering = false;
                    }
                }
            }

            // Inputs for if the object is phone
            numPoints = blueRects.size();
            // Each remaining kind repeats the same scan, guarded by hovering so that a hit in an
            // earlier kind is kept.
            if (hovering == false) {
                if (numPoints == 0) {
                    hovering = false;
                } else {
                    for (int i = 0; i < numPoints; i++) {
                        Rectangle next = (Rectangle)blueRects.elementAt(i);
                        if (mX >= (next.x*scale) && mX <= ((next.x*scale)+(2+scale))) {
                            if (mY >= (next.y*scale) && mY <= ((next.y*scale)+(2+scale))) {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                    hovering = true;
                                    hoverRect = new Rectangle (next.x, next.y, 2, 2);
                                    if (hasSelection) {
                                        selectedKey = "f" + i;
                                    }
                                    break;
                            } else {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    hovering = false;
                            }
                        } else {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            hovering = false;
                        }
                    }
                }
            }

            // Inputs for if the object is shops
            numPoints = redRects.size();
            if (hovering == false) {
                if (numPoints == 0) {
                    hovering = false;
                } else {
                    for (int i = 0; i < numPoints; i++) {
                        Rectangle next = (Rectangle)redRects.elementAt(i);
                        if (mX >= (next.x*scale) && mX <= ((next.x*scale)+(2+scale))) {
                            if (mY >= (next.y*scale) && mY <= ((next.y*scale)+(2+scale))) {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                    hovering = true;
                                    hoverRect = new Rectangle (next.x, next.y, 2, 2);
                                    if (hasSelection) {
                                        selectedKey = "s" + i;
                                    }
                                    break;
                            } else {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    hovering = false;
                            }
                        } else {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            hovering = false;
                        }
                    }
                }
            }

            // Inputs for if the object is bonus
            numPoints = whiteRects.size();
            if (hovering == false) {
                if (numPoints == 0) {
                    hovering = false;
                } else {
                    for (int i = 0; i < numPoints; i++) {
                        Rectangle next = (Rectangle)whiteRects.elementAt(i);
                        if (mX >= (next.x*scale) && mX <= ((next.x*scale)+(2+scale))) {
                            if (mY >= (next.y*scale) && mY <= ((next.y*scale)+(2+scale))) {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                    hovering = true;
                                    hoverRect = new Rectangle (next.x, next.y, 2, 2);
                                    if (hasSelection) {
                                        selectedKey = "b" + i;
                                    }
                                    break;
                            } else {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    hovering = false;
                            }
                        } else {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            hovering = false;
                        }
                    }
                }
            }

            // Inputs for if the object is kill frenzy
            numPoints = greenRects.size();
            if (hovering == false) {
                if (numPoints == 0) {
                    hovering = false;
                } else {
                    for (int i = 0; i < numPoints; i++) {
                        Rectangle next = (Rectangle)greenRects.elementAt(i);
                        if (mX >= (next.x*scale) && mX <= ((next.x*scale)+(2+scale))) {
                            if (mY >= (next.y*scale) && mY <= ((next.y*scale)+(2+scale))) {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                    hovering = true;
                                    hoverRect = new Rectangle (next.x, next.y, 2, 2);
                                    if (hasSelection) {
                                        selectedKey = "k" + i;
                                    }
                                    break;
                            } else {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    hovering = false;
                            }
                        } else {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            hovering = false;
                        }
                    }
                }
            }
        }

        // Handles whether or not the first point of dragging is over top of a point
        public void mousePressed(MouseEvent e) {
            // requires no action if in zooming mode
            if (zoomMode == true) return;

            // If the mouse button is pushed down not over a point:
            if (hovering == false) {
                // A press off every point sets -1, which stops mouseDragged from moving anything
                // until a press lands on a point.
                dragState = -1;
                pressFlag = dragState;

            // If the mouse button is pushed down over a point:
            } else if (hovering == true) {
                // A press on a point allows the drags that follow to move the selected point.
                dragState = 1;
                pressFlag = dragState;
            }
        }

        // Toggle zoom in and out mode
        public void setZoomMode(boolean mode) {
            if (mode == true) {
                zoomMode = true;

                // Get a new zoom cursor from image
                Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/cursor.gif"));

                // Set new zoom cursor in level panel
                Cursor cursor = getToolkit().createCustomCursor(
                        img, new Point(8, 8), "myCursor");
                // The cursor image is loaded from cursor.gif at the classpath root, with its
                // hotspot at (8, 8) inside the image.
                setCursor(cursor);
                System.out.println("zoom = " + zoomMode);

            } else if (mode == false) {
                zoomMode = false;

                // The hand cursor comes back on the next mouse move over a point, because
                // mouseMoved sets it again.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                System.out.println("zoom = " + zoomMode);
            }


        }
}
