/*
 * Paints a 10-by-10 swatch filled with the given color and outlined in black, then puts back the
 * color the Graphics had before.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ColorIcon  implements Icon {

	Color color;
	public void paintIcon( Component c, Graphics g,
								 int x, int y ) {
		Color oldColor = g.getColor();
		g.setColor( color );
		g.fillRect( x, y, getIconWidth( ), getIconHeight( ) );
		g.setColor(Color.black);
		g.drawRect(x, y, getIconWidth( ), getIconHeight( ) );
		g.setColor( oldColor );
	}

	public int getIconHeight( ) { return 10; }

	public int getIconWidth( ) { return 10; }

	public ColorIcon( Color c ) {
		color = c;
	}
}
