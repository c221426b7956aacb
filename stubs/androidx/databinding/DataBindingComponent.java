// Stand-in for androidx.databinding:databinding-runtime (not served): the component interface that
// generated bindings pass around. This app declares no binding adapters that need one.
package androidx.databinding;

public interface DataBindingComponent {
}
