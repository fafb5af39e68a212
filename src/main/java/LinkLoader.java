/*
 * Runs twice on the event thread. The first pass loads url into the owner's editor pane, keeps the
 * previous document if that throws an IOException, then clears url and queues itself again. The
 * second pass, seeing url null, restores the saved cursor and repaints the pane's parent. A loader
 * built with a null url only restores the cursor.
 */
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

// This is a helper class for HelpDialog.java.

class LinkLoader implements Runnable {
    private final HelpDialog owner;
    URL url;
    Cursor cursor;

    public void run() {
        if (url == null) {
            // restore the original cursor
            owner.editorPane.setCursor(cursor);

            Container parent = owner.editorPane.getParent();
            parent.repaint();
        } else {
            Document doc = owner.editorPane.getDocument();
            try {
                owner.editorPane.setPage(url);
            } catch (IOException ioe) {
                owner.editorPane.setDocument(doc);
            } finally {
                // schedule the cursor to revert after
                // the paint has happended.
                url = null;
                SwingUtilities.invokeLater(this);
            }
        }
    }

    LinkLoader(HelpDialog owner, URL url, Cursor cursor) {
        this.owner = owner;
        this.url = url;
        this.cursor = cursor;
    }
}
