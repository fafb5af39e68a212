/*
 * Exercises the map of the opened mission through synthetic mouse events on the canvas. Each
 * mission object shows as a 2 by 2 rectangle at (x, second coordinate), so a click at x+1, y+1
 * lands inside it. Selections are identified by keys such as "p0" and "k0", and "x" means none.
 * Each edit is checked through the rewritten line in the code area and the point lists the editor
 * returns. The properties dialog is modal, so it is opened with later, found by its text fields,
 * and answered with press.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J7 to J12 on the map of an opened mission: select, move, object menu, delete, properties, zoom.
 */
public class MapTest {
    @Rule
    public EditorDriver driver = new EditorDriver();
    gta2 editor;
    LevelCanvas map;

    @Before
    public void openMission() throws Exception {
        editor = driver.editor;
        map = editor.mapCanvas;
        driver.openMission();
    }

    @Test
    public void clickSelectsPointAndItsLineAndClickOnEmptyMapDrops() throws Exception {
        // (101,51) lies inside gun1's rectangle at (100,50). Hovering alone must already show the
        // hand cursor.
        driver.moveTo(101, 51);
        assertEquals(Cursor.HAND_CURSOR, map.getCursor().getType());
        driver.click(101, 51, false);
        assertTrue(map.hasSelection);
        // "p0" is the first powerup, and selecting a point also selects its line in the code area.
        assertEquals("p0", map.getSelectedKey());
        assertTrue(editor.codeArea.getSelectedText().startsWith("OBJ_DATA gun1 = (100.0 , 50.0 "));
        // The selected point is painted white at its corner. Once the selection is dropped, the
        // same pixel is black.
        assertEquals(Color.white.getRGB(), driver.paintMap().getRGB(100, 50));

        // Nothing lies at (5,5), so the click clears the selection and the key becomes "x".
        driver.select(5, 5);
        assertFalse(map.hasSelection);
        assertEquals("x", map.getSelectedKey());
        assertEquals(Color.black.getRGB(), driver.paintMap().getRGB(100, 50));
    }

