/*
 * A JUnit rule that gives each test a temporary folder and a running editor, started through
 * gta2.main, and disposes every window after the test. Work that reads or changes Swing state runs
 * on the event dispatch thread through invokeAndWait. An action that opens a modal dialog is
 * queued with invokeLater instead, so the test thread can then wait for the dialog with window and
 * answer it with press. Lookups walk the component tree depth first. Mouse and key helpers build
 * AWT events and dispatch them straight to the map canvas or the code area.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

import static org.junit.Assert.fail;

/**
 * Starts the editor the way main does and drives it as a user would: menus, toolbar buttons,
 * typing, mouse events on the map and answers to dialogs.
 */
class EditorDriver extends ExternalResource {
    /** One line of each object kind and a player; map points at (x, second coordinate). */
    static final String MISSION =
        "OBJ_DATA phone1 = ( 20.0 , 30.0 , 2.0 ) 90 blue_phone\n"
        + "OBJ_DATA shop1 = ( 60.0 , 40.0 , 2.0 ) 0 car_shop bomb_shop\n"
        + "OBJ_DATA gun1 = ( 100.0 , 50.0 , 2.0 ) 0 COLLECT_01 10\n"
        + "OBJ_DATA token1 = ( 140.0 , 60.0 , 2.0 ) 0 bonus_token\n"
        + "OBJ_DATA frenzy1 = ( 180.0 , 70.0 , 2.0 ) 0 kill_frenzy\n"
        + "OBJ_DATA player1 = ( 200.0 , 200.0 , 2.0 ) 0 PLAYER_PED\n";

    /**
     * The showing gta2 frame found after main returns, or null when none is showing.
     */
    gta2 editor;
    File folder;

