// Stand-in for the image viewer's Transformer (com.github.iielse.imageviewer core, here under
// the short package the project imports), written from this project's calls.
package ta;

import android.widget.ImageView;

/** Finds the on-screen thumbnail of an item, or null, for the open and close transition. */
public interface i_2 {

    ImageView getView(long id);
}
