/* Stand-in for the data binding runtime (no served 3.x runtime matches the generated code): the
 * component type that generated bindings pass around. The app declares no instance binding
 * adapters, so it has no members. */
package android.databinding;

public interface DataBindingComponent {
}
