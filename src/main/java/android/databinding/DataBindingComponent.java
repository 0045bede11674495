package android.databinding;

/**
 * The component that bindings receive for instance binding adapters. The app declares none, so it
 * has no members.
 */
public interface DataBindingComponent {
}
