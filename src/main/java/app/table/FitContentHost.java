/*
 * The navigation component whose view the zoom actions act on.
 */
package app.table;

import javax.swing.JComponent;

public class FitContentHost extends JComponent {
}
