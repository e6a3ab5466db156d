package androidx.databinding;

/**
 * The app's binding component, in the form the data-binding compiler writes it: the layouts use
 * no instance binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
