/*
 * Opens a non-modal 400-by-450 help window centred on the screen, showing HelpFiles/toc.html in a
 * read-only editor pane. An activated hyperlink switches the pane to a wait cursor and queues a
 * LinkLoader on the event thread; the LinkLoader loads the page and then restores the saved
 * cursor. Failures while building the window are printed, and a read failure also shows an error
 * box.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HelpDialog implements HyperlinkListener {
    JEditorPane editorPane;

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED events follow a link; ENTERED and EXITED events from hovering are
        // ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            followLink(e.getURL());
        }
    }

    protected void followLink(URL url) {
        // Captured before the wait cursor is set, so LinkLoader can restore it once the page is
        // shown.
        Cursor oldCursor = editorPane.getCursor();

        editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Loading is deferred to a later event-thread task instead of running inside this listener
        // call.
        SwingUtilities.invokeLater(new LinkLoader(this, url, oldCursor));
    }

    public HelpDialog(gta2 frame) {
        try
        {
            // Non-modal, so the editor window stays usable while help is open.
            JDialog helpWindow = new JDialog(frame, "Miracle Maker 2 Help", false);

            // The relative path is resolved against the process's working directory, not the
            // classpath.
            String starthelpURL = "file:" +
                                  new File("HelpFiles/toc.html").getAbsolutePath();

            // check for valid 1st page of help
            new URL(starthelpURL);

            // setup the editorpane for help files
            editorPane = new JEditorPane(starthelpURL);

            editorPane.setEditable(false);
            editorPane.addHyperlinkListener(this);

            // setup the help window
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.getViewport().add(editorPane);

             // place window within parent
            helpWindow.getContentPane().add(scrollPane);

            helpWindow.setSize(400, 450);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Subtracting half the window size centres it, e.g. on a 1920-by-1080 screen it lands
            // at (760, 315).
            helpWindow.setLocation((screenSize.width / 2) - 200,
                                   (screenSize.height / 2) - 225);
            helpWindow.setVisible(true);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + e);
        } catch (IOException e) {
            // The JEditorPane constructor throws this when the start page cannot be read; the
            // window is then never shown.
            System.out.println("IOException: " + e);
            JOptionPane.showMessageDialog(frame, "Error reading help file.", "Error!",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
