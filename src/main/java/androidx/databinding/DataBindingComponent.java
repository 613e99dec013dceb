package androidx.databinding;

/**
 * The component type the runtime's binding calls take. The app declares no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
