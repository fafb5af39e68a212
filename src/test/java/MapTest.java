import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J12 on the map of an opened mission: zoom.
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
    public void zoomModeZoomsInToSixAndOutToOneAndScrollsToTheClick() throws Exception {
        EditorDriver.onEdt(() -> driver.toolButton(3).doClick());
        assertTrue(editor.zoomItem.isSelected());
        assertEquals(Cursor.CUSTOM_CURSOR, map.getCursor().getType());

        driver.click(100, 100, false);
        assertEquals(2, map.scale);
        assertEquals(new Dimension(512, 512), map.getPreferredSize());
        Point view = editor.canvasScroll.getViewport().getViewPosition();
        assertTrue("scrolled towards the click: " + view, view.x == 72 && view.y > 0);
        for (int i = 0; i < 5; i++) {
            driver.click(300, 300, false);
        }
        assertEquals(6, map.scale);
        for (int i = 0; i < 6; i++) {
            driver.click(300, 300, true);
        }
        assertEquals(1, map.scale);

        EditorDriver.onEdt(() -> driver.toolButton(3).doClick());
        assertFalse(map.zoomMode);
        assertEquals(Cursor.DEFAULT_CURSOR, map.getCursor().getType());
    }
}
