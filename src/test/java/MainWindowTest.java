/*
 * Checks the main window that main builds, with no mission open, through its pixels, its menus,
 * its toolbar and its dialogs. Each test gets a new editor from the EditorDriver rule. Dialogs
 * that block are opened with later and answered with press. Help and About are clicked directly on
 * the event thread, so these tests also require that those two windows are not modal.
 */
import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.RepaintManager;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J1, J2 and J13 to J16: the window main builds, its menus, toolbar and dialogs.
 */
public class MainWindowTest {
    @Rule
    public EditorDriver driver = new EditorDriver();

    @Test
    public void startShowsSplashThenWindowWithMenusToolbarMapAndCode() throws Exception {
        assertNotNull(driver.editor);
        // The splash is recognised as a JWindow whose label icon is 560 wide. The flag is true
        // only if such a window exists and is hidden. When there are several, the last one
        // decides.
        boolean splashShown = false;
        for (Window w : Window.getWindows()) {
            JLabel label = w instanceof JWindow ? EditorDriver.find(w, JLabel.class) : null;
            if (label != null && label.getIcon().getIconWidth() == 560) {
                splashShown = !w.isVisible();
            }
        }
        assertTrue("splash built and hidden once the window shows", splashShown);
        String menus = "";
        for (int i = 0; i < driver.editor.getJMenuBar().getMenuCount(); i++) {
            menus += driver.editor.getJMenuBar().getMenu(i).getText() + " ";
        }
        // The loop adds a space after every name, trailing one included.
        assertEquals("File View Edit Key Help ", menus);
        assertEquals(4, driver.editor.toolBar.getComponentCount());
        // With nothing modified, Save starts disabled.
        assertFalse(driver.editor.saveButton.isEnabled());
        assertTrue(driver.editor.resetButton.isShowing() && driver.editor.updateButton.isShowing());
        assertTrue(driver.editor.codeArea.isShowing() && driver.editor.mapCanvas.isShowing());

        BufferedImage map = driver.paintMap();
        // With no level loaded, these pixels must still be yellow.
        assertEquals(Color.yellow.getRGB(), map.getRGB(64, 10));
        assertEquals(Color.yellow.getRGB(), map.getRGB(10, 192));
        int black = 0;
        // The box is 100 by 16 pixels, which is 1600 in all. More than 20 black pixels counts as
        // the message being drawn.
        for (int x = 90; x < 190; x++) {
            for (int y = 88; y < 104; y++) {
                black += map.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
            }
        }
        assertTrue("\"no level selected\" is drawn", black > 20);
    }

    @Test
    public void newShowsTheNotice() throws Exception {
        // Queued because the notice is a modal dialog, which would block invokeAndWait.
        EditorDriver.later(() -> driver.toolButton(0).doClick());
        Window notice = driver.window(javax.swing.JOptionPane.class);
        assertTrue(driver.message(notice).startsWith("You can't create a new file"));
        EditorDriver.press(notice, "OK");
        assertFalse(notice.isShowing());
    }

    @Test
    public void repaintCanvasRepaintsTheMap() throws Exception {
        List<JComponent> dirty = new ArrayList<>();
        // Records every component passed to addDirtyRegion, then keeps normal repainting. It is
        // installed for the whole application, so it is restored in finally.
        RepaintManager manager = new RepaintManager() {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                dirty.add(c);
                super.addDirtyRegion(c, x, y, w, h);
            }
        };
        RepaintManager old = EditorDriver.onEdt(() -> RepaintManager.currentManager(driver.editor));
        try {
            EditorDriver.onEdt(() -> RepaintManager.setCurrentManager(manager));
            JMenuItem item = driver.menuItem("View", "repaint canvas");
            EditorDriver.onEdt(() -> item.doClick());
            // The list is filled on the event thread during doClick, and invokeAndWait has
            // returned before the list is read here.
            assertTrue(dirty.contains(driver.editor.mapCanvas));
        } finally {
            EditorDriver.onEdt(() -> RepaintManager.setCurrentManager(old));
        }
    }

    @Test
    public void keyMenuShowsTheColourOfEachKind() throws Exception {
        // Parallel arrays: kinds[i] pairs with colours[i], so "Phone" must paint blue.
        String[] kinds = {"powerup", "Phone", "Kill Frenzy", "Bonus pickup", "shop"};
        Color[] colours = {Color.yellow, Color.blue, Color.green, Color.white, Color.red};
        for (int i = 0; i < kinds.length; i++) {
            Icon icon = driver.menuItem("Key", kinds[i]).getIcon();
            BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
            // The icon is painted into a 12 by 12 image. The pixel at (5,5) shows the fill and the
            // one at (0,5) the black edge.
            icon.paintIcon(null, image.getGraphics(), 0, 0);
            assertEquals(kinds[i], colours[i].getRGB(), image.getRGB(5, 5));
            assertEquals(kinds[i], Color.black.getRGB(), image.getRGB(0, 5));
        }
    }

    @Test
    public void helpShowsContentsFollowsLinksAndKeepsPageOnFailedLink() throws Exception {
        JMenuItem help = driver.menuItem("Help", "Help");
        // Clicked directly on the event thread: if the help window were modal, invokeAndWait would
        // never return.
        EditorDriver.onEdt(() -> help.doClick());
        Window window = driver.window(JEditorPane.class);
        JEditorPane pane = EditorDriver.find(window, JEditorPane.class);
        // The page loads asynchronously, hence the wait for its text.
        EditorDriver.waitFor("the contents", () -> text(pane).contains("Help contents"));
        assertTrue(pane.getPage().toString().endsWith("HelpFiles/toc.html"));

        // The relative name is resolved against the current page, which is the contents page.
        follow(pane, new URL(pane.getPage(), "using.html"));
        EditorDriver.waitFor("the linked page", () -> text(pane).contains("Back to the contents"));

        follow(pane, new URL(pane.getPage(), "missing.html"));
        // A failed link produces no event to wait for, so after a fixed pause and a flush the
        // linked page, its text and a default cursor must all remain.
        Thread.sleep(500);
        EditorDriver.onEdt(() -> { });
        assertTrue(text(pane).contains("Back to the contents"));
        assertTrue(pane.getPage().toString().endsWith("using.html"));
        assertEquals(java.awt.Cursor.DEFAULT_CURSOR, pane.getCursor().getType());
    }

    static void follow(JEditorPane pane, URL url) throws Exception {
        // An ACTIVATED event is what clicking a link fires. The empty call lets the listener's
        // queued work run.
        EditorDriver.onEdt(() -> pane.fireHyperlinkUpdate(
            new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url)));
        EditorDriver.onEdt(() -> { });
    }

    static String text(JEditorPane pane) throws Exception {
        // The document's whole text, without markup.
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    @Test
    public void aboutShowsPictureAndOkHidesIt() throws Exception {
        JMenuItem about = driver.menuItem("Help", "About");
        EditorDriver.onEdt(() -> about.doClick());
        // isShowing is true right after doClick returns, so the About dialog is not modal.
        assertTrue(gta2.aboutDialog.isShowing());
        JLabel picture = EditorDriver.find(gta2.aboutDialog, JLabel.class);
        assertEquals(400, picture.getIcon().getIconWidth());
        EditorDriver.press(gta2.aboutDialog, "OK");
        assertFalse(gta2.aboutDialog.isVisible());
    }
}
