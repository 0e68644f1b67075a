// Stand-in for the marquee library's item ViewHolder (com.xj.marqueeview's adapter base, here
// under the package the project imports), written from this project's calls.
package app.adapter;

import android.util.SparseArray;
import android.view.View;

/** Holds one marquee item's view and finds its children by id, remembering them. */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
