package mi;

/**
 * The load state a presenter keeps for a resource it loads once.
 */
public class LoadState {
}
