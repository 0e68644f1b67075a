package rain;

/**
 * Told when a one-round rain of falling icons has fallen out of its view.
 */
public interface RainEndListener {

    void onRainEnd();
}
