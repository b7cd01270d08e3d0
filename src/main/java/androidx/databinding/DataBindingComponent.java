package androidx.databinding;

/**
 * The app's binding component. The data binding runtime leaves this interface to the app. Every
 * binding adapter of this app is a static function, so it declares no getters.
 */
public interface DataBindingComponent {
}
