/*
 * Runs a Swing editor that shows a mission script as text beside a map canvas of the objects the
 * script places, and keeps the two in step. Opening a file goes through loadFile into missionText
 * and the code area, and parseMissionLines then sorts the OBJ_DATA lines into five kinds. Each
 * kind has a vector of source lines and a parallel vector of 2x2 map rectangles at the same
 * indexes. A selection key read from the canvas gives the kind by its first character and an index
 * by the rest, and the delete entry, editProperties and syncSelectionFromMap use it to rewrite or
 * remove the first copy of that line in the code area and update both vectors at that index.
 * Typing marks the text modified and enables Update, which reparses the edited text; saving writes
 * the code area as it stands and clears the flag, and closing or Exit asks to save only while the
 * flag is set.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.ProgressMonitor;

/**
 * Main window of the GTA2 mission editor: a map canvas beside the mission code.
 */
public class gta2
    extends JFrame
    implements WindowListener {
  /**
   * Read once when the frame is built; its width and height place the splash, the frame and the
   * About dialog near the middle of the screen.
   */
  private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  JCheckBoxMenuItem zoomItem;
  protected JToolBar toolBar;
  JButton resetButton;
  JButton updateButton;
  JButton saveButton;
  /**
   * Shared by the Edit menu only, and disabled until the first parse enables it; the canvas popup
   * calls editProperties directly instead.
   */
  javax.swing.Action propertiesAction;
  /**
   * Set by Open before loading, and the only place saveFile writes to; it stays null until the
   * first Open, which is why saving throws at first.
   */
  File missionFile;
  /**
   * Holds the text as last loaded or applied with Update; parseMissionLines reads it and Reset
   * copies it back. It differs from the code area whenever typing has happened since.
   */
  String missionText = "";
  JScrollPane canvasScroll;
  JTextArea codeArea;
  JScrollPane codeScroll;
  protected JFileChooser fileChooser;
  protected MissionFileFilter missionFileFilter;
  BackgroundTask worker;
  int zoomLevel = 0;
  /**
   * Each lines vector holds the trimmed OBJ_DATA lines of one kind in file order, and the points
   * vector of the same kind holds a Rectangle at the same index, so a selection index fits both.
   * Parsing, deleting and editing keep each pair the same length.
   */
  private Vector phoneLines;
  private Vector shopLines;
  private Vector powerupLines;
  private Vector bonusLines;
  private Vector killFrenzyLines;
  /**
   * Points are 2x2 Rectangles whose x and y are the integer parts of the first two coordinates in
   * the matching line, e.g. ( 12.0 , 34.0 , 2.0 ) gives Rectangle(12, 34, 2, 2); the third
   * coordinate is not kept.
   */
  private Vector phonePoints;
  private Vector shopPoints;
  private Vector powerupPoints;
  private Vector bonusPoints;
  private Vector killFrenzyPoints;
  /**
   * Set by typing, drags, deletes and property edits, cleared by a save; it decides whether
   * closing asks to save.
   */
  boolean modified = false;
  boolean loaded = false;
  /**
   * Null until Open picks one of the map pictures from the chosen file's name, handed out through
   * getBackgroundImage.
   */
  Image backgroundImage;
  /**
   * A 2x2 square at the integer x and y of the first PLAYER_PED line; each parse resets it to an
   * empty Rectangle, which it stays when no such line parses.
   */
  Rectangle playerPosition = new Rectangle();
  LevelCanvas mapCanvas;
  /**
   * Static and replaced by a new dialog each time About is chosen, so the OK listener can reach
   * whichever dialog is showing.
   */
  public static JDialog aboutDialog;

  /**
   * Of the WindowListener methods only windowClosing does any work; the others are empty and exist
   * to complete the interface.
   */
  public void windowActivated(WindowEvent event) {
  }

  public void windowClosed(WindowEvent event) {
  }

  public void windowDeactivated(WindowEvent event) {
  }

  public void windowIconified(WindowEvent event) {
  }

  /**
   * Asks whether unsaved changes should be saved before the program exits.
   * @param event the window event
   */
  public void windowClosing(WindowEvent event) {
    // The window of the event is compared with this frame, so only a close request for the editor
    // frame itself can end the program.
    if (event.getWindow() == this) {
      //exit check if saved.
      if (modified == false) {
        // dispose releases the frame before System.exit stops the JVM; with DO_NOTHING_ON_CLOSE
        // set in the constructor, this is the only way the close button ends the program.
        dispose();
        System.exit(0);
      }
      else if (modified == true) {
        // Cancel, or closing the question, matches neither branch below, so the editor stays open.
        int save = JOptionPane.showConfirmDialog(this,
                                                 "Save changes?",
                                                 "Miracle Maker 2", JOptionPane.YES_NO_CANCEL_OPTION);
        // Yes saves first and exits only when saveFile returned without an exception.
        if (save == JOptionPane.YES_OPTION) {
          try {
            saveFile();
          }
          catch (IOException e) {
            System.out.println("error: " + e);
            // A failed save keeps the editor open, so the changes are not lost.
            JOptionPane.showMessageDialog(this, "Error saving file.", "Error!",
                                          JOptionPane.ERROR_MESSAGE);
            return;
          }
          dispose();
          System.exit(0);
        }
        else if (save == JOptionPane.NO_OPTION) {
          // No exits at once and drops the unsaved changes.
          dispose();
          System.exit(0);
        }
      }
    }
  }

  public void windowDeiconified(WindowEvent event) {
  }

  public void windowOpened(WindowEvent event) {
  }

  /**
   * Loads an icon from the root of the class path.
   * @param fileName String
   * @return ImageIcon
   */
  public ImageIcon loadIcon(String fileName) {
    // The leading slash makes getResource look the name up from the class path root, e.g.
    // "open.gif" becomes "/open.gif"; the ImageIcon wrapper waits for the image that
    // Toolkit.getImage loads.
    Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/" +
        fileName));
    return new ImageIcon(img);
  }

  public int getZoomLevel() {
    return zoomLevel;
  }

  /**
   * Null until an Open has picked a map picture from the file name.
   */
  public Image getBackgroundImage() {
    return backgroundImage;
  }

  /**
   * Builds a fresh popup on every call and shows it at (x, y) in canvas coordinates, with a
   * properties entry that runs editProperties and a delete entry that removes the canvas's current
   * selection from the code area and the vectors.
   */
  public void showObjectMenu(int x, int y) {
    JPopupMenu objectMenu = new JPopupMenu();
    objectMenu.add(new AbstractAction("properties") {
      public void actionPerformed(ActionEvent e) {
        editProperties();
      }
    });
    objectMenu.addSeparator();
    objectMenu.add(new AbstractAction("delete") {
      public void actionPerformed(ActionEvent e) {
        // The key's first character names the kind and the rest is the index into that kind's
        // lines and points, e.g. "s2" means shopLines and shopPoints at index 2.
        String key = mapCanvas.getSelectedKey();
        if (key.charAt(0) == 'p') {
          //powerup selected
          int powerupNum = Integer.parseInt(key.substring(1));
          String line = (String) powerupLines.elementAt(powerupNum);
          // indexOf finds the first copy of the stored line, so the code area must still hold that
          // text exactly; two identical lines share one match.
          int start = codeArea.getText().indexOf(line);
          codeArea.replaceRange("", start, start + line.length());
          // "x" matches none of the kind letters tested here, in editProperties or in
          // syncSelectionFromMap, so those do nothing until the canvas makes a new selection.
          mapCanvas.selectedKey = "x";
          mapCanvas.hasSelection = false;
          mapCanvas.repaint();
          // Removing the line and the point at the same index keeps the pair parallel; later
          // objects of that kind shift down one, e.g. after deleting p1 out of p0 to p3, the old
          // p2 becomes p1.
          powerupLines.removeElementAt(powerupNum);
          powerupPoints.removeElementAt(powerupNum);
        }
        else if (key.charAt(0) == 'f') {
          //phone selected
          int phoneNum = Integer.parseInt(key.substring(1));
          String line = (String) phoneLines.elementAt(phoneNum);
          int start = codeArea.getText().indexOf(line);
          codeArea.replaceRange("", start, start + line.length());
          mapCanvas.selectedKey = "x";
          mapCanvas.hasSelection = false;
          mapCanvas.repaint();
          phoneLines.removeElementAt(phoneNum);
          phonePoints.removeElementAt(phoneNum);
        }
        else if (key.charAt(0) == 's') {
          //shop selected
          int shopNum = Integer.parseInt(key.substring(1));
          String line = (String) shopLines.elementAt(shopNum);
          int start = codeArea.getText().indexOf(line);
          codeArea.replaceRange("", start, start + line.length());
          mapCanvas.selectedKey = "x";
          mapCanvas.hasSelection = false;
          mapCanvas.repaint();
          shopLines.removeElementAt(shopNum);
          shopPoints.removeElementAt(shopNum);
        }
        else if (key.charAt(0) == 'b') {
          //bonus selected
          int bonusNum = Integer.parseInt(key.substring(1));
          String line = (String) bonusLines.elementAt(bonusNum);
          int start = codeArea.getText().indexOf(line);
          codeArea.replaceRange("", start, start + line.length());
          mapCanvas.selectedKey = "x";
          mapCanvas.hasSelection = false;
          mapCanvas.repaint();
          bonusLines.removeElementAt(bonusNum);
          bonusPoints.removeElementAt(bonusNum);
        }
        else if (key.charAt(0) == 'k') {
          //KILL FRENZY selected
          int killFrenzyNum = Integer.parseInt(key.substring(1));
          String line = (String) killFrenzyLines.elementAt(killFrenzyNum);
          int start = codeArea.getText().indexOf(line);
          codeArea.replaceRange("", start, start + line.length());
          mapCanvas.selectedKey = "x";
          mapCanvas.hasSelection = false;
          mapCanvas.repaint();
          killFrenzyLines.removeElementAt(killFrenzyNum);
          killFrenzyPoints.removeElementAt(killFrenzyNum);
        }
        // replaceRange fires no key events, so the delete is marked as a change here.
        modified = true;
        // The save button comes back on because the code area now differs from the file.
        saveButton.setEnabled(true);
        mapCanvas.repaint();
      }

    });
    mapCanvas.add(objectMenu);
    // The popup is placed relative to mapCanvas, so x and y are the click position on the canvas.
    objectMenu.show(mapCanvas, x, y);
    mapCanvas.repaint();
  }

  /**
   * The constructor builds and shows the whole window; main then returns and the Swing event
   * thread keeps the program running until System.exit.
   */
  public static void main(String args[]) {
    new gta2();
  }

  /**
   * Builds the File, View, Edit, Key and Help menus and, as a side effect, the toolbar, which it
   * adds to the NORTH of the content pane; the toolbar's New, Open and Save buttons run the same
   * action objects as the menu items.
   */
  protected JMenuBar createMenuBar() {
    JMenuBar menuBar;
    JMenu menu;
    JMenuItem menuItem;

    menuBar = new JMenuBar();

    /*********************************************************************************************************************************/
    menu = new JMenu("File");
    menu.setMnemonic('f');

    ImageIcon newIcon = loadIcon("new.gif");
    // New only shows a message; it neither clears the editor nor creates a file.
    AbstractAction newAction = new AbstractAction("New", newIcon) {
      public void actionPerformed(ActionEvent e) {
        System.out.println("you tried to create a new document");
        JOptionPane.showMessageDialog(gta2.this,
                                      "You can't create a new file until I've written the code to insert new stuff!");
      }
    };
    menuItem = menu.add(newAction);
    menuItem.setMnemonic('n');

    ImageIcon openIcon = loadIcon("open.gif");
    AbstractAction openAction = new AbstractAction("Open...", openIcon) {
      public void actionPerformed(ActionEvent e) {
        // Show dialog; this method does not return until dialog is closed
        int result = fileChooser.showOpenDialog(gta2.this);
        if (result != JFileChooser.APPROVE_OPTION) {
          return; // canceled
        }
        // Get selected file
        missionFile = fileChooser.getSelectedFile();

        // The cursor shows wait while the file loads. Any exception from loadFile is printed and
        // shown as a read error.
        new BackgroundTask() {
          public Object compute() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
              // Any exception from loading, including a NullPointerException or a read error, ends
              // up in the catch below as one error dialog.
              loadFile(missionFile);
            }
            catch (Exception ex) {
              System.out.println("error while opening selected file");
              JOptionPane.showMessageDialog(gta2.this, "Error reading file.", "Error!",
                                            JOptionPane.ERROR_MESSAGE);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return null; // return value not used by this program
          }
        };
        // The map picture is chosen after the load task is started, so the canvas may first
        // repaint with the previous picture.
        repaint();
        // The first of "bil", "wil" and "ste" found in the file name picks the matching gif, so
        // "mobile.mis" gets bil.gif; a name holding none of them keeps the picture already set, or
        // null before any.
        if (missionFile.getName().indexOf("bil") != -1) {
          backgroundImage = Toolkit.getDefaultToolkit().getImage(getClass().
              getResource("/bil.gif"));
        }
        else if (missionFile.getName().indexOf("wil") != -1) {
          backgroundImage = Toolkit.getDefaultToolkit().getImage(getClass().
              getResource("/wil.gif"));
        }
        else if (missionFile.getName().indexOf("ste") != -1) {
          backgroundImage = Toolkit.getDefaultToolkit().getImage(getClass().
              getResource("/ste.gif"));
        }
      }
    };
    menuItem = menu.add(openAction);
    menuItem.setMnemonic('o');

    ImageIcon saveIcon = loadIcon("save.gif");
    // Shows the wait cursor around saveFile and reports a failed save in a dialog while the editor
    // stays open.
    AbstractAction saveAction = new AbstractAction("Save...", saveIcon) {
      public void actionPerformed(ActionEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
          saveFile();
        }
        catch (IOException ex) {
          System.out.println("error: " + ex);
          JOptionPane.showMessageDialog(gta2.this, "Error saving file.", "Error!",
                                        JOptionPane.ERROR_MESSAGE);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      }
    };
    menuItem = menu.add(saveAction);
    menuItem.setMnemonic('s');

    menu.addSeparator();
    // Same rules as windowClosing: leave at once when unmodified, otherwise ask, and on Cancel or
    // a failed save keep the editor open.
    menu.add(new AbstractAction("Exit") {
      public void actionPerformed(ActionEvent e) {
        //exit check if saved.
        if (modified == false) {
          dispose();
          System.exit(0);
        }
        else if (modified == true) {
          int save = JOptionPane.showConfirmDialog(gta2.this,
                                                   "Save changes?",
                                                   "Miracle Maker 2", JOptionPane.YES_NO_CANCEL_OPTION);
          if (save == JOptionPane.YES_OPTION) {
            try {
              saveFile();
            }
            catch (IOException ex) {
              System.out.println("error: " + ex);
              // A failed save keeps the editor open, so the changes are not lost.
              JOptionPane.showMessageDialog(gta2.this, "Error saving file.", "Error!",
                                            JOptionPane.ERROR_MESSAGE);
              return;
            }
            dispose();
            System.exit(0);
          }
          else if (save == JOptionPane.NO_OPTION) {
            dispose();
            System.exit(0);
          }
        }
      } // actionPerformed
    }).setMnemonic('x');
    menuBar.add(menu);

    /*********************************************************************************************************************************/
    menu = new JMenu("View");

    // The check state is the one source of the canvas zoom mode: the listener below passes every
    // change on, whether it comes from the menu or from the toolbar magnifier.
    zoomItem = new JCheckBoxMenuItem("Zoom");
    menu.add(zoomItem);
    ItemListener zoomItemListener = new java.awt.event.ItemListener() {
      public void itemStateChanged(final ItemEvent iev) {
        if (zoomItem.isSelected()) {
          mapCanvas.setZoomMode(true);
        }
        else {
          mapCanvas.setZoomMode(false);
        }
      }

    };
    zoomItem.addItemListener(zoomItemListener);

    // Only redraws the canvas from the current point vectors; it does not reparse the text.
    menuItem = menu.add(new AbstractAction("repaint canvas") {
      public void actionPerformed(ActionEvent e) {
        mapCanvas.repaint();
      }

    });

    menu.setMnemonic('v');
    menuBar.add(menu);
    /*********************************************************************************************************************************/

    menu = new JMenu("Edit");
    // Disabled here and enabled by parseMissionLines, so properties cannot run before any lines
    // are parsed.
    propertiesAction = new javax.swing.AbstractAction("properties") {
      public void actionPerformed(ActionEvent event) {
        editProperties();
      }
    };
    menu.add(propertiesAction);
    propertiesAction.setEnabled(false);

    menu.setMnemonic('e');
    menuBar.add(menu);

    /*********************************************************************************************************************************/

    menu = new JMenu("Key");
    menu.setMnemonic('k');

    // The Key menu is a legend: its items have no actions and only show each kind's colour, in the
    // same pairing as the canvas rectangle vectors read in syncSelectionFromMap, yellow for
    // powerups, blue for phones, green for kill frenzies, white for bonus tokens and red for
    // shops.
    menuItem = menu.add(new JMenuItem("powerup"));
    menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuItem.setIcon(new ColorIcon(Color.yellow));

    menuItem = menu.add(new JMenuItem("Phone"));
    menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuItem.setIcon(new ColorIcon(Color.blue));

    menuItem = menu.add(new JMenuItem("Kill Frenzy"));
    menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuItem.setIcon(new ColorIcon(Color.green));

    menuItem = menu.add(new JMenuItem("Bonus pickup"));
    menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuItem.setIcon(new ColorIcon(Color.white));

    menuItem = menu.add(new JMenuItem("shop"));
    menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
    menuItem.setIcon(new ColorIcon(Color.red));

    menuBar.add(menu);

    /*********************************************************************************************************************************/
    menu = new JMenu("Help");
    menu.setMnemonic('h');
    menuItem = menu.add(new AbstractAction("Help") {
      public void actionPerformed(ActionEvent e) {
        // Each choice opens a new HelpDialog owned by this frame.
        new HelpDialog(gta2.this);
      }
    });
    menuItem.getAccessibleContext().setAccessibleDescription(
        "Miracle Maker 2 Help files");
    menuBar.add(menu);
    menuItem.setMnemonic('h');

    menuItem = menu.add(new AbstractAction("About") {
      public void actionPerformed(ActionEvent e) {

        // Non-modal, so the editor stays usable while About shows; a new dialog is made on every
        // choice and kept in the static field for the OK button.
        aboutDialog = new JDialog(gta2.this,
                                  "About Miracle Maker 2",
                                  false);
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(new JLabel(loadIcon("about1.gif")), BorderLayout.CENTER);
        aboutDialog.getContentPane().add(panel, BorderLayout.CENTER);
        panel.getAccessibleContext().setAccessibleName(
            "Miracle Maker 2 Copyright");
        panel.getAccessibleContext().setAccessibleDescription(
            "Miracle Maker 2 is a freeware editor for gta2 mission files. Miracle Maker 2 is Copyright 1999. All Rights Reserved.");
        JPanel panel2 = new JPanel(true);
        panel.add(panel2, BorderLayout.SOUTH);
        ((JButton) panel2.add(new JButton("OK"))).addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evtOK) {
            aboutDialog.setVisible(false);
          }
        });

        // The offsets are half of the dialog size, 416 / 2 = 208 and about 365 / 2, so on a
        // 1024x768 screen the dialog sits at (512 - 208, 384 - 182) = (304, 202).
        aboutDialog.setSize(416, 365);
        aboutDialog.setLocation(screenSize.width / 2 - 208,
                                screenSize.height / 2 - 182);
        aboutDialog.show();
      }
    });
    menuItem.getAccessibleContext().setAccessibleDescription(
        "Find out about Miracle Maker 2");
    menuBar.add(menu);
    menuItem.setMnemonic('t');

    /*********************************************************************************************************************************/

    //Create the toolbar.
    toolBar = new JToolBar();
    JButton button = null;

    button = new JButton(loadIcon("new.gif"));
    button.setToolTipText("New gta2 mission file");
    button.addActionListener(newAction);
    toolBar.add(button);

    button = new JButton(loadIcon("open.gif"));
    button.setToolTipText("Open mission file");
    button.addActionListener(openAction);
    toolBar.add(button);

    saveButton = new JButton(loadIcon("save.gif"));
    saveButton.setToolTipText("Save mission file");
    saveButton.addActionListener(saveAction);
    // Save starts disabled and is turned on by typing, deleting or editing properties, and off
    // again by a successful saveFile.
    saveButton.setEnabled(false);
    toolBar.add(saveButton);

    //zoom toggle button
    button = new JButton(loadIcon("mag.gif"));
    // Flips the Zoom check item; setState on a JCheckBoxMenuItem fires its item listener when the
    // state changes, so the canvas zoom follows the same path as the menu and the two never
    // disagree.
    button.addActionListener(new AbstractAction("repaint canvas") {
      public void actionPerformed(ActionEvent e) {
        if (zoomItem.isSelected()) {
          zoomItem.setState(false);
        }
        else {
          zoomItem.setState(true);
        }
      }

    });
    toolBar.add(button);

    // The toolbar goes to the frame's NORTH here, while the constructor places the map and code
    // panels in CENTER.
    getContentPane().add(toolBar, BorderLayout.NORTH);

    return menuBar;
  }

  /**
   * Reads the file line by line into missionText, in place of the text before, shows it in the
   * code area with the caret at the start, and parses it. A missing file only shows an error
   * dialog; other IOExceptions reach the caller.
   */
  public void loadFile(File aFile) throws IOException {
    missionText = "";
    // The monitor's range is the file length in bytes and progress is the file pointer, so a
    // 2000-byte file read up to byte 1000 shows half done.
    ProgressMonitor progress = new ProgressMonitor(this, "Loading progress",
        "", 0, (int) aFile.length());
    try {
      RandomAccessFile infile = new RandomAccessFile(aFile, "r");
      System.out.println("one");
      // RandomAccessFile.readLine turns each byte into one char and strips the \n, \r or \r\n
      // ending, so every line is rejoined below with "\n" alone whatever endings the file had.
      String line = infile.readLine();
      while (line != null) {
        missionText = missionText + line + "\n"; //add all lines to body text
        progress.setProgress( (int) infile.getFilePointer());
        line = infile.readLine();
      }
      infile.close();
      System.out.println("two");

    }
    catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this, "Error reading file.", "Error!",
                                    JOptionPane.ERROR_MESSAGE);
    }
    // After a missing file missionText is still empty, so the code area is cleared and the parse
    // below runs on empty text and leaves every vector empty.
    codeArea.setText(missionText);
    codeArea.requestFocus();
    codeArea.setCaretPosition(0);
    // Parsing comes last because it reads missionText, which must hold the whole file first.
    parseMissionLines();
  }

  /**
   * Files each OBJ_DATA line of missionText into the lines vector for its kind, then derives a map
   * point from each. Open and Update both come here, so the ten vectors and the player mark are
   * emptied first and only the text just read is shown. Afterwards Update is disabled, and Reset
   * and properties are enabled.
   */
  public void parseMissionLines() {
    // The vectors are emptied rather than replaced, so the objects handed out by the getters stay
    // the ones this method fills.
    phoneLines.removeAllElements();
    shopLines.removeAllElements();
    powerupLines.removeAllElements();
    bonusLines.removeAllElements();
    killFrenzyLines.removeAllElements();

    phonePoints.removeAllElements();
    shopPoints.removeAllElements();
    powerupPoints.removeAllElements();
    bonusPoints.removeAllElements();
    killFrenzyPoints.removeAllElements();
    playerPosition = new Rectangle();

    String line = "";
    String playerLine = "";
    // StringTokenizer drops empty tokens, so blank lines never reach the loop body, and each token
    // is trimmed, so indented lines are matched by their first word.
    StringTokenizer linesTokenizer = new StringTokenizer(missionText, "\n"); //set seperator

    while (linesTokenizer.hasMoreTokens()) {
      line = linesTokenizer.nextToken().trim();
      if (line.startsWith("/*")) {
        //comment block, up to the first line holding */, this one included
        System.out.println("found one of these: /*");
        while (line.indexOf("*/") == -1) {
          System.out.println("skipping: " + line);
          line = linesTokenizer.nextToken().trim();
        }
        System.out.println("finished skipping");
        continue;
      }

      // Only lines that begin with OBJ_DATA after trimming are looked at; every other statement in
      // the script is left out of the vectors.
      if (line.startsWith("OBJ_DATA")) {
        //if its a object data line
        if ( (line.indexOf(" green_phone") != -1) ||
            (line.indexOf(" yellow_phone") != -1) ||
            (line.indexOf(" red_phone") != -1) ||
            (line.indexOf(" blue_phone") != -1) ||
            (line.indexOf(" phone") != -1)
            ) {
          // " phone" needs a space before it, so "blue_phone" is caught by its own test while a
          // name such as "phone1" in "OBJ_DATA phone1 = ..." also files the line as a phone.
          phoneLines.addElement(line);
        }
        else if (line.indexOf("_shop") != -1) {
          // The tests run in order and the first match wins, so a line is filed under one kind at
          // most; a line holding both " phone" and "_shop" counts as a phone.
          shopLines.addElement(line);
        }
        else if (line.indexOf("COLLECT_") != -1) {
          powerupLines.addElement(line);
        }
        else if (line.indexOf("bonus_token") != -1) {
          bonusLines.addElement(line);
        }
        else if (line.indexOf("kill_frenzy") != -1) {
          killFrenzyLines.addElement(line);
        }
        else if (playerLine.equals("") && line.indexOf("PLAYER_PED") != -1) { //if its a player ped
          try {
            playerLine = line;
            System.out.println("playerline: " + playerLine);

            int start = playerLine.indexOf("(");

            String stringCoord = playerLine.substring(start + 1);
            // Only the text after "(" is split, again on "," and ".". For "( 12.0 , 34.0 , 2.0 )"
            // x is 12, xFraction is 0 and y is 34, so the player square lands at (12, 34),
            // like the other objects.
            StringTokenizer coords = new StringTokenizer(stringCoord, ",.");
            int x = Integer.parseInt(coords.nextToken().trim());
            int xFraction = Integer.parseInt(coords.nextToken().trim());
            int y = Integer.parseInt(coords.nextToken().trim());
            System.out.println("player coords = " + x + ", " + y);

            playerPosition = new Rectangle(x, y, 2, 2); //add coordinates
          }
          catch (NumberFormatException nfe) {
            System.out.println("Incorrectly formatted code1: " +
                               line);
          }
        }
      } //OBJ_DATA
    } //while
    //here the method goes over the corresponding vectors and adds the numbers to the pointvector
    line = "";
    String coords = "";
    int vectorSize = phoneLines.size();
    //phones
    for (int i = 0; i < vectorSize; i++) {
      // Each line yields one point in the same position as its line, so the index shared with the
      // canvas key stays valid.
      try {
        line = (String) phoneLines.elementAt(i);
        //get x and y coords
        coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //get string between (and ) excluding ()
        // The tokens alternate integer part and fraction, e.g. "12.0 , 34.0 , 2.0" gives "12", "0
        // ", " 34", "0 ", " 2", "0"; every coordinate needs a fraction for this to hold, since "(
        // 12 , 34 , 2 )" would skip 34 and read y as 2.
        StringTokenizer coordinates = new StringTokenizer(coords, ",."); //set seperator

        int x = Integer.parseInt(coordinates.nextToken().trim());
           coordinates.nextToken().trim(); //skip the fraction
           // y holds the integer part of the second coordinate, so the example
           // above gives Rectangle(12, 34, 2, 2).
           int y = Integer.parseInt(coordinates.nextToken().trim());
           phonePoints.addElement(new Rectangle(x, y, 2, 2)); //add coordinates
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code1: " +
                           line);
        // The line leaves the list too, so each line keeps the index of its point.
        phoneLines.removeElementAt(i--);
        vectorSize--;
      }
    }

    //shops
    vectorSize = shopLines.size();
    // Same token layout as for phones. A line whose coordinates do not parse as integers is
    // printed, gets no point and leaves the list.
    for (int i = 0; i < vectorSize; i++) {
      try {
        line = (String) shopLines.elementAt(i);
        //get x and y coords
        coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //get string between (and ) excluding ()
        StringTokenizer coordinates = new StringTokenizer(coords, ",."); //set seperator
        int x = Integer.parseInt(coordinates.nextToken().trim());
           coordinates.nextToken().trim(); //skip the fraction
           int y = Integer.parseInt(coordinates.nextToken().trim());
           shopPoints.addElement(new Rectangle(x, y, 2, 2)); //add coordinates
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code1: " +
                           line);
        shopLines.removeElementAt(i--);
        vectorSize--;
      }
    }

    //powerups
    vectorSize = powerupLines.size();
    // Powerups follow the same token layout and the same drop-on-failure rule as phones and shops.
    for (int i = 0; i < vectorSize; i++) {
      try {
        line = (String) powerupLines.elementAt(i);
        //get x and y coords
        coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //get string between (and ) excluding ()
        StringTokenizer coordinates = new StringTokenizer(coords, ",."); //set seperator
        int x = Integer.parseInt(coordinates.nextToken().trim());
           coordinates.nextToken().trim(); //skip the fraction
           int y = Integer.parseInt(coordinates.nextToken().trim());
           powerupPoints.addElement(new Rectangle(x, y, 2, 2)); //add coordinates
         }
         catch (NumberFormatException nfe) {
           System.out.println("Incorrectly formatted code1: " +
                              line);
           powerupLines.removeElementAt(i--);
           vectorSize--;
         }
       }

       //bonuses
       vectorSize = bonusLines.size();
       // Bonus tokens are parsed the same way; a line that fails leaves bonusLines so the indexes
       // stay paired with bonusPoints.
       for (int i = 0; i < vectorSize; i++) {
         try {
           line = (String) bonusLines.elementAt(i);
           //get x and y coords
           coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //get string between (and ) excluding ()
           StringTokenizer coordinates = new StringTokenizer(coords, ",."); //set seperator
           int x = Integer.parseInt(coordinates.nextToken().trim());
           coordinates.nextToken().trim(); //skip the fraction
           int y = Integer.parseInt(coordinates.nextToken().trim());
           bonusPoints.addElement(new Rectangle(x, y, 2, 2)); //add coordinates
         }
         catch (NumberFormatException nfe) {
           System.out.println("Incorrectly formatted code1: " +
                              line);
           bonusLines.removeElementAt(i--);
           vectorSize--;
         }
       }

       //KillFRENZIES
       vectorSize = killFrenzyLines.size();
       // Kill frenzies are parsed the same way and end up in killFrenzyPoints at the index of
       // their line.
       for (int i = 0; i < vectorSize; i++) {
         try {
           line = (String) killFrenzyLines.elementAt(i);
           //get x and y coords
           coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //get string between (and ) excluding ()
           StringTokenizer coordinates = new StringTokenizer(coords, ",."); //set seperator
           int x = Integer.parseInt(coordinates.nextToken().trim());
           coordinates.nextToken().trim(); //skip the fraction
           int y = Integer.parseInt(coordinates.nextToken().trim());
           killFrenzyPoints.addElement(new Rectangle(x, y, 2, 2)); //add coordinates
         }
         catch (NumberFormatException nfe) {
           System.out.println("Incorrectly formatted code1: " +
                              line);
           killFrenzyLines.removeElementAt(i--);
           vectorSize--;
         }
       } //for i = 0 to killfrenzylines.size
       // Update turns off because the parsed text now matches the code area; Reset and properties
       // turn on because there is now parsed text to return to and objects to edit.
       updateButton.setEnabled(false);
       mapCanvas.repaint();
       resetButton.setEnabled(true);
       propertiesAction.setEnabled(true);
  } //parse method

  /**
   * Shows an OK/Cancel dialog for the selected powerup, phone, shop or bonus token, filled from
   * its source line; on OK it rebuilds the line from the fields, stores the line and a new point
   * at the same index and swaps the line for the first copy of the old one in the code area. A
   * kill frenzy key, or "x" after a delete, opens no dialog, and the save button is enabled at the
   * end in every case.
   */
  public void editProperties() {
    String key = mapCanvas.getSelectedKey();
    if (key.charAt(0) == 'p') {
      //powerup selected
      //a property box showing original info should be displayed

      //get line data
      int powerupNum = Integer.parseInt(key.substring(1));
      // The index comes from the key, e.g. "p3" gives powerupLines at 3.
      String line = (String) powerupLines.elementAt(powerupNum);
      //get coords
      String coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim(); //get string between (and ) excluding ()
      //get name
      StringTokenizer toks = new StringTokenizer(line);
      toks.nextToken().trim(); //get OBJ_DATA txt
      // The name is the second whitespace-separated word, e.g. "gun1" in "OBJ_DATA gun1 = ( 12.0 ,
      // 34.0 , 2.0 ) 0 COLLECT_01 10".
      String name = toks.nextToken().trim();

      //get type
      String fields = line.substring(line.indexOf(")") + 1).trim();
      // The fields after the first ")" are read as a skipped value, the type and the ammo, so the
      // example gives COLLECT_01 and 10; fewer than three fields make nextToken throw
      // NoSuchElementException.
      toks = new StringTokenizer(fields);
      toks.nextToken().trim(); //get rid of the 0 !!!
      String type = toks.nextToken().trim();
      String ammo = toks.nextToken().trim();

      int x = 0;
      int y = 0;
      int z = 0;
      // On a parse failure the coordinates not yet read stay 0, e.g. "12.0 , abc , 2.0" gives x
      // 12, y 0 and z 0, and the dialog opens with those values.
      try {
        StringTokenizer tokens = new StringTokenizer(coords, ",.");
        x = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        y = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        z = Integer.parseInt(tokens.nextToken().trim());
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code: " + coords);
      }
      JPanel coordPanel = new JPanel(new FlowLayout());
      JTextField xCoord = new JTextField("" + x, 3);
      JTextField yCoord = new JTextField("" + y, 3);
      JTextField zCoord = new JTextField("" + z, 3);
      coordPanel.add(xCoord);
      coordPanel.add(yCoord);
      coordPanel.add(zCoord);
      coordPanel.setBorder(BorderFactory.createTitledBorder("Coordinates:"));
      JPanel nameAmmoPanel = new JPanel(new BorderLayout());
      JPanel namePanel = new JPanel(new FlowLayout());
      JPanel ammoPanel = new JPanel(new FlowLayout());
      namePanel.setBorder(BorderFactory.createTitledBorder(
          "Powerup name"));
      ammoPanel.setBorder(BorderFactory.createTitledBorder("ammo"));
      JTextField nameBox = new JTextField(name, 8);
      namePanel.add(nameBox);
      JTextField ammoBox = new JTextField(ammo, 8);
      ammoPanel.add(ammoBox);
      nameAmmoPanel.add(BorderLayout.EAST, namePanel);
      nameAmmoPanel.add(BorderLayout.WEST, ammoPanel);

      JPanel typePanel = new JPanel(new FlowLayout());
      typePanel.setBorder(BorderFactory.createTitledBorder("Powerup type"));
      JComboBox typeDropDown = new JComboBox();
      typeDropDown.addItem("pistol"); //COLLECT00
      typeDropDown.addItem("machine gun"); //COLLECT01
      typeDropDown.addItem("rocket launcher"); //COLLECT02
      typeDropDown.addItem("electro gun"); //COLLECT03
      typeDropDown.addItem("molotov"); //COLLECT04
      typeDropDown.addItem("grenade"); //COLLECT05
      typeDropDown.addItem("shotgun"); //COLLECT06
      typeDropDown.addItem("flame thrower"); //COLLECT08
      typeDropDown.addItem("silenced machine gun"); //COLLECT09
      typeDropDown.addItem("dual pistol"); //COLLECT10
      typeDropDown.addItem("car - car bomb"); //COLLECT15
      typeDropDown.addItem("car - oil"); //COLLECT16
      typeDropDown.addItem("car - mine"); //COLLECT17
      typeDropDown.addItem("car - machine gun"); //COLLECT18
      typeDropDown.addItem("car - instant bomb"); //COLLECT23
      typeDropDown.addItem("multiplier powerup"); //COLLECT28
      typeDropDown.addItem("life powerup"); //COLLECT29
      typeDropDown.addItem("health powerup"); //COLLECT30
      typeDropDown.addItem("armour powerup"); //COLLECT31
      typeDropDown.addItem("get out of jail free powerup"); //COLLECT32
      typeDropDown.addItem("police bribe powerup"); //COLLECT33
      typeDropDown.addItem("invulnerability powerup"); //COLLECT34
      typeDropDown.addItem("double damage powerup"); //COLLECT35
      typeDropDown.addItem("double fire-rate powerup"); //COLLECT36
      typeDropDown.addItem("electrify powerup"); //COLLECT37
      typeDropDown.addItem("respect powerup"); //COLLECT38
      typeDropDown.addItem("invisibility powerup"); //COLLECT39
      // An unknown code translates to "?????(unknown)", which is not in the list; an uneditable
      // JComboBox then keeps its first item, "pistol", so pressing OK writes COLLECT_00.
      typeDropDown.setSelectedItem(this.translatePowerupName(type));
      typePanel.add(typeDropDown);

      Object[] msgContents = {"Powerup properties:", coordPanel, typePanel,
          nameAmmoPanel};
      String[] options = {"OK", "Cancel"};
      int button = JOptionPane.showOptionDialog(this,
                                                msgContents,
                                                "Powerup Properties",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE,
                                                null,
                                                options,
                                                options[0]
          );
      // OK is option 0; Cancel, or closing the dialog, leaves the vectors and the code area
      // untouched.
      if (button == 0) {
        //generate new line with new stuff

        String newLine = "OBJ_DATA " +
            nameBox.getText() +
            " = ( " +
            xCoord.getText() + ".0 , " +
            yCoord.getText() + ".0 , " +
            zCoord.getText() + ".0 ) 0 " +
            translatePowerupName("" + typeDropDown.getSelectedItem()) + " " +
            ammoBox.getText();
        // The rebuilt line always writes ".0" fractions and a 0 before the type, e.g. name gun1, x
        // 40, y 50, z 2, "machine gun", ammo 10 gives "OBJ_DATA gun1 = ( 40.0 , 50.0 , 2.0 ) 0
        // COLLECT_01 10"; the x and y fields must hold integers, as parseInt reads them for the
        // new point.
        System.out.println("generated string = " + newLine);
        //add new line to powerup vector at position powerupNum & replace old
        powerupLines.setElementAt(newLine, powerupNum);

        //add new coords to arraylist too.
        powerupPoints.setElementAt(new Rectangle(
            Integer.parseInt(xCoord.getText()), Integer.parseInt(yCoord.getText()),
            2, 2), powerupNum);

        // The old line must still appear in the code area exactly as parsed; after typing changes
        // it without Update, indexOf returns -1 and replaceRange throws IllegalArgumentException.
        int start = codeArea.getText().indexOf(line);
        codeArea.replaceRange(newLine, start, start + line.length()); //replace in text area
        modified = true;
        repaint();
      }
    }
    else if (key.charAt(0) == 'f') {
      //phone selected
      //a property box showing original info should be displayed

      //get line data
      int phoneNum = Integer.parseInt(key.substring(1));
      // The index comes from the key, e.g. "f0" gives phoneLines at 0.
      String line = (String) phoneLines.elementAt(phoneNum);
      //get coords
      String coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim(); //get string between (and ) excluding ()
      //get name
      StringTokenizer toks = new StringTokenizer(line);
      toks.nextToken().trim(); //get OBJ_DATA txt
      String name = toks.nextToken().trim();

      //get rotation
      String fields = line.substring(line.indexOf(")") + 1).trim();
      toks = new StringTokenizer(fields);
      // The first field after ")" is the rotation and must be an integer, e.g. 90 in ") 90
      // red_phone".
      int rotation = Integer.parseInt(toks.nextToken().trim());
      String colour = toks.nextToken().trim();
      // The colour is the part of the type before the first underscore, so "blue_phone" gives
      // "blue" and a plain "phone" gives none. "_phone", or "phone" with no colour, is added back
      // when the line is rebuilt.
      colour = colour.substring(0, Math.max(colour.indexOf("_"), 0));

      int x = 0;
      int y = 0;
      int z = 0;
      try {
        StringTokenizer tokens = new StringTokenizer(coords, ",.");
        x = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        y = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        z = Integer.parseInt(tokens.nextToken().trim());
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code: " + coords);
      }
      JPanel coordPanel = new JPanel(new FlowLayout());
      JTextField xCoord = new JTextField("" + x, 3);
      JTextField yCoord = new JTextField("" + y, 3);
      JTextField zCoord = new JTextField("" + z, 3);
      coordPanel.add(xCoord);
      coordPanel.add(yCoord);
      coordPanel.add(zCoord);
      coordPanel.setBorder(BorderFactory.createTitledBorder("Coordinates:"));

      JPanel namePanel = new JPanel(new FlowLayout());
      namePanel.setBorder(BorderFactory.createTitledBorder("name"));
      JTextField nameBox = new JTextField(name, 14);
      namePanel.add(nameBox);

      JPanel rotationColourPanel = new JPanel(new BorderLayout());
      JPanel rotationPanel = new JPanel(new FlowLayout());
      JPanel colourPanel = new JPanel(new FlowLayout());
      rotationPanel.setBorder(BorderFactory.createTitledBorder(
          "rotation"));
      colourPanel.setBorder(BorderFactory.createTitledBorder("colour"));
      JTextField rotationBox = new JTextField("" + rotation, 5);

      rotationPanel.add(rotationBox);
      JTextField colourBox = new JTextField(colour, 5);
      colourPanel.add(colourBox);
      rotationColourPanel.add(BorderLayout.WEST, rotationPanel);
      rotationColourPanel.add(BorderLayout.EAST, colourPanel);

      Object[] msgContents = {"Phone properties:", coordPanel, namePanel,
          rotationColourPanel};
      String[] options = {"OK", "Cancel"};
      int button = JOptionPane.showOptionDialog(this,
                                                msgContents,
                                                "Phone Properties",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE,
                                                null,
                                                options,
                                                options[0]
          );
      // On OK the line becomes "OBJ_DATA name = ( x.0 , y.0 , z.0 ) rotation colour_phone";
      // rotation 90 and colour red end in ") 90 red_phone", and no colour in ") 90 phone".
      if (button == 0) {
        //generate new line with new stuff

        String newLine = "OBJ_DATA " +
            nameBox.getText() +
            " = ( " +
            xCoord.getText() + ".0 , " +
            yCoord.getText() + ".0 , " +
            zCoord.getText() + ".0 ) " +
            rotationBox.getText() + " " +
            (colourBox.getText().equals("") ? "" : colourBox.getText() + "_") + "phone";
        System.out.println("generated string = " + newLine);
        //add new line to phone vector at position phoneNum & replace old
        phoneLines.setElementAt(newLine, phoneNum);

        // The new point uses only the x and y fields, so changing z alters the text but not the
        // map.
        phonePoints.setElementAt(new Rectangle(
            Integer.parseInt(xCoord.getText()), Integer.parseInt(yCoord.getText()),
            2, 2), phoneNum);

        int start = codeArea.getText().indexOf(line);
        codeArea.replaceRange(newLine, start, start + line.length()); //replace in text area
        modified = true;
        repaint();
      }
    }
    else if (key.charAt(0) == 's') {
      //shop selected
      //a property box showing original info should be displayed

      //get line data
      int shopNum = Integer.parseInt(key.substring(1));
      // The index comes from the key, e.g. "s1" gives shopLines at 1.
      String line = (String) shopLines.elementAt(shopNum);
      //get coords
      String coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim(); //get string between (and ) excluding ()
      //get name
      StringTokenizer toks = new StringTokenizer(line);
      toks.nextToken().trim(); //get OBJ_DATA txt
      String name = toks.nextToken().trim();

      //get shop type
      String fields = line.substring(line.indexOf("car_shop") + 9).trim();
      // The offset 9 is the length of "car_shop" plus the space after it, so "... ) 0 car_shop
      // bomb_shop" leaves "bomb_shop" as the first token.
      toks = new StringTokenizer(fields);
      String shopType = toks.nextToken().trim();

      int x = 0;
      int y = 0;
      int z = 0;
      try {
        StringTokenizer tokens = new StringTokenizer(coords, ",.");
        x = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        y = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        z = Integer.parseInt(tokens.nextToken().trim());
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code: " + coords);
      }
      JPanel coordPanel = new JPanel(new FlowLayout());
      JTextField xCoord = new JTextField("" + x, 3);
      JTextField yCoord = new JTextField("" + y, 3);
      JTextField zCoord = new JTextField("" + z, 3);
      coordPanel.add(xCoord);
      coordPanel.add(yCoord);
      coordPanel.add(zCoord);
      coordPanel.setBorder(BorderFactory.createTitledBorder("Coordinates:"));

      JPanel namePanel = new JPanel(new FlowLayout());
      namePanel.setBorder(BorderFactory.createTitledBorder("name"));
      JTextField nameBox = new JTextField(name, 14);
      namePanel.add(nameBox);

      JPanel shopTypePanel = new JPanel(new FlowLayout());
      shopTypePanel.setBorder(BorderFactory.createTitledBorder("shop type"));

      JComboBox typeDropDown = new JComboBox();
      shopTypePanel.add(typeDropDown);
      JTextField remapBox = new JTextField("", 4);
      shopTypePanel.add(new JLabel("remap"));
      shopTypePanel.add(remapBox);

      typeDropDown.addItem("machinegun shop");
      typeDropDown.addItem("mine shop");
      typeDropDown.addItem("oil slick shop");
      typeDropDown.addItem("bomb shop");
      typeDropDown.addItem("spray shop");
      // Four type words have their own entries; any other token is taken as a spray shop and shown
      // in the remap box, so a token "3" opens as spray shop with remap 3.
      if (shopType.equals("machinegun_shop")) {
        typeDropDown.setSelectedItem("machinegun shop");
      }
      else if (shopType.equals("mines_shop")) {
        typeDropDown.setSelectedItem("mine shop");
      }
      else if (shopType.equals("oilslick_shop")) {
        typeDropDown.setSelectedItem("oil slick shop");
      }
      else if (shopType.equals("bomb_shop")) {
        typeDropDown.setSelectedItem("bomb shop");
      }
      else {
        typeDropDown.setSelectedItem("spray shop");
        remapBox.setText(shopType);
      }

      Object[] msgContents = {"Shop properties:", coordPanel, namePanel,
          shopTypePanel};
      String[] options = {"OK", "Cancel"};
      int button = JOptionPane.showOptionDialog(this,
                                                msgContents,
                                                "Shop Properties",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE,
                                                null,
                                                options,
                                                options[0]
          );
      // Whatever followed the coordinates before, the rebuilt line always holds "0 car_shop " and
      // then the type word.
      if (button == 0) {
        //generate new line with new stuff

        String newLine = "OBJ_DATA " +
            nameBox.getText() +
            " = ( " +
            xCoord.getText() + ".0 , " +
            yCoord.getText() + ".0 , " +
            zCoord.getText() + ".0 ) " + "0 " + "car_shop ";
        if (typeDropDown.getSelectedItem().equals(
            "machinegun shop")) {
          newLine = newLine + "machinegun_shop";
        }
        else if (typeDropDown.getSelectedItem().equals("mine shop")) {
          newLine = newLine + "mines_shop";
        }
        else if (typeDropDown.getSelectedItem().equals(
            "oil slick shop")) {
          newLine = newLine + "oilslick_shop";
        }
        else if (typeDropDown.getSelectedItem().equals("bomb shop")) {
          newLine = newLine + "bomb_shop";
        }
        else if (typeDropDown.getSelectedItem().equals("spray shop")) {
          // For a spray shop the remap text is written as typed; an empty box leaves the line
          // ending in "car_shop ".
          newLine = newLine + remapBox.getText();
        }
        System.out.println("generated string = " + newLine);
        //add new line to shop vector at position shopNum & replace old
        shopLines.setElementAt(newLine, shopNum);

        shopPoints.setElementAt(new Rectangle(
            Integer.parseInt(xCoord.getText()), Integer.parseInt(yCoord.getText()),
            2, 2), shopNum);

        int start = codeArea.getText().indexOf(line);
        codeArea.replaceRange(newLine, start, start + line.length()); //replace in text area
        modified = true;

        repaint();
      }
    }
    else if (key.charAt(0) == 'b') {
      //bonus token selected
      //a property box showing original info should be displayed

      //get line data
      int bonusNum = Integer.parseInt(key.substring(1));
      // Only the name and the coordinates can be edited; on OK the rebuilt line always ends in "0
      // bonus_token", whatever fields came after the coordinates before.
      String line = (String) bonusLines.elementAt(bonusNum);
      //get coords
      String coords = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim(); //get string between (and ) excluding ()
      //get name
      StringTokenizer toks = new StringTokenizer(line);
      toks.nextToken().trim(); //get OBJ_DATA txt
      String name = toks.nextToken().trim();

      int x = 0;
      int y = 0;
      int z = 0;
      try {
        StringTokenizer tokens = new StringTokenizer(coords, ",.");
        x = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        y = Integer.parseInt(tokens.nextToken().trim());
        tokens.nextToken().trim(); //skip the fraction
        z = Integer.parseInt(tokens.nextToken().trim());
      }
      catch (NumberFormatException nfe) {
        System.out.println("Incorrectly formatted code: " + coords);
      }
      JPanel coordPanel = new JPanel(new FlowLayout());
      JTextField xCoord = new JTextField("" + x, 3);
      JTextField yCoord = new JTextField("" + y, 3);
      JTextField zCoord = new JTextField("" + z, 3);
      coordPanel.add(xCoord);
      coordPanel.add(yCoord);
      coordPanel.add(zCoord);
      coordPanel.setBorder(BorderFactory.createTitledBorder("Coordinates:"));

      JPanel namePanel = new JPanel(new FlowLayout());
      namePanel.setBorder(BorderFactory.createTitledBorder("name"));
      JTextField nameBox = new JTextField(name, 14);
      namePanel.add(nameBox);

      Object[] msgContents = {"Bonus properties:", coordPanel, namePanel};
      String[] options = {"OK", "Cancel"};
      int button = JOptionPane.showOptionDialog(this,
                                                msgContents,
                                                "Bonus Properties",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE,
                                                null,
                                                options,
                                                options[0]
          );
      if (button == 0) {
        //generate new line with new stuff

        String newLine = "OBJ_DATA " +
            nameBox.getText() +
            " = ( " +
            xCoord.getText() + ".0 , " +
            yCoord.getText() + ".0 , " +
            zCoord.getText() + ".0 ) " + "0 " + "bonus_token";
        // Like the other kinds, the line and the point are both replaced at the same index so they
        // stay paired.
        System.out.println("generated string = " + newLine);
        //add new line to bonus vector at position bonusNum & replace old
        bonusLines.setElementAt(newLine, bonusNum);

        bonusPoints.setElementAt(new Rectangle(
            Integer.parseInt(xCoord.getText()), Integer.parseInt(yCoord.getText()),
            2, 2), bonusNum);

        int start = codeArea.getText().indexOf(line);
        codeArea.replaceRange(newLine, start, start + line.length()); //replace in text area
        modified = true;

        repaint();
      }
    }
    // Runs for every key, even after Cancel or when no dialog was shown, so Save can be on with
    // nothing changed.
    saveButton.setEnabled(true);
  }

  /**
   * Writes the whole code area, typed changes included even when Update was never pressed, to the
   * path of the opened file; afterwards the editor counts as unmodified.
   */
  public void saveFile() throws IOException {
    // Before the first Open there is no file to write to.
    if (missionFile == null) {
      throw new IOException("no mission file opened");
    }
    String path = missionFile.getPath();
    // The file is deleted before the writer opens its path, so the new contents are written to a
    // fresh file and not over the old bytes.
    missionFile.delete(); //delete file
    missionFile = new File(path); //make file again.

    // FileWriter uses the platform's default character encoding, and the text is written exactly
    // as in the code area, with "\n" line breaks.
    BufferedWriter out = new BufferedWriter( (new FileWriter(path)));
    String data = codeArea.getText();
    out.write(data);
    out.close();
    // Only reached when write and close succeed; any IOException leaves modified set, so closing
    // will still ask.
    modified = false;
    saveButton.setEnabled(false);

  }

  /**
   * Builds the vectors, the splash, the frame, the menus and toolbar, the map canvas and the code
   * panel in that order, then shows the frame; nothing is loaded until Open is used.
   */
  public gta2() {
    phoneLines = new Vector();
    shopLines = new Vector();
    powerupLines = new Vector();
    bonusLines = new Vector();
    killFrenzyLines = new Vector();
    phonePoints = new Vector();
    shopPoints = new Vector();
    powerupPoints = new Vector();
    bonusPoints = new Vector();
    killFrenzyPoints = new Vector();

    // The splash shows while the rest of the window is built and is hidden just before the frame
    // appears.
    JWindow splash = new JWindow();
    JLabel splashLabel = new JLabel(loadIcon("splash1.gif"));
    splash.getContentPane().add(splashLabel);
    splash.setLocation(screenSize.width / 2 - 280, screenSize.height / 2 - 75 - 75);
    splash.pack();
    splash.show();

    // The window has a fixed size and cannot be resized, so the layout below only has to fit 504
    // by 302 pixels.
    this.setSize(504, 302);
    this.setResizable(false);
    // 252 is half the width, and 75 + 76 = 151 is half the height, so the frame is centred on the
    // screen.
    this.setLocation(screenSize.width / 2 - 252, screenSize.height / 2 - 75 - 76);
    this.setTitle("Miracle Maker 2 [v1.00]");
    this.addWindowListener(this);
    // The frame closes only through windowClosing, which ends the program itself.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // The menu bar built next also adds the toolbar and creates saveButton, which the key listener
    // below needs.
    this.setIconImage(loadIcon("smallicon.gif").getImage());
    /*************Menu***********************************************************************************************************/
    this.setJMenuBar(createMenuBar());
    /************Map Canvas******************************************************************************************************/

    mapCanvas = new LevelCanvas(this);
    // The canvas is built after the menus, whose actions reach mapCanvas only when they fire; it
    // is shown at 256 by 256 inside a scroll pane that adds scroll bars when needed.
    mapCanvas.setSize(256, 256);
    mapCanvas.setPreferredSize(new Dimension(256, 256));

    JPanel mapPanel = new JPanel(new BorderLayout());
    canvasScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    canvasScroll.getViewport().setPreferredSize(new Dimension(256, 256));
    canvasScroll.getViewport().add(mapCanvas);
    canvasScroll.setSize(256, 256);

    mapPanel.add(BorderLayout.CENTER, canvasScroll);
    this.getContentPane().add(BorderLayout.CENTER, mapPanel);

    /***************Mission Code Area********************************************************************************************/

    JPanel missionCodePanel = new JPanel(new BorderLayout());
    JPanel labelPanel = new JPanel(new FlowLayout());
    labelPanel.add(new JLabel("mission code:"));
    JPanel codePanel = new JPanel(new FlowLayout());
    codeArea = new JTextArea();
    // Only keyTyped does work: each typed character marks the text modified and enables both
    // Update and Save; replaceRange calls made by this class fire no key events.
    java.awt.event.KeyListener keyListener = new java.awt.event.KeyListener() {

      public void keyTyped(final KeyEvent kev) {
        updateButton.setEnabled(true);
        saveButton.setEnabled(true);
        modified = true;
      }

      public void keyPressed(final KeyEvent kev) {
      }

      public void keyReleased(final KeyEvent kev) {}

    };
    codeArea.addKeyListener(keyListener);
    codeScroll = new JScrollPane();
    codeScroll.getViewport().setPreferredSize(new Dimension(208, 137));
    codeScroll.getViewport().add(codeArea);
    codeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    codeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    codePanel.add(codeScroll);
    JPanel resetPanel = new JPanel(new FlowLayout());
    resetButton = new JButton("Reset");
    resetPanel.add(resetButton);
    resetButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        int caretPos = codeArea.getCaretPosition();
        // Puts back missionText, the text as last loaded or updated, and drops typed changes. The
        // caret returns to the same character offset, or to the end if the text is now shorter.
        codeArea.setText(missionText);
        codeArea.setCaretPosition(Math.min(caretPos, missionText.length()));
      }
    });
    resetButton.setEnabled(false);

    // Update starts disabled and is turned on by typing, and off again by every parse.
    updateButton = new JButton("Update");
    resetPanel.add(updateButton);
    updateButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The edited text becomes the new missionText before parsing, so Reset afterwards returns
        // to this text and not to the file as opened.
        missionText = codeArea.getText();
        parseMissionLines();
        repaint();
      }
    });
    updateButton.setEnabled(false);

    missionCodePanel.add(BorderLayout.NORTH, labelPanel);
    missionCodePanel.add(BorderLayout.CENTER, codePanel);
    missionCodePanel.add(BorderLayout.SOUTH, resetPanel);

    mapPanel.add(BorderLayout.EAST, missionCodePanel);

    fileChooser = new JFileChooser();
    // The chooser starts in a fixed directory and lists files with the mis extension through
    // MissionFileFilter.
    fileChooser.setCurrentDirectory(new File("c:/gta2stuff/scripting/example"));
    missionFileFilter = new MissionFileFilter("mis", "GTA2 mission files (*.mis)");
    fileChooser.setFileFilter(missionFileFilter);

    // The splash is hidden only now, after every component is in place, so it covers the whole
    // build.
    splash.setVisible(false);
    setVisible(true); //Show
  }

  /**
   * Returns the live Rectangle; each parse replaces it with a new object.
   */
  public Rectangle getPlayerPosition() {
    return playerPosition;
  }

  /**
   * Translates in both directions: input starting with "C" is taken as a COLLECT_ code and turned
   * into a display name, anything else as a display name turned into a code. All the display names
   * start in lower case, so they never take the first branch; e.g. "COLLECT_17" gives "car - mine"
   * and "car - mine" gives back "COLLECT_17".
   */
  public String translatePowerupName(String input) {
    if (input.startsWith("C")) {
      if (input.equals("COLLECT_00")) {
        return "pistol";
      }
      else if (input.equals("COLLECT_01")) {
        return "machine gun";
      }
      else if (input.equals("COLLECT_02")) {
        return "rocket launcher";
      }
      else if (input.equals("COLLECT_03")) {
        return "electro gun";
      }
      else if (input.equals("COLLECT_04")) {
        return "molotov";
      }
      else if (input.equals("COLLECT_05")) {
        return "grenade";
      }
      else if (input.equals("COLLECT_06")) {
        return "shotgun";
      }
      else if (input.equals("COLLECT_08")) {
        return "flame thrower"; //COLLECT08
      }
      else if (input.equals("COLLECT_09")) {
        return "silenced machine gun"; //COLLECT09
      }
      else if (input.equals("COLLECT_10")) {
        return "dual pistol"; //COLLECT10
      }
      else if (input.equals("COLLECT_15")) {
        return "car - car bomb"; //COLLECT15
      }
      else if (input.equals("COLLECT_16")) {
        return "car - oil"; //COLLECT16
      }
      else if (input.equals("COLLECT_17")) {
        return "car - mine"; //COLLECT17
      }
      else if (input.equals("COLLECT_18")) {
        return "car - machine gun"; //COLLECT18
      }
      else if (input.equals("COLLECT_23")) {
        return "car - instant bomb"; //COLLECT23
      }
      else if (input.equals("COLLECT_28")) {
        return "multiplier powerup"; //COLLECT28
      }
      else if (input.equals("COLLECT_29")) {
        return "life powerup"; //COLLECT29
      }
      else if (input.equals("COLLECT_30")) {
        return "health powerup"; //COLLECT30
      }
      else if (input.equals("COLLECT_31")) {
        return "armour powerup"; //COLLECT31
      }
      else if (input.equals("COLLECT_32")) {
        return "get out of jail free powerup"; //COLLECT32
      }
      else if (input.equals("COLLECT_33")) {
        return "police bribe powerup"; //COLLECT33
      }
      else if (input.equals("COLLECT_34")) {
        return "invulnerability powerup"; //COLLECT34
      }
      else if (input.equals("COLLECT_35")) {
        return "double damage powerup"; //COLLECT35
      }
      else if (input.equals("COLLECT_36")) {
        return "double fire-rate powerup"; //COLLECT36
      }
      else if (input.equals("COLLECT_37")) {
        return "electrify powerup"; //COLLECT37
      }
      else if (input.equals("COLLECT_38")) {
        return "respect powerup"; //COLLECT38
      }
      else if (input.equals("COLLECT_39")) {
        return "invisibility powerup"; //COLLECT39
      }
      else {
        // Codes with no entry, such as COLLECT_07, fall here; editProperties then finds no such
        // combo item.
        return "?????(unknown)";
      }
    }
    else {
      // The names here are the same strings the powerup combo box lists, so the selected item
      // always finds its code.
      if (input.equals("pistol")) {
        return "COLLECT_00";
      }
      else if (input.equals("machine gun")) {
        return "COLLECT_01";
      }
      else if (input.equals("rocket launcher")) {
        return "COLLECT_02";
      }
      else if (input.equals("electro gun")) {
        return "COLLECT_03";
      }
      else if (input.equals("molotov")) {
        return "COLLECT_04";
      }
      else if (input.equals("grenade")) {
        return "COLLECT_05";
      }
      else if (input.equals("shotgun")) {
        return "COLLECT_06";
      }
      else if (input.equals("flame thrower")) {
        return "COLLECT_08"; //COLLECT08
      }
      else if (input.equals("silenced machine gun")) {
        return "COLLECT_09"; //COLLECT09
      }
      else if (input.equals("dual pistol")) {
        return "COLLECT_10"; //COLLECT10
      }
      else if (input.equals("car - car bomb")) {
        return "COLLECT_15"; //COLLECT15
      }
      else if (input.equals("car - oil")) {
        return "COLLECT_16"; //COLLECT16
      }
      else if (input.equals("car - mine")) {
        return "COLLECT_17"; //COLLECT17
      }
      else if (input.equals("car - machine gun")) {
        return "COLLECT_18"; //COLLECT18
      }
      else if (input.equals("car - instant bomb")) {
        return "COLLECT_23"; //COLLECT23
      }
      else if (input.equals("multiplier powerup")) {
        return "COLLECT_28"; //COLLECT28
      }
      else if (input.equals("life powerup")) {
        return "COLLECT_29"; //COLLECT29
      }
      else if (input.equals("health powerup")) {
        return "COLLECT_30"; //COLLECT30
      }
      else if (input.equals("armour powerup")) {
        return "COLLECT_31"; //COLLECT31
      }
      else if (input.equals("get out of jail free powerup")) {
        return "COLLECT_32"; //COLLECT32
      }
      else if (input.equals("police bribe powerup")) {
        return "COLLECT_33"; //COLLECT33
      }
      else if (input.equals("invulnerability powerup")) {
        return "COLLECT_34"; //COLLECT34
      }
      else if (input.equals("double damage powerup")) {
        return "COLLECT_35"; //COLLECT35
      }
      else if (input.equals("double fire-rate powerup")) {
        return "COLLECT_36"; //COLLECT36
      }
      else if (input.equals("electrify powerup")) {
        return "COLLECT_37"; //COLLECT37
      }
      else if (input.equals("respect powerup")) {
        return "COLLECT_38"; //COLLECT38
      }
      else if (input.equals("invisibility powerup")) {
        return "COLLECT_39"; //COLLECT39
      }
      else {
        // An unknown name becomes COLLECT_00, the same code as "pistol".
        return "COLLECT_00";
      }
    }

  }

  /**
   * The getters return the very vectors this class fills and edits, not copies, so a caller sees
   * every later parse, delete and edit.
   */
  public Vector getPhonePoints() {
    return phonePoints;
  }

  public Vector getShopPoints() {
    return shopPoints;
  }

  public Vector getPowerupPoints() {
    return powerupPoints;
  }

  public Vector getBonusPoints() {
    return bonusPoints;
  }

  public Vector getKillFrenzyPoints() {
    return killFrenzyPoints;
  }

  /**
   * Writes a moved object back into the text: the canvas's rectangle vector for the selected kind
   * holds the new position at the selection index, and this method stores that rectangle, rewrites
   * the x and y of the matching line, replaces the line in the code area, selects it there and
   * marks it on the canvas. Keys of other letters, such as "x", change nothing.
   */
  public void syncSelectionFromMap() {
    String key = mapCanvas.getSelectedKey();
    // Each branch pairs a kind letter with one canvas colour vector: p with yellow, f with blue, s
    // with red, b with white and k with green.
    if (key.charAt(0) == 'p') {
      //powerup selected

      Vector yellowPoints = mapCanvas.getYellowRects();

      int powerupNum = Integer.parseInt(key.substring(1));
      String line = (String) powerupLines.elementAt(powerupNum);
      // The canvas's yellow vector must keep powerup order, so the same index names the same
      // object as in powerupLines.
      Rectangle r = (Rectangle) yellowPoints.elementAt(powerupNum);

      //change coordinates in powerup vector
      powerupPoints.setElementAt(r, powerupNum);

      int start = line.indexOf("(");
      // Everything up to "(" and from the last "," on is kept, with the new x and y in between,
      // e.g. "OBJ_DATA gun1 = ( 12.0 , 34.0 , 2.0 ) 0 COLLECT_01 10" moved to (40, 50) becomes
      // "OBJ_DATA gun1 = (40.0 , 50.0 , 2.0 ) 0 COLLECT_01 10".
      String newLine = line.substring(0, start + 1)
          + r.x + ".0" + " , " + r.y + ".0"
          + " " + line.substring(line.lastIndexOf(","));

      //replace corresponding code line
      start = codeArea.getText().indexOf(line); //old line that we want to replace
      //now replace old powerup data in arraylist lines with new powerup data

      int end = start + line.length() - 1;
      // The old line is replaced except its last character, and the new line is inserted without
      // its last character; both end in the same tail copied from the last comma, so the kept
      // character completes the new line, e.g. the final "0" of "10" stays in place.
      codeArea.replaceRange(newLine.substring(0, newLine.length() - 1), start,
                            end);
      // The next two steps select the rewritten line in the code area and mark the moved object on
      // the canvas with a 2x2 highlight at its new position.
      line = newLine;
      powerupLines.setElementAt(newLine, powerupNum);
      //ensure corresponding code area text is highlighted
      codeArea.select(start, start + newLine.length());
      //add highlight to mapCanvas
      mapCanvas.highlight = new Rectangle(r.x, r.y, 2, 2);
      // The canvas is repainted so it shows the highlight at the new position.
      mapCanvas.repaint();

    }
    else if (key.charAt(0) == 'f') {
      //phone selected

      Vector bluePoints = mapCanvas.getBlueRects();

      // Same steps as for powerups, with the key's index into phoneLines and the canvas's blue
      // vector.
      int phoneNum = Integer.parseInt(key.substring(1));
      String line = (String) phoneLines.elementAt(phoneNum);
      Rectangle r = (Rectangle) bluePoints.elementAt(phoneNum);

      //change coordinates in phone vector
      phonePoints.setElementAt(r, phoneNum);

      int start = line.indexOf("(");
      // As with powerups, the part from the last comma, here including the rotation and phone
      // type, is kept unchanged.
      String newLine = line.substring(0, start + 1)
          + r.x + ".0" + " , " + r.y + ".0"
          + " " + line.substring(line.lastIndexOf(","));

      //replace corresponding code line
      start = codeArea.getText().indexOf(line); //old line that we want to replace
      //now replace old phone data in arraylist lines with new phone data

      int end = start + line.length() - 1;
      // The last character is kept in the text as explained for powerups, so the result equals the
      // new line.
      codeArea.replaceRange(newLine.substring(0, newLine.length() - 1), start,
                            end);
      line = newLine;
      phoneLines.setElementAt(newLine, phoneNum);
      //ensure corresponding code area text is highlighted
      codeArea.select(start, start + newLine.length());
      //add highlight to mapCanvas
      mapCanvas.highlight = new Rectangle(r.x, r.y, 2, 2);
      mapCanvas.repaint();

    }
    else if (key.charAt(0) == 's') {
      //shop selected

      Vector redPoints = mapCanvas.getRedRects();

      // Same steps as for powerups, with the key's index into shopLines and the canvas's red
      // vector.
      int shopNum = Integer.parseInt(key.substring(1));
      String line = (String) shopLines.elementAt(shopNum);
      Rectangle r = (Rectangle) redPoints.elementAt(shopNum);

      //change coordinates in shop vector
      shopPoints.setElementAt(r, shopNum);

      int start = line.indexOf("(");
      String newLine = line.substring(0, start + 1)
          + r.x + ".0" + " , " + r.y + ".0"
          + " " + line.substring(line.lastIndexOf(","));

      //replace corresponding code line
      start = codeArea.getText().indexOf(line); //old line that we want to replace
      //now replace old shop data in arraylist lines with new shop data

      int end = start + line.length() - 1;
      // The shop type after car_shop is in the kept tail, so moving a shop never changes its type.
      codeArea.replaceRange(newLine.substring(0, newLine.length() - 1), start,
                            end);
      line = newLine;
      shopLines.setElementAt(newLine, shopNum);
      //ensure corresponding code area text is highlighted
      codeArea.select(start, start + newLine.length());
      //add highlight to mapCanvas
      mapCanvas.highlight = new Rectangle(r.x, r.y, 2, 2);
      mapCanvas.repaint();

    }
    else if (key.charAt(0) == 'b') {
      //bonus token selected

      Vector whitePoints = mapCanvas.getWhiteRects();

      // Same steps as for powerups, with the key's index into bonusLines and the canvas's white
      // vector.
      int bonusNum = Integer.parseInt(key.substring(1));
      String line = (String) bonusLines.elementAt(bonusNum);
      Rectangle r = (Rectangle) whitePoints.elementAt(bonusNum);

      //change coordinates in bonus vector
      bonusPoints.setElementAt(r, bonusNum);

      int start = line.indexOf("(");
      String newLine = line.substring(0, start + 1)
          + r.x + ".0" + " , " + r.y + ".0"
          + " " + line.substring(line.lastIndexOf(","));

      //replace corresponding code line
      start = codeArea.getText().indexOf(line); //old line that we want to replace
      //now replace old bonus data in arraylist lines with new bonus data

      int end = start + line.length() - 1;
      // The bonus line is matched by its first copy in the code area, so the old text must still
      // be there as parsed.
      codeArea.replaceRange(newLine.substring(0, newLine.length() - 1), start,
                            end);
      line = newLine;
      bonusLines.setElementAt(newLine, bonusNum);
      //ensure corresponding code area text is highlighted
      codeArea.select(start, start + newLine.length());
      //add highlight to mapCanvas
      mapCanvas.highlight = new Rectangle(r.x, r.y, 2, 2);
      mapCanvas.repaint();

    }
    else if (key.charAt(0) == 'k') {
      //kill frenzy selected

      Vector greenPoints = mapCanvas.getGreenRects();

      // Same steps as for powerups, with the key's index into killFrenzyLines and the canvas's
      // green vector; kill frenzies can be moved here even though editProperties has no dialog for
      // them.
      int killFrenzyNum = Integer.parseInt(key.substring(1));
      String line = (String) killFrenzyLines.elementAt(killFrenzyNum);
      Rectangle r = (Rectangle) greenPoints.elementAt(killFrenzyNum);

      //change coordinates in killFrenzy vector
      killFrenzyPoints.setElementAt(r, killFrenzyNum);

      int start = line.indexOf("(");
      String newLine = line.substring(0, start + 1)
          + r.x + ".0" + " , " + r.y + ".0"
          + " " + line.substring(line.lastIndexOf(","));

      //replace corresponding code line
      start = codeArea.getText().indexOf(line); //old line that we want to replace
      //now replace old killFrenzy data in arraylist lines with new killFrenzy data

      int end = start + line.length() - 1;
      // As in the other branches, the new line is written into the code area with its last
      // character taken from the old one.
      codeArea.replaceRange(newLine.substring(0, newLine.length() - 1), start,
                            end);
      line = newLine;
      killFrenzyLines.setElementAt(newLine, killFrenzyNum);
      //ensure corresponding code area text is highlighted
      codeArea.select(start, start + newLine.length());
      //add highlight to mapCanvas
      mapCanvas.highlight = new Rectangle(r.x, r.y, 2, 2);
      mapCanvas.repaint();

    }
  }
}
