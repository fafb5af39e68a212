/*
 * Covers reading, writing and closing mission files and editing their text. Files are written into
 * the rule's temporary folder and opened through the toolbar chooser. Most checks go through the
 * code area text, the point lists the editor returns, and pixels of the painted map. The dialogs
 * for errors and for unsaved changes are modal, so the actions that raise them are queued with
 * later, and each dialog is answered with press.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J3 to J6: open, save, exit and editing the code, and the parse rules they rest on.
 */
public class MissionFileTest {
    @Rule
    public EditorDriver driver = new EditorDriver();

    @Test
    public void openShowsTextAndAPointOfEachKind() throws Exception {
        // The chooser's filter accepts .mis files and folders, and nothing else.
        javax.swing.filechooser.FileFilter filter = driver.editor.fileChooser.getFileFilter();
        assertTrue(filter.accept(new File("a.mis")) && filter.accept(driver.folder));
        assertFalse(filter.accept(new File("a.txt")));

        driver.openMission();
        // Opening shows the file's text unchanged.
        assertEquals(EditorDriver.MISSION, driver.editor.codeArea.getText());
        // Each kind is stored as a 2 by 2 rectangle at its x and second coordinate, the first one
        // ignored.
        assertEquals(new Rectangle(20, 30, 2, 2), driver.editor.getPhonePoints().get(0));
        assertEquals(new Rectangle(60, 40, 2, 2), driver.editor.getShopPoints().get(0));
        assertEquals(new Rectangle(100, 50, 2, 2), driver.editor.getPowerupPoints().get(0));
        assertEquals(new Rectangle(140, 60, 2, 2), driver.editor.getBonusPoints().get(0));
        assertEquals(new Rectangle(180, 70, 2, 2), driver.editor.getKillFrenzyPoints().get(0));
        assertEquals(new Rectangle(200, 200, 2, 2), driver.editor.getPlayerPosition());
        // assertSame holds because Toolkit.getImage returns a cached image for the same URL. The
        // "bil" prefix of the file name leads to /bil.gif.
        assertSame(Toolkit.getDefaultToolkit().getImage(gta2.class.getResource("/bil.gif")),
                   driver.editor.getBackgroundImage());

        BufferedImage map = driver.paintMap();
        // One pixel inside each point: phone blue, shop red, powerup yellow, token white, frenzy
        // green, player cyan.
        assertEquals(Color.blue.getRGB(), map.getRGB(21, 31));
        assertEquals(Color.red.getRGB(), map.getRGB(61, 41));
        assertEquals(Color.yellow.getRGB(), map.getRGB(101, 51));
        assertEquals(Color.white.getRGB(), map.getRGB(141, 61));
        assertEquals(Color.green.getRGB(), map.getRGB(181, 71));
        assertEquals(Color.cyan.getRGB(), map.getRGB(201, 201));
    }

    @Test
    public void secondOpenShowsOnlyTheSecondFile() throws Exception {
        driver.openMission();
        String second = "OBJ_DATA token2 = ( 10.0 , 12.0 , 2.0 ) 0 bonus_token\n";
        driver.open(driver.write("ste_second.mis", second));

        // A second open replaces the earlier file's points, so only the new token is left.
        assertEquals(second, driver.editor.codeArea.getText());
        assertEquals(1, driver.editor.getBonusPoints().size());
        assertEquals(new Rectangle(10, 12, 2, 2), driver.editor.getBonusPoints().get(0));
        assertTrue(driver.editor.getPhonePoints().isEmpty());
        assertTrue(driver.editor.getShopPoints().isEmpty());
        assertTrue(driver.editor.getPowerupPoints().isEmpty());
        assertTrue(driver.editor.getKillFrenzyPoints().isEmpty());
        // A height of 0 means no player position is set.
        assertEquals(0, driver.editor.getPlayerPosition().height);
        assertSame(Toolkit.getDefaultToolkit().getImage(gta2.class.getResource("/ste.gif")),
                   driver.editor.getBackgroundImage());
    }

    @Test
    public void openingAMissingFileSaysErrorReading() throws Exception {
        // choose does not wait for a load, so the error dialog is what the test waits for instead.
        driver.choose(new File(driver.folder, "missing.mis"));
        Window error = driver.window(JOptionPane.class);
        assertEquals("Error reading file.", driver.message(error));
        EditorDriver.press(error, "OK");
    }

