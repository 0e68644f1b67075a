// Stand-in for the image viewer's ImageLoader (com.github.iielse.imageviewer core, here under
// the short package the project imports), written from this project's calls.
package ta;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

/** Loads an item into the view that shows it; the app supplies it. */
public interface c_2 {

    void load(android.widget.ImageView view, e_2 data, RecyclerView.ViewHolder viewHolder);

    void load(SubsamplingScaleImageView view, e_2 data, RecyclerView.ViewHolder viewHolder);

    void load(ExoVideoView2 view, e_2 data, RecyclerView.ViewHolder viewHolder);
}
