// Stand-in for the image viewer's Photo item (com.github.iielse.imageviewer core, here under the
// short package the project imports), written from this project's calls.
package ta;

/** One item the viewer pages through. */
public interface e_2 {

    /** Stable id; the Transformer finds the item's thumbnail by it. */
    long id();

    /** The kind of item; the customizer receives it as viewType. */
    int itemType();

    /** Whatever the app's loader needs, e.g. the url. */
    Object extra();
}
