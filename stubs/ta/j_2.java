// Stand-in for the image viewer's per-page customizer (com.github.iielse.imageviewer core, here
// under the short package the project imports), written from this project's calls.
package ta;

import androidx.recyclerview.widget.RecyclerView;

/** Lets the app set up each page's views when made (initialize) and when filled (bind). */
public interface j_2 {

    void initialize(int viewType, RecyclerView.ViewHolder viewHolder);

    void bind(int viewType, e_2 item, RecyclerView.ViewHolder viewHolder);
}
