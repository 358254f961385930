// Stand-in for the interface the Android data-binding build step generates in every app (no such
// step runs in this build): the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
