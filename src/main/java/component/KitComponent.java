package component;

/**
 * Marks the factories that make the kits' shared objects.
 */
public interface KitComponent {
}
