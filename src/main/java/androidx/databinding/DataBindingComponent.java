package androidx.databinding;

/**
 * The binding component that the data-binding compiler generates for an app. This project's
 * layouts bind through static adapters only, so it has no members.
 */
public interface DataBindingComponent {
}