    /**
     * A single drag event jumps straight to the target. The release also happens at the target.
     */
    void drag(int fromX, int fromY, int toX, int toY) throws Exception {
        driver.moveTo(fromX, fromY);
        driver.mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY, false);
        driver.mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, false);
        driver.mouse(MouseEvent.MOUSE_RELEASED, toX, toY, false);
    }

    @Test
    public void draggingASelectedShopMovesItsPointAndRewritesItsLine() throws Exception {
        // The shop is selected first, and the drag then starts on it.
        driver.select(61, 41);
        drag(61, 41, 90, 120);
        // The point takes the release position, the line is rewritten with the new coordinates,
        // and Save becomes enabled.
        assertEquals(new Rectangle(90, 120, 2, 2), editor.getShopPoints().get(0));
        assertTrue(editor.codeArea.getText().contains(
            "OBJ_DATA shop1 = (90.0 , 120.0 , 2.0 ) 0 car_shop bomb_shop\n"));
        assertTrue(editor.saveButton.isEnabled());
    }

    @Test
    public void dragStaysInsideTheMapAndNeedsAPressOnAPoint() throws Exception {
        driver.select(21, 31);
        drag(21, 31, 300, -20);
        // The target (300,-20) is clamped to (255,0): x is held to at most 255 and y to at least
        // 0.
        assertEquals(new Rectangle(255, 0, 2, 2), editor.getPhonePoints().get(0));
        assertTrue(editor.codeArea.getText().contains("OBJ_DATA phone1 = (255.0 , 0.0 , 2.0 )"));

        driver.select(141, 61);
        // The press at (5,5) is on no point, so the selected token does not move from (140,60).
        drag(5, 5, 50, 50);
        assertEquals(new Rectangle(140, 60, 2, 2), editor.getBonusPoints().get(0));
    }

    JPopupMenu objectMenu(int x, int y) throws Exception {
        driver.select(x, y);
        // The right-click lands on the point that was just left-clicked. Afterwards the selection
        // path must hold only the popup.
        driver.click(x, y, true);
        MenuElement[] path = EditorDriver.onEdt(
            () -> MenuSelectionManager.defaultManager().getSelectedPath());
        assertEquals(1, path.length);
        return (JPopupMenu) path[0];
    }

    static void choose(JPopupMenu menu, String item) {
        for (JMenuItem i : EditorDriver.findAll(menu, JMenuItem.class)) {
            if (item.equals(i.getText())) {
                // Queued because the item may open a modal dialog. If no item has the text,
                // nothing happens.
                EditorDriver.later(() -> i.doClick());
                return;
            }
        }
    }

    @Test
    public void rightClickOnTheClickedPointPopsUpItsMenu() throws Exception {
        JPopupMenu menu = objectMenu(181, 71);
        assertTrue(menu.isShowing());
        assertEquals("properties", ((JMenuItem) menu.getComponent(0)).getText());
        assertEquals("delete", ((JMenuItem) menu.getComponent(2)).getText());
        // The right-click keeps the kill frenzy point selected, with key "k0".
        assertEquals("k0", map.getSelectedKey());
    }

    @Test
    public void deleteRemovesTheLineAndThePoint() throws Exception {
        choose(objectMenu(21, 31), "delete");
        // Flushes the queued delete before the checks run.
        EditorDriver.onEdt(() -> { });
        assertFalse(editor.codeArea.getText().contains("phone1"));
        assertTrue(editor.getPhonePoints().isEmpty());
        assertFalse(map.hasSelection);
        // Only the phone is removed, and the shop list still has its one point.
        assertEquals(1, editor.getShopPoints().size());
        assertTrue(editor.modified && editor.saveButton.isEnabled());
    }

    /** Runs what opens the properties dialog and waits for the dialog. */
    Window properties(Runnable open) throws Exception {
        EditorDriver.later(open);
        // Only the dialog holds text fields, because the editor is excluded from the search.
        return driver.window(JTextField.class);
    }

    static String fields(Window dialog) {
        String shown = "";
        // Field texts in tree order, each followed by a space, then the combo box selection if
        // there is one. Example: "100 50 2 gun1 10 machine gun" is x, y, z, name and count, then
        // "machine gun".
        for (JTextField f : EditorDriver.findAll(dialog, JTextField.class)) {
            shown += f.getText() + " ";
        }
        JComboBox box = EditorDriver.find(dialog, JComboBox.class);
        return shown + (box == null ? "" : box.getSelectedItem());
    }

    static void set(Window dialog, int field, String text) throws Exception {
        // field is the index in that same tree order.
        EditorDriver.onEdt(() -> EditorDriver.findAll(dialog, JTextField.class).get(field)
            .setText(text));
    }

    @Test
    public void propertiesOkRewritesTheLineAndPointAndCancelChangesNothing() throws Exception {
        // Selecting empty map first leaves gun1 as the only selection.
        driver.select(5, 5);
        driver.select(101, 51);
        JMenuItem edit = driver.menuItem("Edit", "properties");
        Window dialog = properties(() -> edit.doClick());
        assertEquals("100 50 2 gun1 10 machine gun", fields(dialog));
        set(dialog, 0, "110");
        set(dialog, 4, "20");
        // Field 0 is x and field 4 is the count, so OK rebuilds the line with spaces inside the
        // brackets, x 110 and count 20.
        EditorDriver.press(dialog, "OK");
        assertTrue(editor.codeArea.getText().contains(
            "OBJ_DATA gun1 = ( 110.0 , 50.0 , 2.0 ) 0 COLLECT_01 20\n"));
        assertEquals(new Rectangle(110, 50, 2, 2), editor.getPowerupPoints().get(0));
        assertTrue(editor.modified);

        // This time the dialog opens from the popup menu instead of the Edit menu.
        JPopupMenu menu = objectMenu(61, 41);
        String before = editor.codeArea.getText();
        dialog = properties(() -> choose(menu, "properties"));
        // The shop's fifth field is empty, and the combo box shows "bomb shop", taken from
        // bomb_shop.
        assertEquals("60 40 2 shop1  bomb shop", fields(dialog));
        set(dialog, 0, "5");
        // Cancel leaves both the text and the point as they were, even though field 0 was changed.
        EditorDriver.press(dialog, "Cancel");
        assertEquals(before, editor.codeArea.getText());
        assertEquals(new Rectangle(60, 40, 2, 2), editor.getShopPoints().get(0));
    }

    @Test
    public void phoneShopAndBonusDialogsRebuildTheirLines() throws Exception {
        JMenuItem edit = driver.menuItem("Edit", "properties");
        driver.select(21, 31);
        Window dialog = properties(() -> edit.doClick());
        // Field 5 holds the colour taken from blue_phone. There is no combo box, so the text ends
        // with a space. Setting the field to "red" gives red_phone.
        assertEquals("20 30 2 phone1 90 blue ", fields(dialog));
        set(dialog, 5, "red");
        EditorDriver.press(dialog, "OK");
        assertTrue(editor.codeArea.getText().contains(
            "OBJ_DATA phone1 = ( 20.0 , 30.0 , 2.0 ) 90 red_phone\n"));

        driver.select(61, 41);
        Window shop = properties(() -> edit.doClick());
        // Choosing "mine shop" must write mines_shop into the line.
        EditorDriver.onEdt(() -> EditorDriver.find(shop, JComboBox.class)
            .setSelectedItem("mine shop"));
        EditorDriver.press(shop, "OK");
        assertTrue(editor.codeArea.getText().contains(
            "OBJ_DATA shop1 = ( 60.0 , 40.0 , 2.0 ) 0 car_shop mines_shop\n"));

        driver.select(141, 61);
        dialog = properties(() -> edit.doClick());
        // The token has no extra fields. Field 1 is y, so "66" moves the point to (140,66).
        assertEquals("140 60 2 token1 ", fields(dialog));
        set(dialog, 1, "66");
        EditorDriver.press(dialog, "OK");
        assertTrue(editor.codeArea.getText().contains(
            "OBJ_DATA token1 = ( 140.0 , 66.0 , 2.0 ) 0 bonus_token\n"));
        assertEquals(new Rectangle(140, 66, 2, 2), editor.getBonusPoints().get(0));

        String plain = "OBJ_DATA phone2 = ( 30.0 , 90.0 , 2.0 ) 0 phone\n";
        // A phone line with no colour, loaded through Update.
        driver.update(plain);
        driver.select(31, 91);
        dialog = properties(() -> edit.doClick());
        // The colour field is empty, and OK with nothing changed must give back exactly the same
        // line.
        assertEquals("30 90 2 phone2 0  ", fields(dialog));
        EditorDriver.press(dialog, "OK");
        assertEquals(plain, editor.codeArea.getText());
    }

    @Test
    public void zoomModeZoomsInToSixAndOutToOneAndScrollsToTheClick() throws Exception {
        // Toolbar index 3 switches zoom mode on, selects the zoom menu item and sets a custom
        // cursor.
        EditorDriver.onEdt(() -> driver.toolButton(3).doClick());
        assertTrue(editor.zoomItem.isSelected());
        assertEquals(Cursor.CUSTOM_CURSOR, map.getCursor().getType());

        driver.click(100, 100, false);
        assertEquals(2, map.scale);
        // 512 is 256 times scale 2. The viewport also scrolls toward the clicked point.
        assertEquals(new Dimension(512, 512), map.getPreferredSize());
        Point view = editor.canvasScroll.getViewport().getViewPosition();
        assertTrue("scrolled towards the click: " + view, view.x == 72 && view.y > 0);
        for (int i = 0; i < 5; i++) {
            // Five more left clicks from 2 would reach 7, so the scale stops at 6.
            driver.click(300, 300, false);
        }
        assertEquals(6, map.scale);
        for (int i = 0; i < 6; i++) {
            // Six right clicks from 6 would reach 0, so the scale stops at 1.
            driver.click(300, 300, true);
        }
        assertEquals(1, map.scale);

        // A second press switches zoom mode off and restores the default cursor.
        EditorDriver.onEdt(() -> driver.toolButton(3).doClick());
        assertFalse(map.zoomMode);
        assertEquals(Cursor.DEFAULT_CURSOR, map.getCursor().getType());
    }
}
