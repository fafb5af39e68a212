import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser show folders and the files that end in "." plus one extension.
 */
class MissionFileFilter extends FileFilter {
    private String extension;
    private String description;

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith("." + extension);
    }

    public String getDescription() {
        return description;
    }

    public MissionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }
}