    @Test
    public void saveWritesTheCodeToTheOpenedFileAndDisablesSave() throws Exception {
        driver.type('x');
        // Queued because the error dialog is modal.
        EditorDriver.later(() -> driver.editor.saveButton.doClick());
        Window error = driver.window(JOptionPane.class);
        assertEquals("no file is open yet", "Error saving file.", driver.message(error));
        EditorDriver.press(error, "OK");

        driver.openMission();
        // The caret is at the start after opening, so the typed x ends up before the mission text.
        driver.type('x');
        assertTrue(driver.editor.saveButton.isEnabled());
        // A save that succeeds opens no dialog, so it can be clicked directly.
        EditorDriver.onEdt(() -> driver.editor.saveButton.doClick());

        File saved = new File(driver.folder, "bil_test.mis");
        assertEquals("x" + EditorDriver.MISSION,
                     new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1"));
        assertFalse(driver.editor.saveButton.isEnabled());
        assertFalse(driver.editor.modified);
    }

    @Test
    public void exitAndClosingAskToSaveChangesAndCancelOrAFailedSaveStaysOpen() throws Exception {
        // Typing marks the text as changed, which is what makes closing ask to save.
        driver.type('x');
        javax.swing.JMenuItem exit = driver.menuItem("File", "Exit");
        Runnable close = () -> driver.editor.dispatchEvent(
            new WindowEvent(driver.editor, WindowEvent.WINDOW_CLOSING));
        // The same answers are checked for the Exit menu item and for a window-closing event.
        for (Runnable quit : new Runnable[] {() -> exit.doClick(), close}) {
            EditorDriver.later(quit);
            Window question = driver.window(JOptionPane.class);
            assertEquals("Save changes?", driver.message(question));
            EditorDriver.press(question, "Cancel");
            assertTrue(driver.editor.isShowing());

            // No file is open, so Yes cannot save.
            EditorDriver.later(quit);
            // Yes leads to a save that fails, and the window has to stay open after the error.
            EditorDriver.press(driver.window(JOptionPane.class), "Yes");
            Window error = driver.window(JOptionPane.class);
            assertEquals("Error saving file.", driver.message(error));
            EditorDriver.press(error, "OK");
            assertTrue(driver.editor.isShowing());
        }
    }

    @Test
    public void typingEnablesUpdateWhichRereadsTheMapAndResetPutsBackText() throws Exception {
        driver.openMission();
        assertFalse(driver.editor.updateButton.isEnabled());
        String added = "OBJ_DATA gun2 = ( 30.0 , 90.0 , 2.0 ) 0 COLLECT_02 5\n";
        // The caret is set to 0 so the new line goes in before the mission.
        EditorDriver.onEdt(() -> driver.editor.codeArea.setCaretPosition(0));
        // The newline is typed as well, and type sends an Enter press for it.
        for (char c : added.toCharArray()) {
            driver.type(c);
        }
        assertTrue(driver.editor.updateButton.isEnabled() && driver.editor.saveButton.isEnabled());
        assertTrue(driver.editor.modified);
        // Typing alone does not reread the points: the list stays at 1 until Update.
        assertEquals(1, driver.editor.getPowerupPoints().size());

        EditorDriver.onEdt(() -> driver.editor.updateButton.doClick());
        // The new gun is listed first because its line comes first in the text.
        assertEquals(2, driver.editor.getPowerupPoints().size());
        assertEquals(new Rectangle(30, 90, 2, 2), driver.editor.getPowerupPoints().get(0));
        assertEquals(1, driver.editor.getPhonePoints().size());
        assertFalse(driver.editor.updateButton.isEnabled());

        driver.type('z');
        // Reset brings back the text from the last Update, without the z.
        EditorDriver.onEdt(() -> driver.editor.resetButton.doClick());
        assertEquals(added + EditorDriver.MISSION, driver.editor.codeArea.getText());

        int end = (added + EditorDriver.MISSION).length();
        // The z is typed at the very end. After Reset the caret must still be at that position.
        EditorDriver.onEdt(() -> driver.editor.codeArea.setCaretPosition(end));
        driver.type('z');
        EditorDriver.onEdt(() -> driver.editor.resetButton.doClick());
        assertEquals(added + EditorDriver.MISSION, driver.editor.codeArea.getText());
        assertEquals(end, driver.editor.codeArea.getCaretPosition());
    }

    @Test
    public void parseSkipsCommentBlocksAndFilesEachLineByItsFirstMatch() throws Exception {
        // Block comments are skipped, both on one line and across several lines. Leading spaces
        // are allowed. A line with both shop and powerup words counts only as a shop. A line whose
        // number cannot be read gets no point. Only the first player line is used.
        String text = "/* one line */\n"
            + "/*\n"
            + "OBJ_DATA hidden = ( 1.0 , 1.0 , 2.0 ) 0 bonus_token\n"
            + "end */\n"
            + "   OBJ_DATA both = ( 10.0 , 11.0 , 2.0 ) 0 car_shop COLLECT_02\n"
            + "OBJ_DATA bad = ( x.0 , 1.0 , 2.0 ) 0 bonus_token\n"
            + "OBJ_DATA good = ( 30.0 , 40.0 , 2.0 ) 0 bonus_token\n"
            + "OBJ_DATA p1 = ( 5.0 , 6.0 , 2.0 ) 0 PLAYER_PED\n"
            + "OBJ_DATA p2 = ( 7.0 , 8.0 , 2.0 ) 0 PLAYER_PED\n";
        driver.update(text);
        assertEquals(1, driver.editor.getShopPoints().size());
        assertEquals(new Rectangle(10, 11, 2, 2), driver.editor.getShopPoints().get(0));
        assertTrue(driver.editor.getPowerupPoints().isEmpty());
        assertEquals("hidden skipped, bad gets no point",
                     1, driver.editor.getBonusPoints().size());
        assertEquals(new Rectangle(5, 6, 2, 2), driver.editor.getPlayerPosition());

        // (31,41) is inside good's point, and selecting it selects the line in its own format.
        driver.select(31, 41);
        assertTrue(driver.editor.codeArea.getSelectedText().startsWith("OBJ_DATA good = (30.0 "));
    }
}