    protected void before() throws Exception {
        folder = Files.createTempDirectory("missions").toFile();
        gta2.main(new String[0]);
        // The isShowing check skips frames disposed by earlier tests that Frame.getFrames can
        // still list. If several gta2 frames are showing, the last one listed wins.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof gta2 && f.isShowing()) {
                editor = (gta2) f;
            }
        }
    }

    protected void after() {
        try {
            // Hidden and disposed windows fail the isShowing check in window(), so the next test
            // does not find this test's dialogs.
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so the failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocks until r has run, and anything queued earlier runs first, so an empty runnable lets
     * pending events finish. invokeAndWait throws if it is called on the event thread itself.
     */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        // The one-element array carries the result out of the lambda. A checked exception from c
        // is wrapped, and invokeAndWait reports it as an InvocationTargetException.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    /** For an action that opens a modal dialog: queued, so the test can answer the dialog. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 seconds, then fails the test with the description.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The condition runs on the event thread, so it sees Swing state between events, never
            // in the middle of one.
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: a component is listed before its descendants. Every Container is searched,
        // and that includes every Swing component.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        List<T> found = findAll(c, type);
        // The first match in the depth-first order, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits for a shown window, other than the editor, holding a component of the given type. */
    Window window(Class<? extends Component> holding) throws Exception {
        Window[] shown = new Window[1];
        waitFor("a window holding " + holding.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                // The editor is excluded so that its own components do not satisfy the search. The
                // isShowing check ignores dialogs that were already answered.
                if (w != editor && w.isShowing() && find(w, holding) != null) {
                    shown[0] = w;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    String message(Window dialog) throws Exception {
        // getMessage returns an Object, and String.valueOf turns it into text. A window without a
        // JOptionPane throws NullPointerException here.
        return onEdt(() -> String.valueOf(find(dialog, JOptionPane.class).getMessage()));
    }

    /** Presses a dialog button and lets the code waiting on the dialog finish. */
    static void press(Container c, String text) throws Exception {
        onEdt(() -> {
            for (AbstractButton b : findAll(c, AbstractButton.class)) {
                if (text.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            }
            // fail runs on the event thread, so the AssertionError reaches the test wrapped by
            // invokeAndWait.
            fail("no button " + text);
        });
        // Flushes the events the click queued, so the caller sees the state after the dialog's
        // code has resumed.
        onEdt(() -> { });
    }

    JMenuItem menuItem(String menuName, String itemName) throws Exception {
        return onEdt(() -> {
            for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
                JMenu menu = editor.getJMenuBar().getMenu(i);
                // A menu with another name gets zero iterations. getItem returns null for
                // separators, which is why the null check is needed. The result is the first
                // match, or null.
                for (int j = 0; menuName.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                    if (menu.getItem(j) != null && itemName.equals(menu.getItem(j).getText())) {
                        return menu.getItem(j);
                    }
                }
            }
            return null;
        });
    }

    /** Toolbar buttons in order: New, Open, Save, zoom. */
    AbstractButton toolButton(int index) {
        // Throws ClassCastException if the component at index is not a button.
        return (AbstractButton) editor.toolBar.getComponent(index);
    }

    File write(String name, String text) throws Exception {
        File f = new File(folder, name);
        // Written as ISO-8859-1 so the bytes match what open() reads back for comparison.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    void choose(File f) throws Exception {
        // Open is toolbar index 1. The click is queued because the chooser is modal and would
        // block invokeAndWait. This does not wait for the file to load.
        later(() -> toolButton(1).doClick());
        Window chooserWindow = window(JFileChooser.class);
        onEdt(() -> {
            JFileChooser chooser = find(chooserWindow, JFileChooser.class);
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
    }

    /** Opens the file through the toolbar and its chooser, and waits until it is loaded. */
    void open(File f) throws Exception {
        String text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
        choose(f);
        // Both must hold: the code area must show exactly the file's text and the cursor must be
        // the default type.
        waitFor("the file to load", () -> editor.codeArea.getText().equals(text)
            && editor.getCursor().getType() == Cursor.DEFAULT_CURSOR);
    }

    void openMission() throws Exception {
        // The "bil" prefix of this name is what MissionFileTest links to the /bil.gif background.
        open(write("bil_test.mis", MISSION));
    }

    /** Puts the text in the code area and presses Update, as after typing it. */
    void update(String text) throws Exception {
        onEdt(() -> {
            // setText does not go through typing, so Update is enabled by hand before it is
            // pressed.
            editor.codeArea.setText(text);
            editor.updateButton.setEnabled(true);
            editor.updateButton.doClick();
        });
    }

    /** A key as the keyboard sends it: Enter is pressed before it is typed. */
    void type(char c) throws Exception {
        onEdt(() -> {
            if (c == '\n') {
                // KEY_TYPED events must carry VK_UNDEFINED, so Enter also needs a KEY_PRESSED
                // event that carries its key code.
                editor.codeArea.dispatchEvent(new KeyEvent(editor.codeArea, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, c));
            }
            editor.codeArea.dispatchEvent(new KeyEvent(editor.codeArea, KeyEvent.KEY_TYPED,
                System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        });
    }

    void mouse(int id, int x, int y, boolean right) throws Exception {
        LevelCanvas canvas = editor.mapCanvas;
        // A move carries no modifiers. A drag reports button 0 but keeps the mask. Only
        // MOUSE_CLICKED gets a click count of 1. Example: a right press gives BUTTON3_MASK and
        // BUTTON3.
        int mods = id == MouseEvent.MOUSE_MOVED ? 0
            : right ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
        int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? 0
            : right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
            mods, x, y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, button)));
    }

    void moveTo(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, false);
    }

    void click(int x, int y, boolean right) throws Exception {
        // Press, release, click: the order AWT itself delivers them.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, right);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, right);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, right);
    }

    /** Moves onto a map point and left-clicks it. */
    void select(int x, int y) throws Exception {
        // Moving first makes the canvas see the pointer over the point, as it would with a real
        // mouse.
        moveTo(x, y);
        click(x, y, false);
    }

    BufferedImage paintMap() throws Exception {
        // 256 by 256 is the map's preferred size at scale 1, since MapTest expects 512 at scale 2.
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> editor.mapCanvas.paint(image.getGraphics()));
        return image;
    }
}
