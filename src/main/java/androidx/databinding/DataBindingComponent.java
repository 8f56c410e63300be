// Stands in for the interface that the Android Gradle plugin's data-binding compiler generates for the app:
// one getter per class holding instance binding adapters. The tree's bindings use none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
