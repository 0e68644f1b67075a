// Stand-in for the image viewer's SimpleDataProvider (com.github.iielse.imageviewer core, here
// under the short package the project imports), written from this project's calls.
package ta;

import java.util.ArrayList;
import java.util.List;

/** The viewer's items, all known up front, and the one to open at. */
public class h_2 {

    private final e_2 initial;
    private final List<e_2> items;

    public h_2(e_2 initial, List<e_2> items) {
        this.initial = initial;
        this.items = new ArrayList<>(items);
    }

    public e_2 getInitial() {
        return initial;
    }

    public List<e_2> getItems() {
        return items;
    }
}
